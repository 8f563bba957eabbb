/*
 * Holds the client's copy of the wallet balance. The server pushes it in a sync packet, it is
 * clamped at zero and stored for the HUD and the ATM screen, and it is reset to zero on
 * disconnect.
 */
package net.ralbevo.mcr_revorp_mod.client.network;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.ralbevo.mcr_revorp_mod.client.screen.AtmScreen;
import net.ralbevo.mcr_revorp_mod.network.WalletNetworking;

public final class ClientWalletNetworking {
    private static long walletBalance;

    private ClientWalletNetworking() {
    }

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(WalletNetworking.WALLET_BALANCE_SYNC, (client, handler, buf, responseSender) -> {
            long balance = buf.readLong();
            client.execute(() -> {
                walletBalance = Math.max(0L, balance);
                // An open ATM screen updates its wallet line at once; the HUD picks up the new
                // value on its next frame.
                if (client.field_1755 instanceof AtmScreen screen) {
                    screen.refreshBalances();
                }
            });
        });

        // Resetting keeps one server's balance from showing after joining another.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> walletBalance = 0L);
    }

    public static long getWalletBalance() {
        return walletBalance;
    }
}
