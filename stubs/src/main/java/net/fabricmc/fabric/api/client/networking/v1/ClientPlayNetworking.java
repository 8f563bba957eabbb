// Stand-in for Fabric API's ClientPlayNetworking: the client's packet receivers by channel, and sending to the server
// while connected. See ServerPlayNetworking for how packets travel.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static void send(class_2960 channel, class_2540 buf) {
        class_310 client = class_310.method_1551();
        if (client.method_1562() == null) {
            throw new IllegalStateException("Cannot send packets when not in game");
        }
        ServerPlayNetworking.receive((class_3222) client.field_1724, channel, new class_2540(buf.copy()));
    }

    /** A packet for player arrives; it reaches the receivers only when player is the connected client's. */
    public static void receive(class_3222 player, class_2960 channel, class_2540 buf) {
        class_310 client = class_310.method_1551();
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (client.field_1724 == player && client.method_1562() != null && handler != null) {
            handler.receive(client, client.method_1562(), buf, null);
        }
    }

    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
