/*
 * Client side of the ATM protocol. It opens the ATM screen when the server asks and caches the
 * bank balance and block count the server sends, which the screen then reads. ATM actions go out
 * as the action's ordinal followed by an amount in cents.
 */
package net.ralbevo.mcr_revorp_mod.client.network;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.ralbevo.mcr_revorp_mod.client.screen.AtmScreen;
import net.ralbevo.mcr_revorp_mod.network.AtmNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_310;

public final class ClientAtmNetworking {
    /**
     * Last values synced by the server, written on the client thread and clamped at zero.
     */
    private static long bankBalance;
    private static long bankBlocks;

    private ClientAtmNetworking() {
    }

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(AtmNetworking.OPEN_ATM_SCREEN, (client, handler, buf, responseSender) ->
                client.execute(() -> client.method_1507(new AtmScreen())));

        ClientPlayNetworking.registerGlobalReceiver(AtmNetworking.ATM_BALANCE_SYNC, (client, handler, buf, responseSender) -> {
            // Both longs are read here on the network thread, before the buffer is released; only
            // the plain values are handed to the client thread.
            long balance = buf.readLong();
            long blocks = buf.readLong();
            client.execute(() -> {
                bankBalance = Math.max(0L, balance);
                bankBlocks = Math.max(0L, blocks);
                // Labels are refreshed only when the ATM screen is the one currently open.
                if (client.field_1755 instanceof AtmScreen screen) {
                    screen.refreshBalances();
                }
            });
        });
    }

    public static void sendAction(AtmNetworking.Action action, long amountCents) {
        class_310 client = class_310.method_1551();
        // Nothing is sent while there is no connection.
        if (client.method_1562() == null) {
            return;
        }
        class_2540 buf = PacketByteBufs.create();
        // Wire order is a varint ordinal then a long; the receiver decodes the action by ordinal,
        // so client and server need the same Action constant order.
        buf.method_10804(action.ordinal());
        buf.writeLong(amountCents);
        ClientPlayNetworking.send(AtmNetworking.ATM_ACTION, buf);
    }

    public static void requestSync() {
        // A sync request carries an amount of zero.
        sendAction(AtmNetworking.Action.REQUEST_SYNC, 0L);
    }

    public static long getBankBalance() {
        return bankBalance;
    }

    public static long getBankBlocks() {
        return bankBlocks;
    }
}
