/*
 * Registers the /townhall command tree over TownHallData, which stores named branches with a
 * faction, a dimension id and two corner positions. nearby is open to any player and reports the
 * branch around the caller for REQUIRED_FACTION. The place subcommands add, remove and list
 * branches and are limited to sources passing method_9259(2). Names pass through sanitizeName
 * before both storage and lookup, so add and remove agree on the same trimmed, length-capped key.
 */
package net.ralbevo.mcr_revorp_mod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.ralbevo.mcr_revorp_mod.economy.TownHallData;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2262;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class TownHallCommand {
    /**
     * Serves both as the faction passed to findNearbyBranch, here and in IdCardCommand, and as the
     * faction stored when add is given a blank one.
     */
    public static final String REQUIRED_FACTION = "TownHall";

    private TownHallCommand() {
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> register(dispatcher));
    }

    private static void register(CommandDispatcher<class_2168> dispatcher) {
        // The requires on place hides add, remove and list from sources that fail method_9259(2),
        // while nearby has no such check. StringArgumentType.string() takes one word or a quoted
        // phrase, so names and factions containing spaces must be quoted.
        dispatcher.register(class_2170.method_9247("townhall")
                .then(class_2170.method_9247("nearby")
                        .executes(context -> nearby(context.getSource().method_9207())))
                .then(class_2170.method_9247("place")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("add")
                                .then(class_2170.method_9244("name", StringArgumentType.string())
                                        .then(class_2170.method_9244("pos1", class_2262.method_9698())
                                                .then(class_2170.method_9244("pos2", class_2262.method_9698())
                                                        .then(class_2170.method_9244("faction", StringArgumentType.string())
                                                                .executes(context -> addPlace(
                                                                        context.getSource(),
                                                                        StringArgumentType.getString(context, "name"),
                                                                        class_2262.method_48299(context, "pos1"),
                                                                        class_2262.method_48299(context, "pos2"),
                                                                        StringArgumentType.getString(context, "faction")
                                                                )))))))
                        .then(class_2170.method_9247("remove")
                                .then(class_2170.method_9244("name", StringArgumentType.string())
                                        .executes(context -> removePlace(
                                                context.getSource(),
                                                StringArgumentType.getString(context, "name")
                                        ))))
                        .then(class_2170.method_9247("list")
                                .executes(context -> listPlaces(context.getSource())))));
    }

    private static int nearby(class_3222 player) {
        TownHallData data = TownHallData.get(player.method_5682());
        Optional<TownHallData.TownHallBranch> branch = data.findNearbyBranch(player, REQUIRED_FACTION);
        if (branch.isPresent()) {
            TownHallData.TownHallBranch b = branch.get();
            // The reply lists the name, the faction and both corners, formatted by method_23854 in
            // the order the corners were stored.
            player.method_7353(
                    class_2561.method_43469(
                            "mcr_revorp_mod.townhall.nearby",
                            b.name(),
                            b.faction(),
                            b.pos1().method_23854(),
                            b.pos2().method_23854()
                    ).method_27692(class_124.field_1075),
                    false
            );
            return 1;
        }

        player.method_7353(
                class_2561.method_43471("mcr_revorp_mod.townhall.error.none_nearby").method_27692(class_124.field_1061),
                false
        );
        return 0;
    }

    private static int addPlace(class_2168 source, String name, class_2338 pos1, class_2338 pos2, String faction) {
        TownHallData data = TownHallData.get(source.method_9211());
        String cleanedName = sanitizeName(name);
        String cleanedFaction = sanitizeFaction(faction);
        // The dimension id is the string form of the identifier taken from the source's world, and
        // it is stored with the branch.
        String dimensionId = source.method_9225().method_27983().method_29177().toString();
        // The empty check comes after sanitizing, so a quoted name made only of spaces is rejected
        // here too.
        if (cleanedName.isEmpty()) {
            source.method_9213(class_2561.method_43471("mcr_revorp_mod.townhall.error.name_empty"));
            return 0;
        }

        // pos1 and pos2 go in exactly as typed; nothing here sorts them into lower and upper
        // corners.
        TownHallData.TownHallBranch branch =
                new TownHallData.TownHallBranch(
                        cleanedName,
                        cleanedFaction,
                        dimensionId,
                        pos1,
                        pos2
                );
        // A false result from addBranch is reported as an already existing branch, and no feedback
        // of success is sent.
        if (!data.addBranch(branch)) {
            source.method_9213(class_2561.method_43471("mcr_revorp_mod.townhall.error.already_exists"));
            return 0;
        }

        source.method_9226(() -> class_2561.method_43469(
                        "mcr_revorp_mod.townhall.success.added",
                        cleanedName,
                        branch.pos1().method_23854(),
                        branch.pos2().method_23854(),
                        cleanedFaction
                )
                .method_27692(class_124.field_1060), true);
        return 1;
    }

    private static int removePlace(class_2168 source, String name) {
        TownHallData data = TownHallData.get(source.method_9211());
        String cleanedName = sanitizeName(name);
        if (cleanedName.isEmpty()) {
            source.method_9213(class_2561.method_43471("mcr_revorp_mod.townhall.error.name_empty"));
            return 0;
        }

        // Lookup uses the sanitized name, matching how addPlace stored it: a 45-character name
        // typed again is cut to the same first 40 characters and so finds the stored branch.
        if (!data.removeBranch(cleanedName)) {
            source.method_9213(class_2561.method_43469("mcr_revorp_mod.townhall.error.not_found", cleanedName));
            return 0;
        }

        source.method_9226(() -> class_2561.method_43469("mcr_revorp_mod.townhall.success.removed", cleanedName)
                .method_27692(class_124.field_1054), true);
        return 1;
    }

    private static int listPlaces(class_2168 source) {
        TownHallData data = TownHallData.get(source.method_9211());
        List<TownHallData.TownHallBranch> branches = data.listBranches();
        // With no branches the command returns 0, which callers treat as failure. Otherwise the
        // result is the branch count: for example, 3 branches give a header line, three detail
        // lines and a return value of 3.
        if (branches.isEmpty()) {
            source.method_9226(() -> class_2561.method_43471("mcr_revorp_mod.townhall.info.none_configured")
                    .method_27692(class_124.field_1061), false);
            return 0;
        }

        source.method_9226(() -> class_2561.method_43471("mcr_revorp_mod.townhall.info.configured")
                .method_27692(class_124.field_1075), false);
        for (TownHallData.TownHallBranch branch : branches) {
            // Detail lines are plain concatenated text rather than translation keys, so only the
            // header and the empty message are localized.
            source.method_9226(() -> class_2561.method_43470("- " + branch.name()
                            + " | faction=" + branch.faction()
                            + " | dim=" + branch.dimensionId()
                            + " | pos1=" + branch.pos1().method_23854()
                            + " | pos2=" + branch.pos2().method_23854())
                    .method_27692(class_124.field_1080), false);
        }
        return branches.size();
    }

    /**
     * Null gives an empty string, which both callers reject. Otherwise surrounding whitespace is
     * trimmed and the result is capped at 40 characters, so "  North Hall  " becomes "North Hall".
     */
    private static String sanitizeName(String value) {
        if (value == null) {
            return "";
        }
        String trimmed = value.trim();
        if (trimmed.length() > 40) {
            return trimmed.substring(0, 40);
        }
        return trimmed;
    }

    /**
     * Null or blank input falls back to REQUIRED_FACTION, so a quoted "   " stores TownHall.
     * Otherwise the value is trimmed and capped at 30 characters.
     */
    private static String sanitizeFaction(String value) {
        if (value == null || value.trim().isEmpty()) {
            return REQUIRED_FACTION;
        }
        String trimmed = value.trim();
        if (trimmed.length() > 30) {
            return trimmed.substring(0, 30);
        }
        return trimmed;
    }
}
