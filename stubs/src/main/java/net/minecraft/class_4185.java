// Stand-in for Minecraft's ButtonWidget (intermediary class_4185): a labelled button, pressed by the host, drawn as its
// label.
package net.minecraft;

public class class_4185 implements class_4068 {
    private final class_2561 message;
    private final class_4241 onPress;
    private final int centerX;
    private final int y;

    /**
     * Only the centre and top are kept, where Minecraft's button stores its full position and
     * size.
     */
    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        this.message = message;
        this.onPress = onPress;
        this.centerX = x + width / 2;
        this.y = y;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25306() {
        onPress.onPress(this);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Only the label is drawn, centred; Minecraft also draws the button's background.
        context.method_27534(class_310.method_1551().field_1772, message, centerX, y, 0xFFFFFF);
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress);
        }
    }
}
