// Stand-in for owo-lib's LabelComponent: a line of text, drawn as that text.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.HorizontalAlignment;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4068;

public class LabelComponent implements Component, class_4068 {
    private class_2561 text;

    protected LabelComponent(class_2561 text) {
        this.text = text;
    }

    public LabelComponent text(class_2561 text) {
        this.text = text;
        return this;
    }

    /**
     * Ignored here, unlike in owo-lib; the text is always drawn at 0,0 in white.
     */
    public LabelComponent horizontalTextAlignment(HorizontalAlignment alignment) {
        return this;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27535(class_310.method_1551().field_1772, text, 0, 0, 0xFFFFFF);
    }
}
