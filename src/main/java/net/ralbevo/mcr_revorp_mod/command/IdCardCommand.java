/*
 * Registers the /idcard command tree and carries out its four subcommands: inspect shows the card
 * in hand, apply issues a card named after the caller, creator opens the card creator menu, and
 * give issues a card to a chosen player. Every path except inspect must pass requireTownHallZone,
 * and creator and give also need banker rights from PlayerTypePermissions. Handlers return 1 on
 * success and 0 after sending an error message.
 */
package net.ralbevo.mcr_revorp_mod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Optional;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.ralbevo.mcr_revorp_mod.economy.TownHallData;
import net.ralbevo.mcr_revorp_mod.identity.IdentityCardItem;
import net.ralbevo.mcr_revorp_mod.identity.IdentityCardService;
import net.ralbevo.mcr_revorp_mod.network.IdCardCreatorNetworking;
import net.ralbevo.mcr_revorp_mod.permission.PlayerTypePermissions;
import net.ralbevo.mcr_revorp_mod.registry.ModItems;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class IdCardCommand {
    private IdCardCommand() {
    }

    public static void register() {
        // The registration callback ignores the registry access and environment arguments and
        // passes only the dispatcher on.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> register(dispatcher));
    }

    private static void register(CommandDispatcher<class_2168> dispatcher) {
        // Without holder_name, give uses the target's own name as the card holder. The greedy
        // holder_name argument takes the rest of the input, so a multi-word holder name keeps its
        // spaces.
        dispatcher.register(class_2170.method_9247("idcard")
                .then(class_2170.method_9247("inspect")
                        .executes(context -> inspectHeldCard(context.getSource().method_9207())))
                .then(class_2170.method_9247("apply")
                        .executes(context -> applyForCard(context.getSource().method_9207())))
                .then(class_2170.method_9247("creator")
                        .executes(context -> openCreator(context.getSource())))
                .then(class_2170.method_9247("give")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(context -> giveCard(
                                        context.getSource(),
                                        class_2186.method_9315(context, "player"),
                                        class_2186.method_9315(context, "player").method_5477().getString()))
                                .then(class_2170.method_9244("holder_name", StringArgumentType.greedyString())
                                        .executes(context -> giveCard(
                                                context.getSource(),
                                                class_2186.method_9315(context, "player"),
                                                StringArgumentType.getString(context, "holder_name")))))));
    }

    private static int inspectHeldCard(class_3222 player) {
        class_1799 stack = player.method_6047();
        // Any other item, or an empty slot, fails here with 0; the stack checked is the one from
        // method_6047.
        if (!stack.method_31574(ModItems.IDENTITY_CARD)) {
            player.method_7353(
                    class_2561.method_43471("mcr_revorp_mod.idcard.error.hold_card_main_hand").method_27692(class_124.field_1061),
                    false
            );
            return 0;
        }

        player.method_7353(IdentityCardItem.readIdentityLine(stack), false);
        return 1;
    }

    private static int applyForCard(class_3222 player) {
        // The zone check runs before the duplicate-card check, so a player outside a town hall
        // gets only the zone error even if they already hold a card.
        Optional<TownHallData.TownHallBranch> townHall = requireTownHallZone(player, "mcr_revorp_mod.idcard.action.apply");
        if (townHall.isEmpty()) {
            return 0;
        }

        // A player who already has a card bound to them is refused rather than given a second one.
        if (IdentityCardService.hasCardBoundToPlayer(player)) {
            player.method_7353(
                    class_2561.method_43471("mcr_revorp_mod.idcard.error.already_has_card").method_27692(class_124.field_1061),
                    false
            );
            return 0;
        }

        // The holder name is always the applicant's own name here; only give can set a different
        // one.
        IdentityCardService.issueIdentityCard(player, player.method_5477().getString());
        player.method_7353(
                class_2561.method_43469("mcr_revorp_mod.idcard.success.issued_in_townhall", townHall.get().name())
                        .method_27692(class_124.field_1060),
                false
        );
        return 1;
    }

    private static int openCreator(class_2168 source) {
        if (!PlayerTypePermissions.canUseBankerCommands(source)) {
            PlayerTypePermissions.sendBankerRequiredError(source);
            return 0;
        }

        // method_9207 can throw for sources that are not players, and the catch turns that into a
        // message instead of a failed command. The permission check runs first, so a source
        // without banker rights never reaches this point.
        class_3222 player;
        try {
            player = source.method_9207();
        } catch (Exception ignored) {
            source.method_9213(class_2561.method_43471("mcr_revorp_mod.idcard.error.only_players_creator"));
            return 0;
        }

        if (requireTownHallZone(player, "mcr_revorp_mod.idcard.action.open_creator").isEmpty()) {
            return 0;
        }

        IdCardCreatorNetworking.openCreatorMenu(player);
        source.method_9226(() -> class_2561.method_43471("mcr_revorp_mod.idcard.success.creator_opened")
                .method_27692(class_124.field_1060), false);
        return 1;
    }

    private static int giveCard(class_2168 source, class_3222 target, String holderName) {
        if (!PlayerTypePermissions.canUseBankerCommandsForTarget(source, target)) {
            PlayerTypePermissions.sendBankerRequiredError(source);
            return 0;
        }

        // The zone is checked at the issuing player's position when the source is a player, and at
        // the target's position otherwise. requireTownHallZone messages the player it checks, so
        // when the source has no player, a zone failure is reported to the target rather than to
        // the source.
        class_3222 zonePlayer = source.method_44023();
        if (zonePlayer == null) {
            zonePlayer = target;
        }
        if (requireTownHallZone(zonePlayer, "mcr_revorp_mod.idcard.action.issue_cards").isEmpty()) {
            return 0;
        }

        IdentityCardService.issueIdentityCard(target, holderName);
        // Unlike the creator success message, this feedback passes true as its second argument.
        source.method_9226(
                () -> class_2561.method_43469("mcr_revorp_mod.idcard.success.created_for", target.method_5477().getString())
                        .method_27692(class_124.field_1060),
                true
        );
        return 1;
    }

    /**
     * Asks the server's TownHallData for a branch near the player under REQUIRED_FACTION. On a
     * miss it tells the player which action was refused, with actionKey passed as a translated
     * argument, and returns empty so the caller can stop with 0.
     */
    private static Optional<TownHallData.TownHallBranch> requireTownHallZone(class_3222 player, String actionKey) {
        TownHallData data = TownHallData.get(player.method_5682());
        Optional<TownHallData.TownHallBranch> branch = data.findNearbyBranch(player, TownHallCommand.REQUIRED_FACTION);
        if (branch.isEmpty()) {
            player.method_7353(
                    class_2561.method_43469(
                            "mcr_revorp_mod.idcard.error.must_be_in_town_hall_for_action",
                            class_2561.method_43471(actionKey)
                    ).method_27692(class_124.field_1061),
                    false
            );
            return Optional.empty();
        }
        return branch;
    }
}
