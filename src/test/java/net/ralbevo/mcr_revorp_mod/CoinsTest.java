/*
 * Checks two edge cases of pocket cash. A payment the coins cannot cover leaves the inventory
 * untouched, and a payout with no room is dropped at the player.
 */
package net.ralbevo.mcr_revorp_mod;

import static net.ralbevo.mcr_revorp_mod.Host.assertShown;

import java.util.List;

import org.junit.jupiter.api.Test;

class CoinsTest {
    @Test
    void paymentThatTheCoinsCannotCoverLeavesThePocketAsItWas() {
        // Three cents and a $1 note come to $1.03, which is short of $2. Both stacks stay in their
        // original slots.
        List<String> out = Host.run("join Alice", "give Alice mcr_revorp_mod:cent 3", "give Alice mcr_revorp_mod:dollar_1",
                "Alice /wallet deposit 2", "inv Alice", "Alice /wallet balance");
        assertShown(out, "[Alice] You do not have enough cash in your inventory.", "[inv Alice] 0 mcr_revorp_mod:cent x3",
                "[inv Alice] 1 mcr_revorp_mod:dollar_1 x1");
    }

    @Test
    void payOutThatDoesNotFitIsDroppedAtThePlayer() {
        // The cent stacks leave no room, so the $100 and $1 notes that make up 101 are dropped at
        // Alice, and the host reports each drop.
        List<String> out = Host.run("join Alice", "give Alice mcr_revorp_mod:cent 2304", "console /wallet add Alice 101",
                "Alice /wallet withdraw 101");
        assertShown(out, "[host] Alice drops mcr_revorp_mod:dollar_100 x1", "[host] Alice drops mcr_revorp_mod:dollar_1 x1");
    }
}
