// Stand-in for Minecraft's GameOptions (intermediary class_315): whether the HUD is hidden.
package net.minecraft;

public class class_315 {
    public boolean field_1842;
}
