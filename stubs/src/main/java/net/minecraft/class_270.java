// Stand-in for Minecraft's Team (intermediary class_270): a scoreboard team, known by its name.
package net.minecraft;

public class class_270 {
    private final String name;

    public class_270(String name) {
        this.name = name;
    }

    public String method_1197() {
        return name;
    }
}
