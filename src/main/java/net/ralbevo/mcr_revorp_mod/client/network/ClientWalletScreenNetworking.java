/*
 * Opens the wallet screen on the client thread whenever the open-wallet-screen packet arrives;
 * nothing is read from the packet.
 */
package net.ralbevo.mcr_revorp_mod.client.network;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.ralbevo.mcr_revorp_mod.client.screen.WalletScreen;
import net.ralbevo.mcr_revorp_mod.network.WalletScreenNetworking;

public final class ClientWalletScreenNetworking {
    private ClientWalletScreenNetworking() {
    }

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(WalletScreenNetworking.OPEN_WALLET_SCREEN, (client, handler, buf, responseSender) ->
                client.execute(() -> client.method_1507(new WalletScreen())));
    }
}
