// Stand-in for owo-lib's Components: makers of labels, text boxes and buttons.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.Sizing;

import java.util.function.Consumer;

import net.minecraft.class_2561;

public final class Components {
    private Components() {
    }

    public static LabelComponent label(class_2561 text) {
        return new LabelComponent(text);
    }

    /**
     * The constructor ignores this sizing, which owo-lib applies to the box.
     */
    public static TextBoxComponent textBox(Sizing horizontalSizing) {
        return new TextBoxComponent(horizontalSizing);
    }

    public static ButtonComponent button(class_2561 message, Consumer<ButtonComponent> onPress) {
        return new ButtonComponent(message, onPress);
    }
}
