/*
 * Sends an empty packet on OPEN_WALLET_SCREEN to ask a player's client to open the wallet screen;
 * the packet carries no balance, which is sent separately through WalletNetworking.
 */
package net.ralbevo.mcr_revorp_mod.network;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class WalletScreenNetworking {
    public static final class_2960 OPEN_WALLET_SCREEN = new class_2960("mcr_revorp_mod", "open_wallet_screen");

    private WalletScreenNetworking() {
    }

    public static void openWalletScreen(class_3222 player) {
        ServerPlayNetworking.send(player, OPEN_WALLET_SCREEN, PacketByteBufs.empty());
    }
}
