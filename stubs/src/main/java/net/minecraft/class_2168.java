// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): who runs a command, a player or the console
// (permission 4, no player). Feedback and errors go to that player's chat, or as "[console] text" to standard output.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here", 0);
        }
        return player;
    }

    public class_3222 method_44023() {
        return player;
    }

    public boolean method_9259(int level) {
        return player == null || player.method_5687(level);
    }

    public void method_9213(class_2561 message) {
        send(message);
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        send(feedback.get());
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_3218 method_9225() {
        return server.method_30002();
    }

    private void send(class_2561 message) {
        if (player != null) {
            player.method_7353(message, false);
        } else {
            System.out.println("[console] " + message.getString());
        }
    }
}
