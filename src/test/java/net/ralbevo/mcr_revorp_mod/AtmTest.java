/*
 * Drives the ATM through scripted host runs: opening it by command and by block, moving money both
 * ways with the screen's buttons, and parsing typed amounts on the client. Each test feeds a line
 * script to Host.run and checks the printed lines.
 */
package net.ralbevo.mcr_revorp_mod;

import static net.ralbevo.mcr_revorp_mod.Host.BANK;
import static net.ralbevo.mcr_revorp_mod.Host.assertShown;

import java.util.List;

import org.junit.jupiter.api.Test;

class AtmTest {
    @Test
    void atmCommandOpensTheScreenOnlyInsideABranch() {
        // The first /atm runs before BANK places the branch around the join spot, so no screen
        // opens. The second runs inside the branch and shows the ATM with a $0.00 bank balance.
        List<String> out = Host.run("join Alice", "Alice /atm", "screen", BANK, "Alice /atm", "screen");
        assertShown(out, "[Alice] You are not inside a bank branch.", "[screen] no screen is open", "[screen] ATM", "[screen] Bank: $0.00");
    }

    @Test
    void rightClickingTheAtmBlockOpensTheScreen() {
        // No branch is placed here, yet the block still opens the screen, so the block path skips
        // the branch check that /atm makes.
        List<String> out = Host.run("join Alice", "useblock Alice mcr_revorp_mod:atm", "screen");
        assertShown(out, "[screen] ATM", "[screen] Deposit cash");
    }

    @Test
    void screenDepositsWithdrawsRefreshesAndCloses() {
        // Trace: Alice starts with $20 in cash and $10 in her wallet. A 12.50 cash deposit leaves
        // $7.50 in cash, a 4 wallet deposit leaves $6, a 0.50 cash withdrawal brings cash to
        // $8.00, and a 1 wallet withdrawal brings the wallet to $7. The bank ends at 12.50 + 4 -
        // 0.50 - 1 = $15.00.
        List<String> out = Host.run("join Alice", BANK, "give Alice mcr_revorp_mod:dollar_20", "console /wallet add Alice 10", "Alice /atm",
                "type 0 12.50", "click Deposit cash", "type 0 4", "click Deposit from wallet", "type 0 0.5", "click Withdraw as cash",
                "type 0 1", "click Withdraw to wallet", "click Refresh", "screen", "click Close", "screen");
        assertShown(out, "[Alice] Deposited $12.50 in cash. Bank balance: $12.50",
                "[Alice] Deposited $4.00 from your wallet. Bank balance: $16.50, wallet: $6.00",
                "[Alice] Withdrew $0.50 in cash. Bank balance: $16.00",
                "[Alice] Withdrew $1.00 to your wallet. Bank balance: $15.00, wallet: $7.00",
                "[screen] Bank: $15.00", "[screen] Wallet: $7.00", "[screen] Cash: $8.00", "[screen] no screen is open");
    }

    @Test
    void partialDepositStillRefreshesTheScreen() {
        // The bank sits $5 below its cap when $20 in cash goes in. After the partial deposit the
        // screen shows the capped balance, one block and $6.00 of cash handed back, which shows
        // the screen refreshed.
        List<String> out = Host.run("join Alice", BANK, "console /wallet add Alice 999995", "Alice /bank deposit wallet 999995",
                "Alice /bank auto_storage on", "give Alice mcr_revorp_mod:dollar_20", "Alice /atm", "type 0 20", "click Deposit cash", "screen");
        assertShown(out, "[Alice] Bank storage limit reached: an account can hold at most $1000000.00 and 1000000 blocks.",
                "[screen] Bank: $1000000.00", "[screen] Blocks: 1", "[screen] Cash: $6.00");
    }

    @Test
    void amountIsParsedAsDollarsAndCentsAndBadOnesNeverReachTheServer() {
        List<String> out = Host.run("join Alice", BANK, "give Alice mcr_revorp_mod:dollar_5", "Alice /atm",
                "type 0 1,5", "click Deposit cash", "type 0 .5", "click Deposit cash", "type 0 3.", "click Deposit cash",
                "type 0 1.234", "click Deposit cash", "type 0 -2.50", "click Deposit cash", "type 0 0", "click Deposit cash",
                "type 0 abc", "click Deposit cash", "screen");
        // "1,5" is read as 1.50, and ".5" and "3." are accepted too. Those three deposits add up
        // to exactly the $5 note: 1.50 + 0.50 + 3.00.
        assertShown(out, "[Alice] Deposited $1.50 in cash. Bank balance: $1.50", "[Alice] Deposited $0.50 in cash. Bank balance: $2.00",
                "[Alice] Deposited $3.00 in cash. Bank balance: $5.00", "[screen] Bank: $5.00");
        String invalid = "[Alice actionbar] Enter a valid amount greater than zero, with at most two decimal places.";
        // The four rejected inputs are 1.234 (three decimals), -2.50, 0 and abc. Each gives this
        // action-bar warning, and none changes the bank balance.
        org.junit.jupiter.api.Assertions.assertEquals(4, out.stream().filter(invalid::equals).count());
    }
}
