/*
 * Registers the /bank command tree and carries out each subcommand against BankData and
 * WalletData, which are fetched from the server on every call rather than cached here. Money
 * commands take whole-dollar amounts and convert them to cents through CurrencyFormat. They move
 * value between the bank and either the pocket (EmeraldCurrency) or the wallet, and only when
 * findNearbyBranch finds a REQUIRED_FACTION branch near the target. Each transfer checks
 * permission, then branch, then capacity, then debits the source store before crediting the
 * destination, and puts any shortfall back where it came from. Branch management under place is
 * gated by PlayerTypePermissions and stores trimmed, length-capped names and factions.
 */
package net.ralbevo.mcr_revorp_mod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.ralbevo.mcr_revorp_mod.economy.BankData;
import net.ralbevo.mcr_revorp_mod.economy.CurrencyFormat;
import net.ralbevo.mcr_revorp_mod.economy.EmeraldCurrency;
import net.ralbevo.mcr_revorp_mod.economy.WalletData;
import net.ralbevo.mcr_revorp_mod.network.WalletNetworking;
import net.ralbevo.mcr_revorp_mod.permission.PlayerTypePermissions;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2262;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Holds only static members and has no state of its own; every balance and branch lives in
 * BankData or WalletData.
 */
public final class BankCommand {
    /**
     * Passed as the faction filter to findNearbyBranch in every transaction and in nearby. It is
     * also the default faction for a new branch when none is given. AtmCommand uses it too.
     */
    static final String REQUIRED_FACTION = "Bank";

    private BankCommand() {
    }

    public static void register() {
        // Hooks the Fabric command registration event, so the tree is built whenever that event
        // fires rather than here. registryAccess and environment are ignored, so the same tree is
        // registered in every environment.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> register(dispatcher));
    }

