// Stand-in for Minecraft's CommandRegistryAccess (intermediary class_7157): handed to command registration, unused here.
package net.minecraft;

public class class_7157 {
}
