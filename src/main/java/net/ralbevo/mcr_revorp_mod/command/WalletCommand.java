/*
 * Implements the /wallet command tree for viewing, moving and banker-adjusting wallet balances
 * that WalletData stores in cents. Typed amounts are whole dollars of at least 1 and are turned
 * into cents by CurrencyFormat.dollarsToCents before any check. Self-service subcommands skip the
 * banker check when the source player's id matches the target's, and the banker-only ones always
 * require PlayerTypePermissions approval. Each path that changes money checks or debits first,
 * then credits and hands back any shortfall, and only a full success sends the success message and
 * resyncs clients through WalletNetworking.
 */
package net.ralbevo.mcr_revorp_mod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.ralbevo.mcr_revorp_mod.economy.CurrencyFormat;
import net.ralbevo.mcr_revorp_mod.economy.EmeraldCurrency;
import net.ralbevo.mcr_revorp_mod.economy.WalletData;
import net.ralbevo.mcr_revorp_mod.network.WalletNetworking;
import net.ralbevo.mcr_revorp_mod.network.WalletScreenNetworking;
import net.ralbevo.mcr_revorp_mod.permission.PlayerTypePermissions;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Static holder for the command tree; the private constructor keeps it from being instantiated.
 */
public final class WalletCommand {
    private WalletCommand() {
    }

