/*
 * Exercises the /bank commands through the host: balances with their denomination breakdown,
 * deposits and withdrawals that need a branch, banker-only actions, auto-storage, block
 * conversion, branch placement and branch bounds, and what happens at the account cap. Most tests
 * place the Main branch with BANK so that it covers the join spot.
 */
package net.ralbevo.mcr_revorp_mod;

import static net.ralbevo.mcr_revorp_mod.Host.BANK;
import static net.ralbevo.mcr_revorp_mod.Host.assertShown;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class BankTest {
    /**
     * This is the breakdown for a zero balance, from $100 down to 1c, which the balance line
     * prints after the auto-storage state.
     */
    private static final String NO_COINS = "($100 x0, $50 x0, $20 x0, $10 x0, $5 x0, $2 x0, $1 x0, 50c x0, 20c x0, 10c x0, 5c x0, 2c x0, 1c x0)";

    @Test
    void balanceShowsCentsBlocksAndAutoStorage() {
        List<String> out = Host.run("join Alice", "Alice /bank balance");
        assertShown(out, "[Alice] Bank balance: $0.00 | Blocks: 0 | Auto-storage: disabled " + NO_COINS);
    }

    @Test
    void depositFromPocketOrWalletOnlyInsideABranch() {
        // The deposit of 1 comes before BANK, so it is refused for location. Inside the branch the
        // $10 note and the $5 from the wallet go in, and the empty inventory shows the note was
        // taken.
        List<String> out = Host.run("join Alice", "give Alice mcr_revorp_mod:dollar_10", "console /wallet add Alice 5",
                "Alice /bank deposit 1", BANK, "Alice /bank deposit 10", "Alice /bank deposit wallet 5", "inv Alice");
        assertShown(out, "[Alice] You must be inside a bank branch to deposit.", "[Alice] Deposited $10.00 in cash at Main. Bank balance: $10.00",
                "[Alice] Deposited $5.00 from your wallet at Main. Bank balance: $15.00, wallet: $0.00", "[inv Alice] empty");
    }

    @Test
    void depositForAnotherPlayerNeedsABanker() {
        // Bob's first deposit for Alice is refused. After the banker tag the money leaves Alice's
        // wallet, and the confirmation goes to Alice rather than to Bob.
        List<String> out = Host.run("join Alice", "join Bob", BANK, "console /wallet add Alice 5", "Bob /bank deposit Alice 5 wallet",
                "tag Bob banker", "Bob /bank deposit Alice 5 wallet");
        assertShown(out, "[Bob] Only a banker can do that.", "[Alice] Deposited $5.00 from your wallet at Main. Bank balance: $5.00, wallet: $0.00");
    }

    @Test
    void withdrawToPocketOrWallet() {
        // Trace: $30 goes into the bank. Withdrawing 20 in cash leaves 10 and withdrawing 5 to the
        // wallet leaves 5, so withdrawing 6 fails. The pocket then holds only the $20 note. At 50
        // 64 50 Alice is outside the box, so the last withdrawal is refused for location.
        List<String> out = Host.run("join Alice", BANK, "console /wallet add Alice 30", "Alice /bank deposit wallet 30",
                "Alice /bank withdraw 20", "Alice /bank withdraw wallet 5", "Alice /bank withdraw 6", "inv Alice",
                "tp Alice 50 64 50", "Alice /bank withdraw 1");
        assertShown(out, "[Alice] Withdrew $20.00 in cash at Main. Bank balance: $10.00",
                "[Alice] Withdrew $5.00 to your wallet at Main. Bank balance: $5.00, wallet: $5.00",
                "[Alice] There is not enough money in your bank account.", "[inv Alice] 0 mcr_revorp_mod:dollar_20 x1",
                "[Alice] You must be inside a bank branch to withdraw.");
    }

    @Test
    void autoStorageShowsAndSwitches() {
        // No BANK line is given, so switching auto-storage works without being inside a branch.
        List<String> out = Host.run("join Alice", "Alice /bank auto_storage on", "Alice /bank auto_storage", "Alice /bank auto_storage off");
        assertShown(out, "[Alice] Auto-storage enabled: deposits beyond your balance limit will be stored as blocks.",
                "[Alice] Bank auto-storage is enabled.", "[Alice] Auto-storage disabled: deposits will no longer be stored as blocks.");
    }

    @Test
    void convertBetweenMoneyAndBlocks() {
        // With $20, three blocks are refused, while one block leaves $11, so each block costs $9.
        // With one block held, converting two back fails. The second run buys three blocks with
        // exactly $27 and gets 2 x 9 = $18 back for two of them.
        List<String> out = Host.run("join Alice", BANK, "console /wallet add Alice 20", "Alice /bank deposit wallet 20",
                "Alice /bank convert to_blocks 3", "Alice /bank convert to_blocks 1", "Alice /bank convert to_emeralds 2",
                "Alice /bank convert to_emeralds 2");
        assertShown(out, "[Alice] There is not enough money in your bank account to make that many blocks.",
                "[Alice] Converted money into 1 blocks. Bank balance: $11.00, blocks: 1",
                "[Alice] You do not have that many blocks in the bank.");
        out = Host.run("join Alice", BANK, "console /wallet add Alice 27", "Alice /bank deposit wallet 27",
                "Alice /bank convert to_blocks 3", "Alice /bank convert to_emeralds 2");
        assertShown(out, "[Alice] Converted money into 3 blocks. Bank balance: $0.00, blocks: 3",
                "[Alice] Converted 2 blocks back into money. Bank balance: $18.00, blocks: 1");
    }

    @Test
    void nearbyNamesTheBranchAroundThePlayer() {
        // The join spot 0.5 64 0.5 lies in the Main box of -5..5. x = 20 is outside it.
        List<String> out = Host.run("join Alice", BANK, "Alice /bank nearby", "tp Alice 20 64 0", "Alice /bank nearby");
        assertShown(out, "[Alice] You are in bank branch Main (faction: Bank), from [-5, 60, -5] to [5, 70, 5].",
                "[Alice] You are not inside a bank branch.");
    }

    @Test
    void placeAddRemoveListForBankersOnly() {
        // Before the banker tag, Brigadier treats bank place as an unknown command for Alice.
        // Corners given max-first are stored min-first. "NORTH SIDE " differs only in case and a
        // trailing space, yet it is refused as a duplicate. Removal reports names that match
        // nothing.
        List<String> out = Host.run("join Alice", "Alice /bank place list", "tag Alice banker", "Alice /bank place list",
                "Alice /bank place add \"North Side\" 10 70 10 0 60 0 Bank", "Alice /bank place add \"NORTH SIDE \" 0 0 0 1 1 1 Bank",
                "Alice /bank place list", "Alice /bank place remove \"North Side\"", "Alice /bank place remove Nowhere");
        assertShown(out, "[Alice] Unknown or incomplete command: bank place list", "[Alice] No bank branches have been set up.",
                "[Alice] Added bank branch North Side from [0, 60, 0] to [10, 70, 10] (faction: Bank).",
                "[Alice] A bank branch with that name already exists.",
                "[Alice] - North Side | faction=Bank | dim=minecraft:overworld | pos1=0, 60, 0 | pos2=10, 70, 10",
                "[Alice] Removed bank branch North Side.", "[Alice] No bank branch named Nowhere was found.");
    }

    @Test
    void enteringAndLeavingABranchShowsAMessage() {
        // Two ticks inside give one Entered message, and the count of 2 rules out repeats, so the
        // message fires on crossing the edge, not on every tick.
        List<String> out = Host.run("join Alice", BANK, "tick", "tick", "tp Alice 20 64 0", "tick");
        assertShown(out, "[Alice actionbar] Entered bank branch: Main", "[Alice actionbar] Left the bank branch");
        assertEquals(2, out.stream().filter(line -> line.startsWith("[Alice actionbar]")).count());
    }

    @Test
    void branchEdgesCountAsInside() {
        // Bounds include whole blocks: 5.9 and 70.9 fall in blocks 5 and 70, which are inside. 6
        // and -5.1 fall in blocks 6 and -6, which are outside. subList drops the first printed
        // line, so the three nearby answers must be the only other output.
        List<String> out = Host.run("join Alice", BANK, "tp Alice 5.9 70.9 -5", "Alice /bank nearby", "tp Alice 6 64 0",
                "Alice /bank nearby", "tp Alice -5.1 64 0", "Alice /bank nearby");
        assertEquals(List.of("[Alice] You are in bank branch Main (faction: Bank), from [-5, 60, -5] to [5, 70, 5].",
                "[Alice] You are not inside a bank branch.", "[Alice] You are not inside a bank branch."), out.subList(1, out.size()));
    }

    @Test
    void partialDepositPaysBackOnlyWhatTheBankDidNotTake() {
        // Of the $20 note, $5 fills the cents cap and $9 makes one block. The $6 left over comes
        // back as a $5 note and a $1 note. The balance breakdown shows the capped money as 10000
        // $100 notes.
        List<String> out = Host.run("join Alice", BANK, "console /wallet add Alice 999995", "Alice /bank deposit wallet 999995",
                "Alice /bank auto_storage on", "give Alice mcr_revorp_mod:dollar_20", "Alice /bank deposit 20", "Alice /bank balance", "inv Alice");
        // 20 dollars in: 5 fill the cents, 9 become one block, 6 come back.
        assertShown(out, "[Alice] Bank storage limit reached: an account can hold at most $1000000.00 and 1000000 blocks.",
                "[Alice] Bank balance: $1000000.00 | Blocks: 1 | Auto-storage: enabled ($100 x10000, $50 x0, $20 x0, $10 x0, $5 x0, $2 x0, $1 x0, 50c x0, 20c x0, 10c x0, 5c x0, 2c x0, 1c x0)",
                "[inv Alice] 0 mcr_revorp_mod:dollar_5 x1", "[inv Alice] 1 mcr_revorp_mod:dollar_1 x1");
    }

    @Test
    void depositAtTheCapWithoutAutoStorageTakesNothing() {
        // At the cap without auto-storage, the $1 note stays in slot 0. Once auto-storage is on, a
        // 9 deposit from two $5 notes succeeds, and the balance stays at $1000000.00.
        List<String> out = Host.run("join Alice", BANK, "console /wallet add Alice 1000000", "Alice /bank deposit wallet 1000000",
                "give Alice mcr_revorp_mod:dollar_1", "Alice /bank deposit 1", "inv Alice", "Alice /bank auto_storage on",
                "give Alice mcr_revorp_mod:dollar_5 2", "Alice /bank deposit 9", "Alice /bank balance");
        assertShown(out, "[Alice] Bank storage limit reached: an account can hold at most $1000000.00 and 1000000 blocks.",
                "[inv Alice] 0 mcr_revorp_mod:dollar_1 x1", "[Alice] Deposited $9.00 in cash at Main. Bank balance: $1000000.00");
    }
}
