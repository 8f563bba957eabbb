// Stand-in for Minecraft's World (intermediary class_1937): its registry key and whether it is the client's.
package net.minecraft;

public class class_1937 {
    private final class_5321<class_1937> key;
    private final boolean client;

    protected class_1937(class_5321<class_1937> key, boolean client) {
        this.key = key;
        this.client = client;
    }

    public boolean method_8608() {
        return client;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }
}
