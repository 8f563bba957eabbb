// Stand-in for Minecraft's ItemGroup (intermediary class_1761): a creative tab, named by the keys in class_7706.
package net.minecraft;

public class class_1761 {
}
