// Stand-in for Minecraft's TooltipContext (intermediary class_1836): the basic one is the only one here.
package net.minecraft;

public interface class_1836 {
    class_1836 field_41070 = new class_1836() {
    };
}
