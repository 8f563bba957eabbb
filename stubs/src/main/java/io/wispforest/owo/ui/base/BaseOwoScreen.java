// Stand-in for owo-lib's BaseOwoScreen: on init it makes the adapter, lets the screen build its tree, then adds the
// tree's components to the screen in tree order, so that drawing the screen draws their texts.
package io.wispforest.owo.ui.base;

import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.ParentComponent;

import net.minecraft.class_2561;
import net.minecraft.class_4068;
import net.minecraft.class_437;

public abstract class BaseOwoScreen<R extends ParentComponent> extends class_437 {
    protected OwoUIAdapter<R> uiAdapter;

    protected BaseOwoScreen() {
        super(class_2561.method_43473());
    }

    protected abstract OwoUIAdapter<R> createAdapter();

    protected abstract void build(R rootComponent);

    @Override
    protected void method_25426() {
        uiAdapter = createAdapter();
        build(uiAdapter.rootComponent);
        mount(uiAdapter.rootComponent);
    }

    private void mount(Component component) {
        if (component instanceof ParentComponent parent) {
            parent.children().forEach(this::mount);
        } else if (component instanceof class_4068 drawable) {
            method_37063(drawable);
        }
    }
}
