// Stand-in for Minecraft's Identifier (intermediary class_2960): a namespace and a path, written "namespace:path".
package net.minecraft;

public record class_2960(String namespace, String path) {
    /** Parses "namespace:path"; without a colon the namespace is "minecraft". */
    public class_2960(String id) {
        this(id.indexOf(':') >= 0 ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
