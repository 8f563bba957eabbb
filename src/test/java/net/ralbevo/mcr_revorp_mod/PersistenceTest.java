/*
 * Checks that saved data survives host reloads, and that NBT stored as data_version 1 is read with
 * balances in dollars and branches as a centre and radius.
 */
package net.ralbevo.mcr_revorp_mod;

import static net.ralbevo.mcr_revorp_mod.Host.BANK;
import static net.ralbevo.mcr_revorp_mod.Host.HALL;
import static net.ralbevo.mcr_revorp_mod.Host.assertShown;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.ralbevo.mcr_revorp_mod.economy.BankData;
import net.ralbevo.mcr_revorp_mod.economy.WalletData;

import org.junit.jupiter.api.Test;

class PersistenceTest {
    @Test
    void balancesBranchesTownHallsAndAutoStorageSurviveARestart() {
        // Trace: a $7 wallet moves $3 to the bank and keeps $4. After a reload the wallet, the
        // bank, auto-storage, the branch and the hall all still show. After a second reload the 4
        // deposit still finds Main and brings the bank to $7.
        List<String> out = Host.run("join Alice", BANK, HALL, "console /wallet add Alice 7", "Alice /bank deposit wallet 3",
                "Alice /bank auto_storage on", "reload", "Alice /wallet balance", "Alice /bank balance",
                "Alice /bank nearby", "Alice /townhall nearby", "reload", "Alice /bank deposit wallet 4");
        assertShown(out,
                "[Alice] Alice's wallet: $4.00 ($100 x0, $50 x0, $20 x0, $10 x0, $5 x0, $2 x2, $1 x0, 50c x0, 20c x0, 10c x0, 5c x0, 2c x0, 1c x0)",
                "[Alice] Bank balance: $3.00 | Blocks: 0 | Auto-storage: enabled ($100 x0, $50 x0, $20 x0, $10 x0, $5 x0, $2 x1, $1 x1, 50c x0, 20c x0, 10c x0, 5c x0, 2c x0, 1c x0)",
                "[Alice] You are in bank branch Main (faction: Bank), from [-5, 60, -5] to [5, 70, 5].",
                "[Alice] You are in town hall Hall (faction: TownHall), from [-5, 60, -5] to [5, 70, 5].",
                "[Alice] Deposited $4.00 from your wallet at Main. Bank balance: $7.00, wallet: $0.00");
    }

    @Test
    void dataBeforeVersionTwoHoldsDollarsAndOldBranchesACentreAndRadius() {
        UUID alice = UUID.randomUUID();
        class_2487 entry = new class_2487();
        entry.method_10582("uuid", alice.toString());
        // In version 1 this amount means $25, and loading turns it into 2500 cents.
        entry.method_10569("amount", 25);
        class_2499 balances = new class_2499();
        balances.add(entry);
        class_2487 branch = new class_2487();
        branch.method_10582("name", "Old");
        branch.method_10582("faction", "Bank");
        branch.method_10582("dimension", "minecraft:overworld");
        branch.method_10569("x", 10);
        branch.method_10569("y", 64);
        branch.method_10569("z", 10);
        // The old branch shape has a centre at 10, 64, 10 and a radius of 2, with no corners.
        branch.method_10569("radius", 2);
        class_2499 branches = new class_2499();
        branches.add(branch);
        class_2487 nbt = new class_2487();
        // A data_version of 1 makes both readers take the old format.
        nbt.method_10569("data_version", 1);
        nbt.method_10566("balances", balances);
        nbt.method_10566("branches", branches);

        // WalletData reads the same balances list and scales it the same way as BankData.
        assertEquals(2500L, WalletData.fromNbt(nbt).getBalance(alice));
        BankData bank = BankData.fromNbt(nbt);
        assertEquals(2500L, bank.getBalance(alice));
        BankData.BankBranch old = bank.listBranches().get(0);
        // Radius 2 around the centre spans blocks 8 to 12 on each axis with the ends included, so
        // 8, 62, 12.9 is inside and x = 13 is outside.
        assertTrue(old.contains(8, 62, 12.9) && !old.contains(13, 64, 10));

        // Written again, it is version 2 and is not scaled a second time.
        assertEquals(2500L, BankData.fromNbt(bank.method_75(new class_2487())).getBalance(alice));
    }
}
