/*
 * Server side of the ATM. The client sends an action id and an amount on ATM_ACTION; the packet is
 * decoded in the receiver and handled later through server.execute. handleAction moves money
 * between the bank (BankData), emeralds in the player's inventory (EmeraldCurrency) and the wallet
 * (WalletData). It checks capacity before taking any funds and gives back any part the destination
 * refuses. Completed transfers end with syncBank sending the bank and block balances on
 * ATM_BALANCE_SYNC, and wallet changes also call WalletNetworking.syncPlayer.
 */
package net.ralbevo.mcr_revorp_mod.network;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.ralbevo.mcr_revorp_mod.economy.BankData;
import net.ralbevo.mcr_revorp_mod.economy.CurrencyFormat;
import net.ralbevo.mcr_revorp_mod.economy.EmeraldCurrency;
import net.ralbevo.mcr_revorp_mod.economy.WalletData;
import net.minecraft.class_124;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class AtmNetworking {
    /**
     * OPEN_ATM_SCREEN and ATM_BALANCE_SYNC are sent to the client, ATM_ACTION is received from it,
     * so these ids must match the ones the client uses.
     */
    public static final class_2960 OPEN_ATM_SCREEN = new class_2960("mcr_revorp_mod", "open_atm_screen");
    public static final class_2960 ATM_ACTION = new class_2960("mcr_revorp_mod", "atm_action");
    public static final class_2960 ATM_BALANCE_SYNC = new class_2960("mcr_revorp_mod", "atm_balance_sync");

    private AtmNetworking() {
    }

    public static void registerServer() {
        ServerPlayNetworking.registerGlobalReceiver(ATM_ACTION, (server, player, handler, buf, responseSender) -> {
            // The reads must follow the client's write order: a var-int action id, then a long
            // amount in cents. Only decoding happens here; the BankData and inventory changes run
            // inside server.execute on the server thread.
            int actionId = buf.method_10816();
            long amount = buf.readLong();

            server.execute(() -> handleAction(player, actionId, amount));
        });
    }

    public static void openAtmScreen(class_3222 player) {
        ServerPlayNetworking.send(player, OPEN_ATM_SCREEN, PacketByteBufs.empty());
    }

    public static void syncBank(class_3222 player) {
        BankData data = BankData.get(player.method_5682());
        // The payload is two longs, bank balance first and block balance second, and the client
        // must read them in that order.
        long balance = data.getBalance(player.method_5667());
        long blocks = data.getBlockBalance(player.method_5667());

        class_2540 buf = PacketByteBufs.create();
        buf.writeLong(balance);
        buf.writeLong(blocks);
        ServerPlayNetworking.send(player, ATM_BALANCE_SYNC, buf);
    }

    private static void handleAction(class_3222 player, int actionId, long amount) {
        // Unknown ids, including negative ones, make fromId return null and the packet is ignored
        // with no message.
        Action action = Action.fromId(actionId);
        if (action == null) {
            return;
        }

        // REQUEST_SYNC ignores the amount and refreshes both the wallet view and the bank view.
        if (action == Action.REQUEST_SYNC) {
            WalletNetworking.syncPlayer(player);
            syncBank(player);
            return;
        }

        // Negative amounts are clamped to 0 and then fail this check, so -500 gets the same
        // invalid-amount message as 0.
        long amountCents = Math.max(0L, amount);
        if (amountCents <= 0L) {
            player.method_7353(class_2561.method_43471("mcr_revorp_mod.atm.error.invalid_amount")
                .method_27692(class_124.field_1061), false);
            return;
        }

        UUID playerUuid = player.method_5667();
        BankData bankData = BankData.get(player.method_5682());
        WalletData walletData = WalletData.get(player.method_5682());

        switch (action) {
            case DEPOSIT_POCKET -> {
                // Capacity is checked before any emeralds are taken, so a full bank refuses the
                // deposit without touching the inventory. The result of deposit is still compared
                // below in case the bank accepts less than this check allowed.
                long availableSpace = bankData.getAvailableDepositCapacity(playerUuid);
                if (availableSpace < amountCents) {
                    player.method_7353(class_2561.method_43469(
                        "mcr_revorp_mod.bank.error.storage_limit_reached",
                        CurrencyFormat.formatAmount(BankData.MAX_BANK_CENTS),
                        BankData.MAX_BANK_BLOCKS
                    ).method_27692(class_124.field_1061), false);
                    return;
                }

                // The bank is credited only after the emeralds have been removed, so a failed
                // withdraw leaves the bank balance unchanged.
                if (!EmeraldCurrency.withdraw(player, amountCents)) {
                    player.method_7353(class_2561.method_43471("mcr_revorp_mod.bank.error.not_enough_pocket_emeralds")
                        .method_27692(class_124.field_1061), false);
                    return;
                }

                long deposited = bankData.deposit(playerUuid, amountCents);
                // Partial deposit: if 1000 is requested and 600 is accepted, 400 goes back as
                // emeralds. break rather than return, so syncBank still runs.
                if (deposited < amountCents) {
                    // Give back the emeralds the bank could not take
                    EmeraldCurrency.deposit(player, amountCents - deposited);
                    player.method_7353(class_2561.method_43469(
                        "mcr_revorp_mod.bank.error.storage_limit_reached",
                        CurrencyFormat.formatAmount(BankData.MAX_BANK_CENTS),
                        BankData.MAX_BANK_BLOCKS
                    ).method_27692(class_124.field_1061), false);
                    break;
                }

                player.method_7353(class_2561.method_43469(
                    "mcr_revorp_mod.atm.success.deposit_pocket",
                    CurrencyFormat.formatAmount(amountCents),
                    CurrencyFormat.formatAmount(bankData.getBalance(playerUuid))
                ).method_27692(class_124.field_1060), false);
            }
            case DEPOSIT_WALLET -> {
                long availableSpace = bankData.getAvailableDepositCapacity(playerUuid);
                if (availableSpace < amountCents) {
                    player.method_7353(class_2561.method_43469(
                        "mcr_revorp_mod.bank.error.storage_limit_reached",
                        CurrencyFormat.formatAmount(BankData.MAX_BANK_CENTS),
                        BankData.MAX_BANK_BLOCKS
                    ).method_27692(class_124.field_1061), false);
                    return;
                }

                // The wallet is debited before the bank is credited; a shortfall below is refunded
                // to the wallet, and the wallet view is resynced before the error is shown.
                if (!walletData.subtract(playerUuid, amountCents)) {
                    player.method_7353(class_2561.method_43471("mcr_revorp_mod.bank.error.not_enough_wallet_emeralds")
                        .method_27692(class_124.field_1061), false);
                    return;
                }

                long deposited = bankData.deposit(playerUuid, amountCents);
                if (deposited < amountCents) {
                    walletData.add(playerUuid, amountCents - deposited);
                    WalletNetworking.syncPlayer(player);
                    player.method_7353(class_2561.method_43469(
                        "mcr_revorp_mod.bank.error.storage_limit_reached",
                        CurrencyFormat.formatAmount(BankData.MAX_BANK_CENTS),
                        BankData.MAX_BANK_BLOCKS
                    ).method_27692(class_124.field_1061), false);
                    break;
                }

                // The wallet view is refreshed here because its balance changed; the bank view is
                // refreshed by syncBank after the switch.
                WalletNetworking.syncPlayer(player);
                player.method_7353(class_2561.method_43469(
                    "mcr_revorp_mod.atm.success.deposit_wallet",
                    CurrencyFormat.formatAmount(amountCents),
                    CurrencyFormat.formatAmount(bankData.getBalance(playerUuid)),
                    CurrencyFormat.formatAmount(walletData.getBalance(playerUuid))
                ).method_27692(class_124.field_1060), false);
            }
            case WITHDRAW_POCKET -> {
                // Withdrawing to the pocket has no capacity check; once the bank debit succeeds,
                // EmeraldCurrency.deposit receives the full amount.
                if (!bankData.withdraw(playerUuid, amountCents)) {
                    player.method_7353(class_2561.method_43471("mcr_revorp_mod.bank.error.insufficient_bank_balance")
                        .method_27692(class_124.field_1061), false);
                    return;
                }

                EmeraldCurrency.deposit(player, amountCents);
                player.method_7353(class_2561.method_43469(
                    "mcr_revorp_mod.atm.success.withdraw_pocket",
                    CurrencyFormat.formatAmount(amountCents),
                    CurrencyFormat.formatAmount(bankData.getBalance(playerUuid))
                ).method_27692(class_124.field_1054), false);
            }
            case WITHDRAW_WALLET -> {
                // Wallet room is checked first so the bank is not debited for money the wallet
                // would refuse.
                long remainingCapacity = walletData.getRemainingCapacity(playerUuid);
                if (remainingCapacity < amountCents) {
                    player.method_7353(class_2561.method_43469(
                        "mcr_revorp_mod.bank.error.wallet_limit_reached",
                        CurrencyFormat.formatAmount(WalletData.MAX_WALLET_CENTS)
                    ).method_27692(class_124.field_1061), false);
                    return;
                }

                if (!bankData.withdraw(playerUuid, amountCents)) {
                    player.method_7353(class_2561.method_43471("mcr_revorp_mod.bank.error.insufficient_bank_balance")
                        .method_27692(class_124.field_1061), false);
                    return;
                }

                long added = walletData.add(playerUuid, amountCents);
                // If the wallet still takes less than requested, the rest goes back to the bank;
                // for example, 1000 requested with 700 added returns 300.
                if (added < amountCents) {
                    bankData.deposit(playerUuid, amountCents - added);
                    player.method_7353(class_2561.method_43469(
                        "mcr_revorp_mod.bank.error.wallet_limit_reached",
                        CurrencyFormat.formatAmount(WalletData.MAX_WALLET_CENTS)
                    ).method_27692(class_124.field_1061), false);
                    return;
                }

                WalletNetworking.syncPlayer(player);
                player.method_7353(class_2561.method_43469(
                    "mcr_revorp_mod.atm.success.withdraw_wallet",
                    CurrencyFormat.formatAmount(amountCents),
                    CurrencyFormat.formatAmount(bankData.getBalance(playerUuid)),
                    CurrencyFormat.formatAmount(walletData.getBalance(playerUuid))
                ).method_27692(class_124.field_1054), false);
            }
            default -> {
            }
        }

        syncBank(player);
    }

    /**
     * The ordinal of each constant is its id on the wire, so WITHDRAW_POCKET is 2; reordering or
     * inserting constants changes what the client's ids mean.
     */
    public enum Action {
        DEPOSIT_POCKET,
        DEPOSIT_WALLET,
        WITHDRAW_POCKET,
        WITHDRAW_WALLET,
        REQUEST_SYNC;

        public static Action fromId(int id) {
            Action[] values = values();
            // The bounds check keeps values[id] from throwing for ids outside 0 to 4.
            if (id < 0 || id >= values.length) {
                return null;
            }
            return values[id];
        }
    }
}
