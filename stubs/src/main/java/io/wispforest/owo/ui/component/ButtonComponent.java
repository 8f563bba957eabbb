// Stand-in for owo-lib's ButtonComponent: a button in a component tree.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Sizing;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_4185;

public class ButtonComponent extends class_4185 implements Component {
    protected ButtonComponent(class_2561 message, Consumer<ButtonComponent> onPress) {
        super(0, 0, 0, 20, message, button -> onPress.accept((ButtonComponent) button));
    }

    /**
     * The sizing is ignored here; owo-lib lays the button out by it.
     */
    public Component horizontalSizing(Sizing sizing) {
        return this;
    }
}
