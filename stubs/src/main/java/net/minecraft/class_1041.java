// Stand-in for Minecraft's Window (intermediary class_1041): a window of 320 x 240 scaled pixels.
package net.minecraft;

public class class_1041 {
    public int method_4486() {
        return 320;
    }

    public int method_4502() {
        return 240;
    }
}
