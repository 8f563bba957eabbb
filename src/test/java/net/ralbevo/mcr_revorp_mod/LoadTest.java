/*
 * Checks that the host starts the mod's entrypoints: items, the ATM block, commands, network
 * receivers and the hud. It also checks the creative tab order and that data generation runs.
 */
package net.ralbevo.mcr_revorp_mod;

import static net.ralbevo.mcr_revorp_mod.Host.assertShown;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class LoadTest {
    @Test
    void entrypointsRegisterItemsBlockCommandsReceiversAndHud() {
        // Two $100 notes show as $200.00 of cash on the hud. The townhall reply shows that this
        // command is registered too.
        List<String> out = Host.run("join Alice", "give Alice mcr_revorp_mod:dollar_100 2", "useblock Alice mcr_revorp_mod:atm",
                "screen", "hud", "Alice /townhall nearby");
        assertShown(out, "[screen] ATM", "[hud] Wallet: $0.00 | Cash: $200.00 @ 140,216", "[Alice] You are not inside a town hall.");
    }

    @Test
    void creativeTabListsTheAtmThenTheItemsInModItemsOrder() {
        List<String> out = Host.run("creative");
        // assertEquals compares the whole output, so the creative tab must list exactly these
        // entries, in this order, and print nothing else.
        assertEquals(List.of("atm", "identity_card", "cent", "cent_2", "cent_5", "cent_10", "cent_20", "cent_50", "dollar_1",
                "dollar_2", "dollar_5", "dollar_10", "dollar_20", "dollar_50", "dollar_100", "credit_card", "debit_card")
                .stream().map(path -> "[creative] mcr_revorp_mod:" + path).toList(), out);
    }

    @Test
    void dataGeneratorCreatesItsPack() {
        // start passes datagen as a program argument with no script lines. The single summary line
        // must be the whole output.
        assertEquals(List.of("[host] data generation created 1 pack(s)"), Host.start(List.of("datagen")));
    }
}
