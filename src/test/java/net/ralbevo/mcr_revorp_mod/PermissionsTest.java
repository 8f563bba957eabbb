/*
 * Checks every route to banker rights through a banker-only command, /wallet balance for another
 * player, and compares the host's output as an exact list.
 */
package net.ralbevo.mcr_revorp_mod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class PermissionsTest {
    private static final String BALANCE = "'s wallet: $0.00 ($100 x0, $50 x0, $20 x0, $10 x0, $5 x0, $2 x0, $1 x0, 50c x0, 20c x0, 10c x0, 5c x0, 2c x0, 1c x0)";

    @Test
    void bankerRightsComeFromOpLevelTagsOrTeam() {
        // Bob has op, Carol and Dave have tags, and Erin and Finn have teams. Gus has a banker tag
        // and a bankier team, but his type:citizen tag still leaves him refused.
        List<String> out = Host.run("join Alice", "join Bob", "join Carol", "join Dave", "join Erin", "join Finn", "join Gus",
                "op Bob", "tag Carol Type:Banker", "tag Dave typ_gracza_bankier", "team Erin Bankier", "team Finn typ_bankier",
                "tag Gus type:citizen", "tag Gus banker", "team Gus bankier",
                "Alice /wallet balance Gus", "Bob /wallet balance Gus", "Carol /wallet balance Gus", "Dave /wallet balance Gus",
                "Erin /wallet balance Gus", "Finn /wallet balance Gus", "Gus /wallet balance Alice", "console /wallet balance Gus");
        // Since the whole list must match, the console succeeds without any tag, and no other line
        // may appear.
        assertEquals(List.of("[Alice] Only a banker can do that.", "[Bob] Gus" + BALANCE, "[Carol] Gus" + BALANCE, "[Dave] Gus" + BALANCE,
                "[Erin] Gus" + BALANCE, "[Finn] Gus" + BALANCE, "[Gus] Only a banker can do that.", "[console] Gus" + BALANCE), out);
    }
}
