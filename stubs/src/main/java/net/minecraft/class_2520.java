// Stand-in for Minecraft's NbtElement (intermediary class_2520): a tag that knows its type id.
package net.minecraft;

public interface class_2520 {
    byte method_10711();
}
