// Stand-in for Minecraft's ServerWorld (intermediary class_3218): a server-side world with its saved-data manager.
package net.minecraft;

public class class_3218 extends class_1937 {
    private final class_26 persistentStateManager = new class_26();

    public class_3218(class_2960 id) {
        super(new class_5321<>(id), false);
    }

    public class_26 method_17983() {
        return persistentStateManager;
    }
}
