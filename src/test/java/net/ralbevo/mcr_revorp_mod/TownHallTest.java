/*
 * Exercises town halls through the host: the nearby check, op-only placement, the enter and leave
 * messages, and identity cards. Cards are applied for inside a hall, read by inspect, by use and
 * by tooltip, issued by bankers, or created from the creator screen.
 */
package net.ralbevo.mcr_revorp_mod;

import static net.ralbevo.mcr_revorp_mod.Host.HALL;
import static net.ralbevo.mcr_revorp_mod.Host.assertShown;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class TownHallTest {
    @Test
    void nearbyNamesTheTownHallAroundThePlayer() {
        // The first nearby runs before HALL places the box, so it reports no town hall.
        List<String> out = Host.run("join Alice", "Alice /townhall nearby", HALL, "Alice /townhall nearby");
        assertShown(out, "[Alice] You are not inside a town hall.",
                "[Alice] You are in town hall Hall (faction: TownHall), from [-5, 60, -5] to [5, 70, 5].");
    }

    @Test
    void placeAddRemoveListForOpsOnly() {
        // A banker tag does not expose townhall place; only op does. Corners given max-first are
        // reordered, and an empty faction falls back to TownHall. A blank name is refused, and
        // "hall" removes Hall regardless of case, which leaves the list empty.
        List<String> out = Host.run("join Alice", "tag Alice banker", "Alice /townhall place list", "op Alice",
                "Alice /townhall place add Hall 5 70 5 -5 60 -5 \"\"", "Alice /townhall place add \" \" 0 0 0 1 1 1 TownHall",
                "Alice /townhall place list", "Alice /townhall place remove hall", "Alice /townhall place list");
        assertShown(out, "[Alice] Unknown or incomplete command: townhall place list",
                "[Alice] Added town hall Hall from [-5, 60, -5] to [5, 70, 5] (faction: TownHall).",
                "[Alice] The town hall name cannot be empty.",
                "[Alice] - Hall | faction=TownHall | dim=minecraft:overworld | pos1=-5, 60, -5 | pos2=5, 70, 5",
                "[Alice] Removed town hall hall.", "[Alice] No town halls have been set up.");
    }

    @Test
    void enteringAndLeavingATownHallShowsAMessage() {
        // y = 80 is above the box's top at 70, so the second tick reports leaving.
        List<String> out = Host.run("join Alice", HALL, "tick", "tp Alice 0 80 0", "tick");
        assertShown(out, "[Alice actionbar] Entered town hall: Hall", "[Alice actionbar] Left the town hall");
    }

    @Test
    void applyInsideATownHallGivesOneBoundCard() {
        // Applying outside a hall fails. Inside, one card is issued and a second application is
        // refused, and the inventory shows a single card.
        List<String> out = Host.run("join Alice", "Alice /idcard apply", HALL, "Alice /idcard apply", "Alice /idcard apply", "inv Alice");
        assertShown(out, "[Alice] You must be in a town hall to apply for an identity card.",
                "[Alice] You have been issued an identity card at Hall.", "[Alice] You already have an identity card.",
                "[inv Alice] 0 mcr_revorp_mod:identity_card x1");
    }

    @Test
    void cardIsReadByInspectUseAndTooltip() {
        // The first inspect fails because no card is held. The typ:bankier tag comes before apply,
        // so the card reads Type: Banker. Inspect and use both print the card line, hence the
        // count of 2. Only the start of the issue date is matched.
        List<String> out = Host.run("join Alice", HALL, "Alice /idcard inspect", "tag Alice typ:bankier", "Alice /idcard apply",
                "Alice /idcard inspect", "use Alice", "tooltip Alice");
        assertShown(out, "[Alice] Hold an identity card in your main hand.", "[tooltip Alice] Identity Card",
                "[tooltip Alice] Holder: Alice", "[tooltip Alice] Type: Banker");
        assertTrue(out.stream().filter(line -> line.startsWith("[Alice] Identity card of Alice | Type: Banker | Issued: 20")).count() == 2, String.join("\n", out));
    }

    @Test
    void giveIssuesACardWithTheHolderName() {
        // Without the banker tag, Bob is refused. Every word after the target becomes the holder
        // name. Alice has no type tag, so her card says Citizen.
        List<String> out = Host.run("join Alice", "join Bob", HALL, "Bob /idcard give Alice", "tag Bob banker",
                "Bob /idcard give Alice Alice Liddell", "tooltip Alice");
        assertShown(out, "[Bob] Only a banker can do that.", "[Bob] Issued an identity card to Alice.", "[tooltip Alice] Holder: Alice Liddell",
                "[tooltip Alice] Type: Citizen");
    }

    @Test
    void creatorScreenSendsTargetAndHolderAndTheServerIssuesTheCard() {
        // Field 0 takes the target and field 1 the holder name. Create issues the card to Bob and
        // closes the screen. select Bob 0 lets the tooltip read his card. The unknown name is then
        // submitted with Enter, and the console cannot open the screen at all.
        List<String> out = Host.run("join Alice", "join Bob", HALL, "op Alice", "Alice /idcard creator", "screen",
                "type 0 Bob", "type 1 Robert", "click Create", "screen", "select Bob 0", "tooltip Bob",
                "Alice /idcard creator", "type 0 Nobody", "key enter", "console /idcard creator");
        assertShown(out, "[Alice] Opened the identity card creator.", "[screen] Identity Card Creator", "[screen] Player name",
                "[Alice] Created an identity card for Bob.", "[Bob] You have been issued a new identity card.",
                "[screen] no screen is open", "[tooltip Bob] Holder: Robert", "[Alice] Player Nobody is not online.",
                "[console] Only players can open the identity card creator.");
    }
}
