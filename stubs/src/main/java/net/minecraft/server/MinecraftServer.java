// Stand-in for Minecraft's MinecraftServer: one world (the overworld) and the player manager. Tasks handed to execute
// run at once, on the one thread there is.
package net.minecraft.server;

import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_3218 overworld = new class_3218(new class_2960("minecraft", "overworld"));
    private final class_3324 playerManager = new class_3324();

    public class_3218 method_30002() {
        return overworld;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public void execute(Runnable task) {
        task.run();
    }
}
