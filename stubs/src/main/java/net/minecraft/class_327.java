// Stand-in for Minecraft's TextRenderer (intermediary class_327): there are no fonts, so a character is 6 px wide.
package net.minecraft;

public class class_327 {
    public int method_27525(class_2561 text) {
        return 6 * text.getString().length();
    }
}
