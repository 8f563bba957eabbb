// Stand-in for Minecraft's DrawContext (intermediary class_332): there is no renderer, so it records the text drawn,
// with where it was drawn, for the host to print.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record DrawnText(String text, int x, int y) {
    }

    private final List<DrawnText> drawn = new ArrayList<>();

    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        drawn.add(new DrawnText(text.getString(), x, y));
        return x + renderer.method_27525(text);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_27535(renderer, text, centerX - renderer.method_27525(text) / 2, y, color);
    }

    public List<DrawnText> drawn() {
        return drawn;
    }
}
