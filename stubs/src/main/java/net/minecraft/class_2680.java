// Stand-in for Minecraft's BlockState (intermediary class_2680): a block's state; blocks here have only their default.
package net.minecraft;

public class class_2680 {
}
