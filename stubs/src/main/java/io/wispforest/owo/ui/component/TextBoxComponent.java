// Stand-in for owo-lib's TextBoxComponent: a text field in a component tree.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Sizing;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_342;

public class TextBoxComponent extends class_342 implements Component {
    protected TextBoxComponent(Sizing horizontalSizing) {
        super(class_310.method_1551().field_1772, 0, 0, 0, 20, class_2561.method_43473());
    }
}
