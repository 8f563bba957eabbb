/*
 * Keeps the client's wallet balance current. The player's WalletData balance is sent as one long
 * on WALLET_BALANCE_SYNC each time a player joins and whenever other code, such as the ATM
 * handler, calls syncPlayer.
 */
package net.ralbevo.mcr_revorp_mod.network;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.ralbevo.mcr_revorp_mod.economy.WalletData;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class WalletNetworking {
    public static final class_2960 WALLET_BALANCE_SYNC = new class_2960("mcr_revorp_mod", "wallet_balance_sync");

    private WalletNetworking() {
    }

    public static void registerServer() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> syncPlayer(handler.method_32311()));
    }

    public static void syncPlayer(class_3222 player) {
        long balance = WalletData.get(player.method_5682())
            .getBalance(player.method_5667());

        class_2540 buf = PacketByteBufs.create();
        // The payload is a single long balance, which the client reads on the same channel id.
        buf.writeLong(balance);
        ServerPlayNetworking.send(player, WALLET_BALANCE_SYNC, buf);
    }
}
