// Stand-in for Minecraft's TextFieldWidget (intermediary class_342): a text field with a maximum length and a
// placeholder, drawn as its text, or its placeholder while empty.
package net.minecraft;

public class class_342 implements class_4068 {
    private final class_327 textRenderer;
    private final int x;
    private final int y;
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;

    /**
     * Width, height and message are ignored in this stub; Minecraft's widget keeps them for its
     * size and narration.
     */
    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public String method_1882() {
        return text;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (text.isEmpty() && placeholder != null) {
            context.method_27535(textRenderer, placeholder, x, y, 0x707070);
        } else {
            context.method_27535(textRenderer, class_2561.method_43470(text), x, y, 0xE0E0E0);
        }
    }
}
