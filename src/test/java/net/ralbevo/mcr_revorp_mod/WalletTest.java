/*
 * Exercises /wallet: the balance with its denomination split, banker-only access to other players,
 * cash deposits with change, payouts with the largest pieces first, payments between players, add
 * and take, the wallet screen, the hud, syncing on join, and the wallet cap.
 */
package net.ralbevo.mcr_revorp_mod;

import static net.ralbevo.mcr_revorp_mod.Host.assertNotShown;
import static net.ralbevo.mcr_revorp_mod.Host.assertShown;

import java.util.List;

import org.junit.jupiter.api.Test;

class WalletTest {
    /**
     * 188 = 100 + 50 + 20 + 10 + 5 + 2 + 1, so the split has one of each dollar note and no cents.
     */
    private static final String SPLIT_188 = "($100 x1, $50 x1, $20 x1, $10 x1, $5 x1, $2 x1, $1 x1, 50c x0, 20c x0, 10c x0, 5c x0, 2c x0, 1c x0)";

    @Test
    void balanceShowsTheSplitAndAnotherPlayersNeedsABanker() {
        // Bob is refused until the banker tag, and then sees the same split Alice does.
        List<String> out = Host.run("join Alice", "join Bob", "console /wallet add Alice 188", "Alice /wallet balance",
                "Bob /wallet balance Alice", "tag Bob banker", "Bob /wallet balance Alice");
        assertShown(out, "[Alice] Alice's wallet: $188.00 " + SPLIT_188, "[Bob] Only a banker can do that.",
                "[Bob] Alice's wallet: $188.00 " + SPLIT_188);
    }

    @Test
    void depositTakesCoinsAndGivesChange() {
        // The pocket holds $5.03. After paying $2, the remaining $3.03 comes back rebuilt from the
        // largest pieces: $2, $1, 2c and 1c. A cent in slot 4 would mean one cent too many.
        List<String> out = Host.run("join Alice", "give Alice mcr_revorp_mod:cent 3", "give Alice mcr_revorp_mod:dollar_5",
                "Alice /wallet deposit 2", "inv Alice");
        assertShown(out, "[Alice] Deposited $2.00 in cash into your wallet. Wallet balance: $2.00",
                "[inv Alice] 0 mcr_revorp_mod:dollar_2 x1", "[inv Alice] 1 mcr_revorp_mod:dollar_1 x1",
                "[inv Alice] 2 mcr_revorp_mod:cent_2 x1", "[inv Alice] 3 mcr_revorp_mod:cent x1");
        assertNotShown(out, "[inv Alice] 4 mcr_revorp_mod:cent x1");
    }

    @Test
    void withdrawPaysOutTheLargestCoinsFirst() {
        // 188 is paid as one note of each value from $100 down to $1, in slots 0 through 6.
        List<String> out = Host.run("join Alice", "console /wallet add Alice 188", "Alice /wallet withdraw 188", "inv Alice");
        assertShown(out, "[Alice] Withdrew $188.00 in cash from your wallet. Wallet balance: $0.00",
                "[inv Alice] 0 mcr_revorp_mod:dollar_100 x1", "[inv Alice] 6 mcr_revorp_mod:dollar_1 x1");
    }

    @Test
    void payMovesMoneyAndRefusesSelfAndShortfall() {
        // The first payment leaves Alice $6, so paying herself is refused, and 7 is more than she
        // holds.
        List<String> out = Host.run("join Alice", "join Bob", "console /wallet add Alice 10", "Alice /wallet pay Bob 4",
                "Alice /wallet pay Alice 1", "Alice /wallet pay Bob 7");
        assertShown(out, "[Alice] You sent $4.00 to Bob. Wallet balance: $6.00", "[Bob] You received $4.00 from Alice. Wallet balance: $4.00",
                "[Alice] You cannot pay yourself.", "[Alice] There is not enough money in your wallet.");
    }

    @Test
    void addAndTakeNeedABankerOrOp() {
        // Bob starts with neither a tag nor op. Op allows take, and a second take of 3 from the
        // remaining $2 is refused.
        List<String> out = Host.run("join Alice", "join Bob", "Bob /wallet add Alice 5", "console /wallet add Alice 5",
                "op Bob", "Bob /wallet take Alice 3", "Bob /wallet take Alice 3");
        assertShown(out, "[Bob] Only a banker can do that.", "[console] Added $5.00 to Alice's wallet. New balance: $5.00",
                "[Bob] Took $3.00 from Alice's wallet. New balance: $2.00", "[Bob] Alice does not have enough money in their wallet.");
    }

    @Test
    void guiShowsWalletAndPocketAndCloses() {
        // A cent_50 coin shows as Cash: $0.50. Close empties the screen, and the console cannot
        // open the wallet screen because it is not a player.
        List<String> out = Host.run("join Alice", "console /wallet add Alice 7", "give Alice mcr_revorp_mod:cent_50",
                "Alice /wallet gui", "screen", "click Close", "screen", "console /wallet gui");
        assertShown(out, "[screen] Wallet", "[screen] Wallet: $7.00", "[screen] Cash: $0.50", "[screen] no screen is open",
                "[console] Only players can open the wallet screen.");
    }

    @Test
    void hudShowsWalletAndPocketTotals() {
        // The hud sums the $3 wallet and the $20 note separately.
        List<String> out = Host.run("join Alice", "console /wallet add Alice 3", "give Alice mcr_revorp_mod:dollar_20", "hud");
        assertShown(out, "[hud] Wallet: $3.00 | Cash: $20.00 @ 146,216");
    }

    @Test
    void balanceIsSyncedOnJoin() {
        // Alice's balance changes while another player is the client's, so only the join can bring it.
        List<String> out = Host.run("join Carol", "join Alice", "console /wallet add Alice 5", "leave Carol", "leave Alice",
                "join Alice", "hud");
        // After Alice rejoins as the only player, the hud shows the $5.00 that was added while
        // Carol was the client's player.
        assertShown(out, "[hud] Wallet: $5.00 | Cash: $0.00 @ 152,216");
    }

    @Test
    void walletCapRefusesBeforeCoinsLeaveThePocket() {
        // 999999 is accepted, but adding 2 would pass the $1000000.00 cap, so it is refused. The
        // $2 deposit is refused too, and the note stays in slot 0. The split reads 9999 x $100 +
        // 50 + 2 x 20 + 5 + 2 x 2 = 999999.
        List<String> out = Host.run("join Alice", "console /wallet add Alice 999999", "console /wallet add Alice 2",
                "give Alice mcr_revorp_mod:dollar_2", "Alice /wallet deposit 2", "inv Alice", "Alice /wallet balance");
        // The refused add credits nothing either.
        assertShown(out, "[console] Wallet limit reached: a wallet can hold at most $1000000.00.",
                "[Alice] Wallet limit reached: a wallet can hold at most $1000000.00.", "[inv Alice] 0 mcr_revorp_mod:dollar_2 x1",
                "[Alice] Alice's wallet: $999999.00 ($100 x9999, $50 x1, $20 x2, $10 x0, $5 x1, $2 x2, $1 x0, 50c x0, 20c x0, 10c x0, 5c x0, 2c x0, 1c x0)");
    }
}
