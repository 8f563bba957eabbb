/*
 * Common entry point that runs once when the mod loads. It calls the register hook of each feature
 * in turn: blocks and items, the identity card service, the wallet, bank, ATM, town hall and ID
 * card commands, and the bank and town hall zone notifiers. Last, it registers the server-side
 * packet receivers for the ID card creator, the ATM and the wallet.
 */
package net.ralbevo.mcr_revorp_mod;

import net.fabricmc.api.ModInitializer;
import net.ralbevo.mcr_revorp_mod.command.AtmCommand;
import net.ralbevo.mcr_revorp_mod.command.BankCommand;
import net.ralbevo.mcr_revorp_mod.command.IdCardCommand;
import net.ralbevo.mcr_revorp_mod.command.TownHallCommand;
import net.ralbevo.mcr_revorp_mod.command.WalletCommand;
import net.ralbevo.mcr_revorp_mod.economy.BankZoneNotifier;
import net.ralbevo.mcr_revorp_mod.economy.TownHallZoneNotifier;
import net.ralbevo.mcr_revorp_mod.identity.IdentityCardService;
import net.ralbevo.mcr_revorp_mod.network.AtmNetworking;
import net.ralbevo.mcr_revorp_mod.network.IdCardCreatorNetworking;
import net.ralbevo.mcr_revorp_mod.network.WalletNetworking;
import net.ralbevo.mcr_revorp_mod.registry.ModBlocks;
import net.ralbevo.mcr_revorp_mod.registry.ModItems;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Mcr_revorp_mod implements ModInitializer {
    /**
     * Namespace string for the mod, also used to name the logger below.
     */
    public static final String MOD_ID = "mcr_revorp_mod";

    // This logger is used to write text to the console and the log file.
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        ModBlocks.register();
        ModItems.register();
        IdentityCardService.register();
        WalletCommand.register();
        BankCommand.register();
        AtmCommand.register();
        BankZoneNotifier.register();
        TownHallCommand.register();
        TownHallZoneNotifier.register();
        IdCardCommand.register();
        // Server-side receivers; their client counterparts are registered in Mcr_revorp_modClient.
        IdCardCreatorNetworking.registerServer();
        AtmNetworking.registerServer();
        WalletNetworking.registerServer();
    }
}
