// Stand-in for Minecraft's ItemGroups (intermediary class_7706): the key of the creative tab the mod adds to.
package net.minecraft;

public final class class_7706 {
    public static final class_5321<class_1761> field_41060 = new class_5321<>(new class_2960("minecraft", "functional_blocks"));

    private class_7706() {
    }
}