    /**
     * Hooks the tree into the command registration event, so the tree is rebuilt each time that
     * event fires rather than once at startup.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> register(dispatcher));
    }

    /**
     * Where a subcommand offers both forms, the form without a player argument acts on the player
     * running the command, taken from method_9207, and the form with one uses the selected player.
     * Every amount argument has a floor of 1, so zero and negative amounts are refused before any
     * handler runs.
     */
    private static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("wallet")
                .then(class_2170.method_9247("balance")
                        .executes(context -> showBalance(context.getSource(), context.getSource().method_9207()))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(context -> showBalance(context.getSource(), class_2186.method_9315(context, "player")))))
                .then(class_2170.method_9247("gui")
                        .executes(context -> openGui(context.getSource())))
                .then(class_2170.method_9247("deposit")
                        .then(class_2170.method_9244("amount", LongArgumentType.longArg(1L))
                                .executes(context -> deposit(context.getSource(), context.getSource().method_9207(), LongArgumentType.getLong(context, "amount"))))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("amount", LongArgumentType.longArg(1L))
                                        .executes(context -> deposit(context.getSource(), class_2186.method_9315(context, "player"), LongArgumentType.getLong(context, "amount"))))))
                .then(class_2170.method_9247("withdraw")
                        .then(class_2170.method_9244("amount", LongArgumentType.longArg(1L))
                                .executes(context -> withdraw(context.getSource(), context.getSource().method_9207(), LongArgumentType.getLong(context, "amount"))))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("amount", LongArgumentType.longArg(1L))
                                        .executes(context -> withdraw(context.getSource(), class_2186.method_9315(context, "player"), LongArgumentType.getLong(context, "amount"))))))
                .then(class_2170.method_9247("pay")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("amount", LongArgumentType.longArg(1L))
                .executes(context -> pay(context.getSource().method_9207(), class_2186.method_9315(context, "player"), LongArgumentType.getLong(context, "amount"))))))
                .then(class_2170.method_9247("add")
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .then(class_2170.method_9244("amount", LongArgumentType.longArg(1L))
                        .executes(context -> add(context.getSource(), class_2186.method_9315(context, "player"), LongArgumentType.getLong(context, "amount"))))))
                .then(class_2170.method_9247("take")
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .then(class_2170.method_9244("amount", LongArgumentType.longArg(1L))
                        .executes(context -> take(context.getSource(), class_2186.method_9315(context, "player"), LongArgumentType.getLong(context, "amount")))))));
    }

    /**
     * Reports a balance as a formatted total plus a breakdown by denomination. The returned
     * command result is the balance in cents, clamped to Integer.MAX_VALUE.
     */
    private static int showBalance(class_2168 source, class_3222 player) {
        class_3222 sourcePlayer = source.method_44023();
        // A console or other non-player source gives null here, so it never counts as a self
        // lookup and must pass the banker check.
        boolean selfLookup = sourcePlayer != null && sourcePlayer.method_5667().equals(player.method_5667());
        if (!selfLookup && !PlayerTypePermissions.canUseBankerCommandsForTarget(source, player)) {
            PlayerTypePermissions.sendBankerRequiredError(source);
            return 0;
        }

        WalletData walletData = WalletData.get(source.method_9211());
        long balance = walletData.getBalance(player.method_5667());
        // The thirteen counts fill the last thirteen placeholders of the translation key, after
        // the player name and the formatted total.
        long[] denoms = splitDenoms(balance);
        source.method_9226(() -> class_2561.method_43469("mcr_revorp_mod.wallet.balance_for_player",
            player.method_5477().getString(),
            CurrencyFormat.formatAmount(balance),
            denoms[0],
            denoms[1],
            denoms[2],
            denoms[3],
            denoms[4],
            denoms[5],
            denoms[6],
            denoms[7],
            denoms[8],
            denoms[9],
            denoms[10],
            denoms[11],
            denoms[12]).method_27692(class_124.field_1060), false);
        // The looked-up player's client is resynced even though nothing changed, so a read also
        // refreshes that player's displayed balance.
        WalletNetworking.syncPlayer(player);
        return (int) Math.min(Integer.MAX_VALUE, balance);
    }

    /**
     * Moves money from the player running the command to another player. The checks run in order:
     * self-payment, receiver capacity, then the payer's funds. Only the last of these changes
     * data, so an earlier failure leaves both wallets untouched.
     */
    private static int pay(class_3222 from, class_3222 to, long amount) {
        WalletData walletData = WalletData.get(from.method_5682());
        if (from.method_5667().equals(to.method_5667())) {
            from.method_7353(class_2561.method_43471("mcr_revorp_mod.wallet.error.cannot_pay_self")
                    .method_27692(class_124.field_1061), false);
            return 0;
        }

        long amountCents = CurrencyFormat.dollarsToCents(amount);

        // Capacity is compared in cents. If it is short, the payment is refused before the payer
        // is debited.
        if (walletData.getRemainingCapacity(to.method_5667()) < amountCents) {
            from.method_7353(class_2561.method_43469(
                        "mcr_revorp_mod.wallet.error.receiver_limit_reached",
                        to.method_5477().getString(),
                        CurrencyFormat.formatAmount(WalletData.MAX_WALLET_CENTS))
                    .method_27692(class_124.field_1061), false);
            return 0;
        }

        // A false result from subtract means the payer lacked the funds. Nothing has been credited
        // at this point, so there is nothing to undo.
        if (!walletData.subtract(from.method_5667(), amountCents)) {
            from.method_7353(class_2561.method_43471("mcr_revorp_mod.wallet.error.insufficient_balance")
                .method_27692(class_124.field_1061), false);
            return 0;
        }

        // The payer has already been debited. If the receiver accepts less than the full amount,
        // the part it did not take is credited back to the payer and both clients are resynced.
        // This guards the case where the earlier capacity check no longer holds.
        long added = walletData.add(to.method_5667(), amountCents);
        if (added < amountCents) {
            // For example, if 500 cents were debited and the receiver accepted only 300, the payer
            // gets 200 back and the receiver keeps 300.
            walletData.add(from.method_5667(), amountCents - added);
            from.method_7353(class_2561.method_43469(
                        "mcr_revorp_mod.wallet.error.receiver_limit_reached",
                        to.method_5477().getString(),
                        CurrencyFormat.formatAmount(WalletData.MAX_WALLET_CENTS))
                    .method_27692(class_124.field_1061), false);
            WalletNetworking.syncPlayer(from);
            WalletNetworking.syncPlayer(to);
            return 0;
        }

        // Balances are read after both writes, so each message shows the post-transfer figure.
        long fromBalance = walletData.getBalance(from.method_5667());
        long toBalance = walletData.getBalance(to.method_5667());

        from.method_7353(class_2561.method_43469("mcr_revorp_mod.wallet.success.sent",
            CurrencyFormat.formatAmount(amountCents),
            to.method_5477().getString(),
            CurrencyFormat.formatAmount(fromBalance)).method_27692(class_124.field_1054), false);
        to.method_7353(class_2561.method_43469("mcr_revorp_mod.wallet.success.received",
            CurrencyFormat.formatAmount(amountCents),
            from.method_5477().getString(),
            CurrencyFormat.formatAmount(toBalance)).method_27692(class_124.field_1060), false);

        WalletNetworking.syncPlayer(from);
        WalletNetworking.syncPlayer(to);
        return 1;
    }

    /**
     * Banker-only credit to a target. It has no capacity pre-check and relies on the amount that
     * add reports.
     */
    private static int add(class_2168 source, class_3222 target, long amount) {
    if (!PlayerTypePermissions.canUseBankerCommandsForTarget(source, target)) {
        PlayerTypePermissions.sendBankerRequiredError(source);
        return 0;
    }

    WalletData walletData = WalletData.get(source.method_9211());
    long amountCents = CurrencyFormat.dollarsToCents(amount);
    // The return value is the amount actually credited. A shortfall is taken back out and reported
    // as hitting the limit, and no success message or sync follows.
    long added = walletData.add(target.method_5667(), amountCents);
    if (added < amountCents) {
        // Removing exactly the credited part returns the target to its earlier balance. For
        // example, with 500 requested and 300 accepted, the 300 is subtracted again.
        walletData.subtract(target.method_5667(), added);
        source.method_9213(class_2561.method_43469(
                "mcr_revorp_mod.wallet.error.limit_reached",
                CurrencyFormat.formatAmount(WalletData.MAX_WALLET_CENTS)));
        return 0;
    }

    long newBalance = walletData.getBalance(target.method_5667());

    // The success message goes to the command source, not the target. The true argument differs
    // from the false used by the player-facing messages in this class.
    source.method_9226(() -> class_2561.method_43469("mcr_revorp_mod.wallet.success.added",
        CurrencyFormat.formatAmount(amountCents),
        target.method_5477().getString(),
        CurrencyFormat.formatAmount(newBalance)).method_27692(class_124.field_1060), true);
    WalletNetworking.syncPlayer(target);
    return 1;
}

    /**
     * Banker-only debit. It relies on subtract refusing when the target holds too little, so no
     * partial take happens.
     */
    private static int take(class_2168 source, class_3222 target, long amount) {
    if (!PlayerTypePermissions.canUseBankerCommandsForTarget(source, target)) {
        PlayerTypePermissions.sendBankerRequiredError(source);
        return 0;
    }

    WalletData walletData = WalletData.get(source.method_9211());
    long amountCents = CurrencyFormat.dollarsToCents(amount);
    // The failure message names the target and is sent to the source, since the banker, not the
    // target, issued the command.
    if (!walletData.subtract(target.method_5667(), amountCents)) {
        source.method_9213(class_2561.method_43469(
                "mcr_revorp_mod.wallet.error.target_insufficient_balance",
                target.method_5477().getString()));
        return 0;
    }

    long newBalance = walletData.getBalance(target.method_5667());
    source.method_9226(() -> class_2561.method_43469("mcr_revorp_mod.wallet.success.taken",
        CurrencyFormat.formatAmount(amountCents),
        target.method_5477().getString(),
        CurrencyFormat.formatAmount(newBalance)).method_27692(class_124.field_1054), true);
    WalletNetworking.syncPlayer(target);
    return 1;
}

    /**
     * Converts emeralds carried by the target into wallet balance. Every message, success or
     * error, goes to the target player rather than the command source.
     */
    private static int deposit(class_2168 source, class_3222 target, long amount) {
        if (!isSelf(source, target) && !PlayerTypePermissions.canUseBankerCommandsForTarget(source, target)) {
            PlayerTypePermissions.sendBankerRequiredError(source);
            return 0;
        }

        WalletData walletData = WalletData.get(target.method_5682());
        long amountCents = CurrencyFormat.dollarsToCents(amount);
        // Checking capacity before touching the inventory means the usual limit failure consumes
        // no emeralds.
        if (walletData.getRemainingCapacity(target.method_5667()) < amountCents) {
            target.method_7353(class_2561.method_43469("mcr_revorp_mod.wallet.error.limit_reached",
                    CurrencyFormat.formatAmount(WalletData.MAX_WALLET_CENTS)).method_27692(class_124.field_1061), false);
            return 0;
        }

        // EmeraldCurrency.withdraw takes the cent amount and reports false when the inventory
        // cannot cover it. The wallet is not touched in that case.
        if (!EmeraldCurrency.withdraw(target, amountCents)) {
            target.method_7353(class_2561.method_43471("mcr_revorp_mod.wallet.error.not_enough_pocket_emeralds")
                    .method_27692(class_124.field_1061), false);
            return 0;
        }

        // The emeralds are already gone at this point. If the wallet accepts less than the full
        // amount, the part it did not take is returned as emeralds.
        long added = walletData.add(target.method_5667(), amountCents);
        if (added < amountCents) {
            // For example, if 500 cents of emeralds were taken and the wallet accepted 300,
            // emeralds worth 200 cents go back to the player.
            EmeraldCurrency.deposit(target, amountCents - added);
            target.method_7353(class_2561.method_43469("mcr_revorp_mod.wallet.error.limit_reached",
                    CurrencyFormat.formatAmount(WalletData.MAX_WALLET_CENTS)).method_27692(class_124.field_1061), false);
            return 0;
        }
        long newBalance = walletData.getBalance(target.method_5667());

        target.method_7353(class_2561.method_43469("mcr_revorp_mod.wallet.success.deposit",
            CurrencyFormat.formatAmount(amountCents),
            CurrencyFormat.formatAmount(newBalance)).method_27692(class_124.field_1060), false);
        WalletNetworking.syncPlayer(target);
        return 1;
    }

    /**
     * The reverse of deposit: the wallet is debited first, and the emeralds are handed out only
     * after that succeeds. A balance that is too low therefore never produces emeralds.
     */
    private static int withdraw(class_2168 source, class_3222 target, long amount) {
        if (!isSelf(source, target) && !PlayerTypePermissions.canUseBankerCommandsForTarget(source, target)) {
            PlayerTypePermissions.sendBankerRequiredError(source);
            return 0;
        }

        WalletData walletData = WalletData.get(target.method_5682());
        long amountCents = CurrencyFormat.dollarsToCents(amount);
        if (!walletData.subtract(target.method_5667(), amountCents)) {
            target.method_7353(class_2561.method_43471("mcr_revorp_mod.wallet.error.insufficient_balance")
                    .method_27692(class_124.field_1061), false);
            return 0;
        }

        // Its result is not checked; the wallet debit is already final once this line runs.
        EmeraldCurrency.deposit(target, amountCents);
        long newBalance = walletData.getBalance(target.method_5667());

        target.method_7353(class_2561.method_43469("mcr_revorp_mod.wallet.success.withdraw",
            CurrencyFormat.formatAmount(amountCents),
            CurrencyFormat.formatAmount(newBalance)).method_27692(class_124.field_1054), false);
        WalletNetworking.syncPlayer(target);
        return 1;
    }

    /**
     * Identifies the source player and the target by comparing their method_5667 ids. Any
     * non-player source counts as not self.
     */
    private static boolean isSelf(class_2168 source, class_3222 target) {
        class_3222 sourcePlayer = source.method_44023();
        return sourcePlayer != null && sourcePlayer.method_5667().equals(target.method_5667());
    }

    // Breaks a cent amount into counts per denomination, largest first
    private static long[] splitDenoms(long amount) {
        // Negative balances are clamped so every count is zero instead of negative.
        long remaining = Math.max(0L, amount);
        // The values are in cents, matching the balance passed in, and there are thirteen of them
        // to match denoms[0] through denoms[12] in showBalance.
        long[] values = new long[] {10000L, 5000L, 2000L, 1000L, 500L, 200L, 100L, 50L, 20L, 10L, 5L, 2L, 1L};
        long[] result = new long[values.length];

        // Greedy split, with each count taken by integer division. For example, 12345 gives one
        // 10000, one 2000, one 200, one 100, two 20 and one 5, and 0 for every other entry.
        for (int i = 0; i < values.length; i++) {
            long value = values[i];
            result[i] = remaining / value;
            remaining -= result[i] * value;
        }

        return result;
    }

    /**
     * Only a player can open the screen, since the open request is sent to that player.
     */
    private static int openGui(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43471("mcr_revorp_mod.wallet.error.only_players_gui"));
            return 0;
        }

        // The current balance is sent before the screen-open request, so it reaches the client
        // ahead of that request.
        WalletNetworking.syncPlayer(player);
        WalletScreenNetworking.openWalletScreen(player);
        return 1;
    }
}
