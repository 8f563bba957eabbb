// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a player on the server, with its network
// handler. Its UUID is the offline-mode one made from its name.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    public final class_3244 field_13987;

    public class_3222(MinecraftServer server, String name) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name, server.method_30002());
        this.server = server;
        this.field_13987 = new class_3244(this);
    }

    public MinecraftServer method_5682() {
        return server;
    }
}
