/*
 * Adds a literal atm command to the Brigadier dispatcher through the Fabric registration callback.
 * When a player runs it, openAtm asks BankData for a branch of the bank faction near that player,
 * then either sends a red error message or passes the player to AtmNetworking to open the screen.
 */
package net.ralbevo.mcr_revorp_mod.command;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Optional;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.ralbevo.mcr_revorp_mod.economy.BankData;
import net.ralbevo.mcr_revorp_mod.network.AtmNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * /atm opens the ATM screen for the executing player. Like the money commands in BankCommand, it
 * needs a Bank branch.
 */
public final class AtmCommand {
    private AtmCommand() {
    }

    public static void register() {
        // The lambda ignores the registry access and environment arguments, so the node is added
        // in every environment in which the callback fires.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> register(dispatcher));
    }

    private static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("atm")
                .executes(context -> openAtm(context.getSource().method_9207())));
    }

    private static int openAtm(class_3222 player) {
        // Reusing BankCommand.REQUIRED_FACTION means /atm accepts the same branches as the bank
        // money commands.
        Optional<BankData.BankBranch> branch = BankData.get(player.method_5682()).findNearbyBranch(player, BankCommand.REQUIRED_FACTION);
        if (branch.isEmpty()) {
            player.method_7353(class_2561.method_43471("mcr_revorp_mod.bank.error.no_branch_nearby").method_27692(class_124.field_1061), false);
            // Returning 0 tells Brigadier the command failed, and returning 1 on the success path
            // marks it done.
            return 0;
        }

        AtmNetworking.openAtmScreen(player);
        return 1;
    }
}
