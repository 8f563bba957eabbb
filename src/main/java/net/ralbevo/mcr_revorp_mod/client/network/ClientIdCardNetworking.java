/*
 * Client side of the identity card creator: it opens the creator screen when the server signals,
 * and sends a create request holding the target name and then the holder name.
 */
package net.ralbevo.mcr_revorp_mod.client.network;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.ralbevo.mcr_revorp_mod.client.screen.IdentityCardCreatorScreen;
import net.ralbevo.mcr_revorp_mod.network.IdCardCreatorNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_310;

public final class ClientIdCardNetworking {
    /**
     * The creator screen puts this limit on its fields, so typed text always fits in the packet.
     */
    public static final int MAX_INPUT_LENGTH = 64;

    private ClientIdCardNetworking() {
    }

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(IdCardCreatorNetworking.OPEN_ID_CARD_CREATOR, (client, handler, buf, responseSender) ->
                client.execute(() -> client.method_1507(new IdentityCardCreatorScreen())));
    }

    public static void sendCreateRequest(String targetName, String holderName) {
        class_310 client = class_310.method_1551();
        // Skipped when not connected to a server.
        if (client.method_1562() == null) {
            return;
        }

        class_2540 buf = PacketByteBufs.create();
        // Null names go out as empty strings; each string is written with the length cap, and a
        // longer value makes the write throw rather than truncate.
        buf.method_10788(targetName == null ? "" : targetName, MAX_INPUT_LENGTH);
        buf.method_10788(holderName == null ? "" : holderName, MAX_INPUT_LENGTH);
        ClientPlayNetworking.send(IdCardCreatorNetworking.CREATE_ID_CARD, buf);
    }
}
