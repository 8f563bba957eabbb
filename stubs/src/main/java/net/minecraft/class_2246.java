// Stand-in for Minecraft's Blocks (intermediary class_2246): the one vanilla block whose settings the ATM copies.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10085 = new class_2248(new class_4970.class_2251());

    private class_2246() {
    }
}
