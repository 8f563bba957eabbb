// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): a player's id, name, permission level, scoreboard
// tags, team, position, world and inventory. Chat and action-bar messages, and dropped stacks, are printed on standard
// output as "[NAME] text", "[NAME actionbar] text" and "[host] NAME drops ITEM xCOUNT".
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class class_1657 {
    private final UUID uuid;
    private final String name;
    private final class_1937 world;
    private final class_1661 inventory = new class_1661();
    private final Set<String> tags = new LinkedHashSet<>();
    private class_270 team;
    private int permissionLevel;
    private double x;
    private double y;
    private double z;

    public class_1657(UUID uuid, String name, class_1937 world) {
        this.uuid = uuid;
        this.name = name;
        this.world = world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[" + name + (overlay ? " actionbar] " : "] ") + message.getString());
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public void method_7328(class_1799 stack, boolean retainOwnership) {
        System.out.println("[host] " + name + " drops " + class_7923.field_41178.method_10221(stack.method_7909()) + " x" + stack.method_7947());
    }

    public Set<String> method_5752() {
        return tags;
    }

    public class_270 method_5781() {
        return team;
    }

    public class_1937 method_37908() {
        return world;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_1799 method_6047() {
        return inventory.method_7391();
    }

    public class_1799 method_5998(class_1268 hand) {
        return method_6047();
    }

    /** The host's /op. */
    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    /** The host's /team join. */
    public void setTeam(class_270 team) {
        this.team = team;
    }
}
