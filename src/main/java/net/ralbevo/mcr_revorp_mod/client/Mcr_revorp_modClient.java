/*
 * Client-only entry point that registers the packet receivers for the ID card creator, wallet
 * balance, wallet screen and ATM, then hooks the HUD overlay.
 */
package net.ralbevo.mcr_revorp_mod.client;

import net.fabricmc.api.ClientModInitializer;
import net.ralbevo.mcr_revorp_mod.client.hud.EmeraldHudOverlay;
import net.ralbevo.mcr_revorp_mod.client.network.ClientAtmNetworking;
import net.ralbevo.mcr_revorp_mod.client.network.ClientIdCardNetworking;
import net.ralbevo.mcr_revorp_mod.client.network.ClientWalletNetworking;
import net.ralbevo.mcr_revorp_mod.client.network.ClientWalletScreenNetworking;

public class Mcr_revorp_modClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientIdCardNetworking.registerClientReceivers();
        ClientWalletNetworking.registerClientReceivers();
        ClientWalletScreenNetworking.registerClientReceivers();
        ClientAtmNetworking.registerClientReceivers();
        // The overlay reads the wallet balance that ClientWalletNetworking's receiver keeps
        // updated.
        EmeraldHudOverlay.register();
    }
}