    private static void register(CommandDispatcher<class_2168> dispatcher) {
        // Amounts are whole dollars, and Brigadier rejects values below 1 before any handler runs.
        // Under deposit and withdraw, a bare amount acts on the executing player's pocket, and a
        // pocket or wallet literal before the amount picks the store. A player argument before the
        // amount targets someone else, and pocket is the default when no literal follows it.
        // Handlers fed from method_9207 act on the source's own method_9207 result, while the
        // place handlers work from the source itself.
        LiteralArgumentBuilder<class_2168> builder = class_2170.method_9247("bank")
                .then(class_2170.method_9247("balance")
                        .executes(ctx -> showBalance(ctx.getSource().method_9207())))
                .then(class_2170.method_9247("deposit")
                        .then(class_2170.method_9244("amount", LongArgumentType.longArg(1))
                                .executes(ctx -> depositFromPocket(ctx.getSource(), ctx.getSource().method_9207(), LongArgumentType.getLong(ctx, "amount"))))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("amount", LongArgumentType.longArg(1))
                                        .executes(ctx -> depositFromPocket(ctx.getSource(), class_2186.method_9315(ctx, "player"), LongArgumentType.getLong(ctx, "amount")))
                                        .then(class_2170.method_9247("pocket")
                                                .executes(ctx -> depositFromPocket(ctx.getSource(), class_2186.method_9315(ctx, "player"), LongArgumentType.getLong(ctx, "amount"))))
                                        .then(class_2170.method_9247("wallet")
                                                .executes(ctx -> depositFromWallet(ctx.getSource(), class_2186.method_9315(ctx, "player"), LongArgumentType.getLong(ctx, "amount"))))))
                        .then(class_2170.method_9247("pocket")
                                .then(class_2170.method_9244("amount", LongArgumentType.longArg(1))
                                        .executes(ctx -> depositFromPocket(ctx.getSource(), ctx.getSource().method_9207(), LongArgumentType.getLong(ctx, "amount")))))
                        .then(class_2170.method_9247("wallet")
                                .then(class_2170.method_9244("amount", LongArgumentType.longArg(1))
                                        .executes(ctx -> depositFromWallet(ctx.getSource(), ctx.getSource().method_9207(), LongArgumentType.getLong(ctx, "amount"))))))
                .then(class_2170.method_9247("withdraw")
                        .then(class_2170.method_9244("amount", LongArgumentType.longArg(1))
                                .executes(ctx -> withdrawToPocket(ctx.getSource(), ctx.getSource().method_9207(), LongArgumentType.getLong(ctx, "amount"))))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("amount", LongArgumentType.longArg(1))
                                        .executes(ctx -> withdrawToPocket(ctx.getSource(), class_2186.method_9315(ctx, "player"), LongArgumentType.getLong(ctx, "amount")))
                                        .then(class_2170.method_9247("pocket")
                                                .executes(ctx -> withdrawToPocket(ctx.getSource(), class_2186.method_9315(ctx, "player"), LongArgumentType.getLong(ctx, "amount"))))
                                        .then(class_2170.method_9247("wallet")
                                                .executes(ctx -> withdrawToWallet(ctx.getSource(), class_2186.method_9315(ctx, "player"), LongArgumentType.getLong(ctx, "amount"))))))
                        .then(class_2170.method_9247("pocket")
                                .then(class_2170.method_9244("amount", LongArgumentType.longArg(1))
                                        .executes(ctx -> withdrawToPocket(ctx.getSource(), ctx.getSource().method_9207(), LongArgumentType.getLong(ctx, "amount")))))
                        .then(class_2170.method_9247("wallet")
                                .then(class_2170.method_9244("amount", LongArgumentType.longArg(1))
                                        .executes(ctx -> withdrawToWallet(ctx.getSource(), ctx.getSource().method_9207(), LongArgumentType.getLong(ctx, "amount"))))))
                .then(class_2170.method_9247("auto_storage")
                        .executes(ctx -> autoStorageStatus(ctx.getSource().method_9207()))
                        .then(class_2170.method_9247("on")
                                .executes(ctx -> setAutoStorage(ctx.getSource().method_9207(), true)))
                        .then(class_2170.method_9247("off")
                                .executes(ctx -> setAutoStorage(ctx.getSource().method_9207(), false))))
                .then(class_2170.method_9247("convert")
                        .then(class_2170.method_9247("to_blocks")
                                .then(class_2170.method_9244("blocks", LongArgumentType.longArg(1))
                                        .executes(ctx -> convertToBlocks(ctx.getSource().method_9207(), LongArgumentType.getLong(ctx, "blocks")))))
                        .then(class_2170.method_9247("to_emeralds")
                                .then(class_2170.method_9244("blocks", LongArgumentType.longArg(1))
                                        .executes(ctx -> convertToEmeralds(ctx.getSource().method_9207(), LongArgumentType.getLong(ctx, "blocks"))))))
                .then(class_2170.method_9247("nearby")
                        .executes(ctx -> nearby(ctx.getSource().method_9207())))
                .then(class_2170.method_9247("place")
                        .requires(PlayerTypePermissions::canUseBankerCommands)
                        .then(class_2170.method_9247("add")
                                .then(class_2170.method_9244("name", StringArgumentType.string())
                                        .then(class_2170.method_9244("pos1", class_2262.method_9698())
                                                .then(class_2170.method_9244("pos2", class_2262.method_9698())
                                                        .then(class_2170.method_9244("faction", StringArgumentType.string())
                                                                .executes(ctx -> addPlace(
                                                                        ctx.getSource(),
                                                                        StringArgumentType.getString(ctx, "name"),
                                                                        class_2262.method_48299(ctx, "pos1"),
                                                                        class_2262.method_48299(ctx, "pos2"),
                                                                        StringArgumentType.getString(ctx, "faction")
                                                                )))))))
                        .then(class_2170.method_9247("remove")
                                .then(class_2170.method_9244("name", StringArgumentType.string())
                                        .executes(ctx -> removePlace(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                        .then(class_2170.method_9247("list")
                                .executes(ctx -> listPlaces(ctx.getSource()))));

        dispatcher.register(builder);
    }

    /**
     * Sends the cents balance, the block balance, the auto-storage state and a split of the
     * balance into 13 denomination counts. The counts fill the translation's 13 trailing arguments
     * in order, from the largest denomination to the smallest.
     */
    static int showBalance(class_3222 player) {
        BankData bankData = BankData.get(player.method_5682());
        UUID uuid = player.method_5667();
        long balance = bankData.getBalance(uuid);
        long blocks = bankData.getBlockBalance(uuid);
        // Denomination counts come from the cents balance only; blocks are shown as their own
        // number and are not broken down.
        long[] denoms = splitDenoms(balance);
        class_2561 autoStorageStatus = class_2561.method_43471(
                bankData.isAutoStorageEnabled(uuid)
                        ? "mcr_revorp_mod.bank.auto_storage.enabled"
                        : "mcr_revorp_mod.bank.auto_storage.disabled"
        );
        player.method_7353(class_2561.method_43469(
                        "mcr_revorp_mod.bank.balance",
                        CurrencyFormat.formatAmount(balance),
                        blocks,
                        autoStorageStatus,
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
                        denoms[12])
                .method_27692(class_124.field_1060), false);
        // The command result is the balance clamped to int range, so a balance of 0 returns 0 and
        // anything above Integer.MAX_VALUE returns Integer.MAX_VALUE.
        return (int) Math.min(Integer.MAX_VALUE, balance);
    }

    /**
     * Moves amount dollars from the target's pocket emeralds into the bank. Returns 1 on success
     * and 0 on any refusal. The permission error goes to the source, and every other message goes
     * to the target.
     */
    private static int depositFromPocket(class_2168 source, class_3222 target, long amount) {
        // Acting on oneself needs no banker rights. Any other source, including one with no player
        // at all, must pass canUseBankerCommandsForTarget.
        if (!isSelf(source, target) && !PlayerTypePermissions.canUseBankerCommandsForTarget(source, target)) {
            PlayerTypePermissions.sendBankerRequiredError(source);
            return 0;
        }

        BankData bankData = BankData.get(target.method_5682());
        // Proximity is tested on the target, not the source, so a banker acting on someone else
        // still needs that player standing near a Bank branch.
        Optional<BankData.BankBranch> branch = requireNearbyBranchForDeposit(target, bankData);
        if (branch.isEmpty()) {
            return 0;
        }

        UUID uuid = target.method_5667();
        // Every later check, debit and message uses this converted cents value, never the raw
        // dollar argument.
        long amountCents = CurrencyFormat.dollarsToCents(amount);
        long remainingCapacity = bankData.getAvailableDepositCapacity(uuid);
        // Checked before anything leaves the pocket, so a full account refuses the request without
        // touching the inventory.
        if (remainingCapacity < amountCents) {
            target.method_7353(class_2561.method_43469(
                            "mcr_revorp_mod.bank.error.storage_limit_reached",
                            CurrencyFormat.formatAmount(BankData.MAX_BANK_CENTS),
                            BankData.MAX_BANK_BLOCKS)
                    .method_27692(class_124.field_1061), false);
            return 0;
        }
        // On failure nothing has changed yet. Past this point the emeralds have already left the
        // pocket, so every later exit must account for them.
        if (!EmeraldCurrency.withdraw(target, amountCents)) {
            target.method_7353(class_2561.method_43471("mcr_revorp_mod.bank.error.not_enough_pocket_emeralds").method_27692(class_124.field_1061), false);
            return 0;
        }

        // The bank may accept less than requested even after the capacity check. In that case the
        // part it did not take is paid back into the pocket and the command fails.
        long deposited = bankData.deposit(uuid, amountCents);
        // deposit returns the cents it actually stored. For example, asking for 500 when only 300
        // fit sends 200 back to the pocket.
        if (deposited < amountCents) {
            EmeraldCurrency.deposit(target, amountCents - deposited);
            target.method_7353(class_2561.method_43469(
                            "mcr_revorp_mod.bank.error.storage_limit_reached",
                            CurrencyFormat.formatAmount(BankData.MAX_BANK_CENTS),
                            BankData.MAX_BANK_BLOCKS)
                    .method_27692(class_124.field_1061), false);
            return 0;
        }
        // Read after the deposit, so the success message shows the new total.
        long balance = bankData.getBalance(uuid);

        target.method_7353(class_2561.method_43469(
                        "mcr_revorp_mod.bank.success.deposit_from_pocket",
                        CurrencyFormat.formatAmount(amountCents),
                        branch.get().name(),
                        CurrencyFormat.formatAmount(balance))
                .method_27692(class_124.field_1060), false);
        return 1;
    }

    /**
     * Same order of checks as depositFromPocket, but WalletData is the source store. subtract
     * returns false when the wallet lacks the sum, and then nothing has moved.
     */
    private static int depositFromWallet(class_2168 source, class_3222 target, long amount) {
        if (!isSelf(source, target) && !PlayerTypePermissions.canUseBankerCommandsForTarget(source, target)) {
            PlayerTypePermissions.sendBankerRequiredError(source);
            return 0;
        }

        BankData bankData = BankData.get(target.method_5682());
        Optional<BankData.BankBranch> branch = requireNearbyBranchForDeposit(target, bankData);
        if (branch.isEmpty()) {
            return 0;
        }

        UUID uuid = target.method_5667();
        long amountCents = CurrencyFormat.dollarsToCents(amount);
        long remainingCapacity = bankData.getAvailableDepositCapacity(uuid);
        // Runs before the wallet is debited, so a full bank leaves the wallet unchanged and needs
        // no client sync.
        if (remainingCapacity < amountCents) {
            target.method_7353(class_2561.method_43469(
                            "mcr_revorp_mod.bank.error.storage_limit_reached",
                            CurrencyFormat.formatAmount(BankData.MAX_BANK_CENTS),
                            BankData.MAX_BANK_BLOCKS)
                    .method_27692(class_124.field_1061), false);
            return 0;
        }

        WalletData walletData = WalletData.get(target.method_5682());
        if (!walletData.subtract(uuid, amountCents)) {
            target.method_7353(class_2561.method_43471("mcr_revorp_mod.bank.error.not_enough_wallet_emeralds").method_27692(class_124.field_1061), false);
            return 0;
        }

        long deposited = bankData.deposit(uuid, amountCents);
        // What the bank did not take is added back to the wallet. The client is synced because the
        // wallet changed twice on this path.
        if (deposited < amountCents) {
            // add puts back only the part the bank did not store. For example, 500 requested and
            // 350 deposited returns 150 to the wallet.
            walletData.add(uuid, amountCents - deposited);
            WalletNetworking.syncPlayer(target);
            target.method_7353(class_2561.method_43469(
                            "mcr_revorp_mod.bank.error.storage_limit_reached",
                            CurrencyFormat.formatAmount(BankData.MAX_BANK_CENTS),
                            BankData.MAX_BANK_BLOCKS)
                    .method_27692(class_124.field_1061), false);
            return 0;
        }

        // The wallet was debited, so the client is synced before the success message quotes the
        // new wallet balance.
        WalletNetworking.syncPlayer(target);
        long bankBalance = bankData.getBalance(uuid);
        long walletBalance = walletData.getBalance(uuid);
        target.method_7353(class_2561.method_43469(
                        "mcr_revorp_mod.bank.success.deposit_from_wallet",
                        CurrencyFormat.formatAmount(amountCents),
                        branch.get().name(),
                        CurrencyFormat.formatAmount(bankBalance),
                        CurrencyFormat.formatAmount(walletBalance))
                .method_27692(class_124.field_1060), false);
        return 1;
    }

    /**
     * Moves cents from the bank into the pocket as emeralds. Only the bank debit can refuse here,
     * because no capacity check runs on the pocket side.
     */
    private static int withdrawToPocket(class_2168 source, class_3222 target, long amount) {
        if (!isSelf(source, target) && !PlayerTypePermissions.canUseBankerCommandsForTarget(source, target)) {
            PlayerTypePermissions.sendBankerRequiredError(source);
            return 0;
        }

        BankData bankData = BankData.get(target.method_5682());
        Optional<BankData.BankBranch> branch = requireNearbyBranchForWithdraw(target, bankData);
        if (branch.isEmpty()) {
            return 0;
        }

        long amountCents = CurrencyFormat.dollarsToCents(amount);
        // withdraw returns false when the bank balance is short, and at that point neither store
        // has changed.
        if (!bankData.withdraw(target.method_5667(), amountCents)) {
            target.method_7353(class_2561.method_43471("mcr_revorp_mod.bank.error.insufficient_bank_balance").method_27692(class_124.field_1061), false);
            return 0;
        }

        // Runs only after the bank debit succeeded, so the pocket is credited at most once per
        // successful withdrawal.
        EmeraldCurrency.deposit(target, amountCents);
        long balance = bankData.getBalance(target.method_5667());

        target.method_7353(class_2561.method_43469(
                        "mcr_revorp_mod.bank.success.withdraw_to_pocket",
                        CurrencyFormat.formatAmount(amountCents),
                        branch.get().name(),
                        CurrencyFormat.formatAmount(balance))
                .method_27692(class_124.field_1054), false);
        return 1;
    }

    /**
     * Bank-to-wallet transfer guarded on both ends: wallet headroom is checked first, then the
     * bank balance, then the amount the wallet actually accepts.
     */
    private static int withdrawToWallet(class_2168 source, class_3222 target, long amount) {
        if (!isSelf(source, target) && !PlayerTypePermissions.canUseBankerCommandsForTarget(source, target)) {
            PlayerTypePermissions.sendBankerRequiredError(source);
            return 0;
        }

        BankData bankData = BankData.get(target.method_5682());
        Optional<BankData.BankBranch> branch = requireNearbyBranchForWithdraw(target, bankData);
        if (branch.isEmpty()) {
            return 0;
        }

        WalletData walletData = WalletData.get(target.method_5682());
        long amountCents = CurrencyFormat.dollarsToCents(amount);
        long remainingCapacity = walletData.getRemainingCapacity(target.method_5667());
        // Refusing here, before the bank is touched, means a full wallet costs nothing and nothing
        // needs undoing.
        if (remainingCapacity < amountCents) {
            target.method_7353(class_2561.method_43469(
                            "mcr_revorp_mod.bank.error.wallet_limit_reached",
                            CurrencyFormat.formatAmount(WalletData.MAX_WALLET_CENTS))
                    .method_27692(class_124.field_1061), false);
            return 0;
        }

        if (!bankData.withdraw(target.method_5667(), amountCents)) {
            target.method_7353(class_2561.method_43471("mcr_revorp_mod.bank.error.insufficient_bank_balance").method_27692(class_124.field_1061), false);
            return 0;
        }

        // add reports how much it actually stored. If that is less than requested, the part it did
        // not store goes back into the bank and the command fails.
        long added = walletData.add(target.method_5667(), amountCents);
        // Any cents the wallet rejected are deposited back into the bank. For example, 1,000
        // withdrawn with 600 stored puts 400 back.
        if (added < amountCents) {
            bankData.deposit(target.method_5667(), amountCents - added);
            target.method_7353(class_2561.method_43469(
                            "mcr_revorp_mod.bank.error.wallet_limit_reached",
                            CurrencyFormat.formatAmount(WalletData.MAX_WALLET_CENTS))
                    .method_27692(class_124.field_1061), false);
            return 0;
        }

        // Synced only on the success path, after both stores are final.
        WalletNetworking.syncPlayer(target);
        long bankBalance = bankData.getBalance(target.method_5667());
        long walletBalance = walletData.getBalance(target.method_5667());
        target.method_7353(class_2561.method_43469(
                        "mcr_revorp_mod.bank.success.withdraw_to_wallet",
                        CurrencyFormat.formatAmount(amountCents),
                        branch.get().name(),
                        CurrencyFormat.formatAmount(bankBalance),
                        CurrencyFormat.formatAmount(walletBalance))
                .method_27692(class_124.field_1054), false);
        return 1;
    }

    /**
     * Read-only report of the executing player's flag. It always returns 1, whichever state is
     * shown.
     */
    private static int autoStorageStatus(class_3222 player) {
        BankData bankData = BankData.get(player.method_5682());
        class_2561 status = class_2561.method_43471(
                bankData.isAutoStorageEnabled(player.method_5667())
                        ? "mcr_revorp_mod.bank.auto_storage.enabled"
                        : "mcr_revorp_mod.bank.auto_storage.disabled"
        );
        player.method_7353(class_2561.method_43469("mcr_revorp_mod.bank.auto_storage.status", status)
                .method_27692(class_124.field_1075), false);
        return 1;
    }

    /**
     * Sets the flag for the executing player only. No permission or branch proximity is required,
     * and setting the value it already has still succeeds with the same message.
     */
    private static int setAutoStorage(class_3222 player, boolean enabled) {
        BankData bankData = BankData.get(player.method_5682());
        bankData.setAutoStorageEnabled(player.method_5667(), enabled);
        player.method_7353(class_2561.method_43471(
                        enabled
                                ? "mcr_revorp_mod.bank.auto_storage.enabled_message"
                                : "mcr_revorp_mod.bank.auto_storage.disabled_message")
                .method_27692(class_124.field_1060), false);
        return 1;
    }

    /**
     * Turns bank balance into blocks at CENTS_PER_BLOCK each. It uses the deposit proximity check,
     * so a missing branch yields the deposit-worded error.
     */
    private static int convertToBlocks(class_3222 player, long blocksToCreate) {
        BankData bankData = BankData.get(player.method_5682());
        Optional<BankData.BankBranch> branch = requireNearbyBranchForDeposit(player, bankData);
        if (branch.isEmpty()) {
            return 0;
        }

        UUID uuid = player.method_5667();
        // For example, 3 blocks at the 900 rate need 2,700 from the balance. The balance test runs
        // before the block limit test, so a player short on both sees the balance error.
        long requiredEmeralds = blocksToCreate * BankData.CENTS_PER_BLOCK;
        if (bankData.getBalance(uuid) < requiredEmeralds) {
            player.method_7353(class_2561.method_43471("mcr_revorp_mod.bank.error.not_enough_bank_emeralds").method_27692(class_124.field_1061), false);
            return 0;
        }

        long currentBlocks = bankData.getBlockBalance(uuid);
        // Math.max keeps the headroom at zero or more even if the stored block count already
        // exceeds MAX_BANK_BLOCKS. With a limit of 100 and 97 held, the headroom is 3, so asking
        // for 4 is refused.
        long remainingCapacity = Math.max(0, BankData.MAX_BANK_BLOCKS - currentBlocks);
        if (blocksToCreate > remainingCapacity) {
            player.method_7353(class_2561.method_43469(
                            "mcr_revorp_mod.bank.error.block_limit_reached",
                            BankData.MAX_BANK_BLOCKS)
                    .method_27692(class_124.field_1061), false);
            return 0;
        }

        // The checks above give specific messages, but convertEmeraldsToBlocks can still refuse on
        // its own, which shows the generic conversion error.
        if (!bankData.convertEmeraldsToBlocks(uuid, blocksToCreate)) {
            player.method_7353(class_2561.method_43471("mcr_revorp_mod.bank.error.conversion_failed").method_27692(class_124.field_1061), false);
            return 0;
        }

        player.method_7353(class_2561.method_43469(
                        "mcr_revorp_mod.bank.success.converted_to_blocks",
                        blocksToCreate,
                        CurrencyFormat.formatAmount(bankData.getBalance(uuid)),
                        bankData.getBlockBalance(uuid))
                .method_27692(class_124.field_1060), false);
        return 1;
    }

    /**
     * Turns stored blocks back into balance. It uses the withdraw proximity check, so a missing
     * branch yields the withdraw-worded error.
     */
    private static int convertToEmeralds(class_3222 player, long blocksToBreak) {
        BankData bankData = BankData.get(player.method_5682());
        Optional<BankData.BankBranch> branch = requireNearbyBranchForWithdraw(player, bankData);
        if (branch.isEmpty()) {
            return 0;
        }

        UUID uuid = player.method_5667();
        // Checked before the balance limit, so a player without enough blocks never sees the limit
        // message.
        if (bankData.getBlockBalance(uuid) < blocksToBreak) {
            player.method_7353(class_2561.method_43471("mcr_revorp_mod.bank.error.not_enough_bank_blocks").method_27692(class_124.field_1061), false);
            return 0;
        }

        // Each block returns 900 balance units; 10 blocks add 9,000. The result must not push the
        // balance past MAX_BANK_CENTS.
        long emeraldGain = blocksToBreak * BankData.CENTS_PER_BLOCK;
        if (bankData.getBalance(uuid) + emeraldGain > BankData.MAX_BANK_CENTS) {
            player.method_7353(class_2561.method_43469(
                            "mcr_revorp_mod.bank.error.emerald_limit_reached",
                            CurrencyFormat.formatAmount(BankData.MAX_BANK_CENTS))
                    .method_27692(class_124.field_1061), false);
            return 0;
        }

        // As with the opposite direction, BankData has the final say, and a refusal here leaves a
        // generic error.
        if (!bankData.convertBlocksToEmeralds(uuid, blocksToBreak)) {
            player.method_7353(class_2561.method_43471("mcr_revorp_mod.bank.error.conversion_failed").method_27692(class_124.field_1061), false);
            return 0;
        }

        player.method_7353(class_2561.method_43469(
                        "mcr_revorp_mod.bank.success.converted_to_emeralds",
                        blocksToBreak,
                        CurrencyFormat.formatAmount(bankData.getBalance(uuid)),
                        bankData.getBlockBalance(uuid))
                .method_27692(class_124.field_1060), false);
        return 1;
    }

    /**
     * Sends the deposit-worded error when no branch is found and returns the same Optional, so
     * callers only need to test isEmpty and return 0.
     */
    private static Optional<BankData.BankBranch> requireNearbyBranchForDeposit(class_3222 player, BankData bankData) {
        Optional<BankData.BankBranch> branch = bankData.findNearbyBranch(player, REQUIRED_FACTION);
        if (branch.isEmpty()) {
            player.method_7353(class_2561.method_43471("mcr_revorp_mod.bank.error.must_be_near_branch_to_deposit").method_27692(class_124.field_1061), false);
        }
        return branch;
    }

    /**
     * Same lookup as the deposit variant; only the error key differs.
     */
    private static Optional<BankData.BankBranch> requireNearbyBranchForWithdraw(class_3222 player, BankData bankData) {
        Optional<BankData.BankBranch> branch = bankData.findNearbyBranch(player, REQUIRED_FACTION);
        if (branch.isEmpty()) {
            player.method_7353(class_2561.method_43471("mcr_revorp_mod.bank.error.must_be_near_branch_to_withdraw").method_27692(class_124.field_1061), false);
        }
        return branch;
    }

    /**
     * Compares by UUID. A null from method_44023 means the source has no such player, which always
     * counts as not self and sends the request to the banker permission check.
     */
    private static boolean isSelf(class_2168 source, class_3222 target) {
        class_3222 sourcePlayer = source.method_44023();
        return sourcePlayer != null && sourcePlayer.method_5667().equals(target.method_5667());
    }

    /**
     * Greedy split over fixed denominations from largest to smallest, so each count takes as much
     * as possible before the next one. A negative amount clamps to 0 and yields all zero counts.
     */
    private static long[] splitDenoms(long amount) {
        long value = Math.max(0, amount);
        // Trace for 3785: one 2000 leaves 1785, one 1000 leaves 785, one 500 leaves 285, one 200
        // leaves 85, one 50 leaves 35, one 20 leaves 15, one 10 leaves 5, and one 5 leaves 0. The
        // final 1 entry guarantees the remainder always reaches zero.
        long[] denoms = new long[]{10000, 5000, 2000, 1000, 500, 200, 100, 50, 20, 10, 5, 2, 1};
        long[] counts = new long[denoms.length];
        for (int i = 0; i < denoms.length; i++) {
            counts[i] = value / denoms[i];
            value -= counts[i] * denoms[i];
        }
        return counts;
    }

    /**
     * Reports whichever branch findNearbyBranch returns, with its faction and both corners.
     * Returns 1 when one is found and 0 with an error otherwise.
     */
    private static int nearby(class_3222 player) {
        BankData bankData = BankData.get(player.method_5682());
        Optional<BankData.BankBranch> branch = bankData.findNearbyBranch(player, REQUIRED_FACTION);

        if (branch.isPresent()) {
            BankData.BankBranch branchData = branch.get();
            player.method_7353(class_2561.method_43469(
                            "mcr_revorp_mod.bank.nearby_branch",
                            branchData.name(),
                            branchData.faction(),
                            branchData.pos1().method_23854(),
                            branchData.pos2().method_23854())
                    .method_27692(class_124.field_1075), false);
            return 1;
        }

        player.method_7353(class_2561.method_43471("mcr_revorp_mod.bank.error.no_branch_nearby").method_27692(class_124.field_1061), false);
        return 0;
    }

    /**
     * Creates a branch from two corner positions in the dimension the command runs in. Name and
     * faction are cleaned before the empty test, so a name of only spaces trims to empty and is
     * rejected.
     */
    private static int addPlace(class_2168 source, String name, class_2338 p1, class_2338 p2, String faction) {
        BankData bankData = BankData.get(source.method_9211());
        String safeName = sanitizeName(name);
        String safeFaction = sanitizeFaction(faction);
        // Taken from the source's world rather than from the positions, so a branch always belongs
        // to the dimension where the command was issued.
        String dimension = source.method_9225().method_27983().method_29177().toString();

        if (safeName.isEmpty()) {
            source.method_9213(class_2561.method_43471("mcr_revorp_mod.bank.error.branch_name_empty"));
            return 0;
        }

        BankData.BankBranch branch = new BankData.BankBranch(safeName, safeFaction, dimension, p1, p2);
        // addBranch returning false is reported as an existing branch, and nothing is stored.
        if (!bankData.addBranch(branch)) {
            source.method_9213(class_2561.method_43471("mcr_revorp_mod.bank.error.branch_exists"));
            return 0;
        }

        // Feedback quotes the cleaned name and faction, so the user sees exactly the values that
        // were stored rather than their raw input.
        source.method_9226(() -> class_2561.method_43469(
                        "mcr_revorp_mod.bank.success.branch_added",
                        safeName,
                        branch.pos1().method_23854(),
                        branch.pos2().method_23854(),
                        safeFaction)
                .method_27692(class_124.field_1060), true);
        return 1;
    }

    /**
     * The name gets the same cleaning as in addPlace, so "Main " finds the branch stored as
     * "Main". A name over 40 characters matches the truncated form that was stored.
     */
    private static int removePlace(class_2168 source, String name) {
        BankData bankData = BankData.get(source.method_9211());
        String safeName = sanitizeName(name);

        if (safeName.isEmpty()) {
            source.method_9213(class_2561.method_43471("mcr_revorp_mod.bank.error.branch_name_empty"));
            return 0;
        }

        if (!bankData.removeBranch(safeName)) {
            source.method_9213(class_2561.method_43469("mcr_revorp_mod.bank.error.branch_not_found", safeName));
            return 0;
        }

        source.method_9226(() -> class_2561.method_43469("mcr_revorp_mod.bank.success.branch_removed", safeName)
                .method_27692(class_124.field_1054), true);
        return 1;
    }

    /**
     * Returns the number of branches listed, or 0 with a notice when none are configured.
     */
    private static int listPlaces(class_2168 source) {
        BankData bankData = BankData.get(source.method_9211());
        List<BankData.BankBranch> branches = bankData.listBranches();

        if (branches.isEmpty()) {
            source.method_9226(() -> class_2561.method_43471("mcr_revorp_mod.bank.info.no_branches_configured").method_27692(class_124.field_1061), false);
            return 0;
        }

        source.method_9226(() -> class_2561.method_43471("mcr_revorp_mod.bank.info.configured_branches").method_27692(class_124.field_1075), false);
        for (BankData.BankBranch branch : branches) {
            // Each branch becomes one literal text line. The lambda captures the loop variable,
            // which is a fresh effectively final variable on each iteration.
            source.method_9226(() -> class_2561.method_43470(
                            "- " + branch.name()
                                    + " | faction=" + branch.faction()
                                    + " | dim=" + branch.dimensionId()
                                    + " | pos1=" + branch.pos1().method_23854()
                                    + " | pos2=" + branch.pos2().method_23854())
                    .method_27692(class_124.field_1080), false);
        }

        return branches.size();
    }

    /**
     * Null becomes the empty string, which both callers reject. Otherwise the name is trimmed
     * first and then capped at 40 characters, so a 45-character name keeps its first 40 and
     * surrounding spaces don't count toward the limit.
     */
    private static String sanitizeName(String raw) {
        if (raw == null) {
            return "";
        }
        String trimmed = raw.trim();
        return trimmed.length() > 40 ? trimmed.substring(0, 40) : trimmed;
    }

    /**
     * Null or blank falls back to REQUIRED_FACTION, so a quoted "" or "  " becomes Bank. Otherwise
     * the faction is trimmed and capped at 30 characters, measured after trimming.
     */
    private static String sanitizeFaction(String raw) {
        if (raw == null || raw.trim().isEmpty()) {
            return REQUIRED_FACTION;
        }

        String trimmed = raw.trim();
        return trimmed.length() > 30 ? trimmed.substring(0, 30) : trimmed;
    }
}
