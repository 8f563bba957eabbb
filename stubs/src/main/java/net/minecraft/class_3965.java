// Stand-in for Minecraft's BlockHitResult (intermediary class_3965): where a block was clicked; nothing here reads it.
package net.minecraft;

public class class_3965 {
}
