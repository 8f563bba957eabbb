/*
 * Server side of the ID card creator. The client sends a target player name and a holder name on
 * CREATE_ID_CARD, and handleCreateRequest processes them on the server thread. A request must pass
 * three checks in order before IdentityCardService.issueIdentityCard runs: sender permission, a
 * TownHall branch near the sender, and an online target found by name. The sender gets a success
 * line, and the target gets a separate notice unless the target is the sender.
 */
package net.ralbevo.mcr_revorp_mod.network;

import java.util.Optional;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.ralbevo.mcr_revorp_mod.economy.TownHallData;
import net.ralbevo.mcr_revorp_mod.identity.IdentityCardService;
import net.ralbevo.mcr_revorp_mod.permission.PlayerTypePermissions;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class IdCardCreatorNetworking {
    public static final class_2960 OPEN_ID_CARD_CREATOR = new class_2960("mcr_revorp_mod", "open_id_card_creator");
    public static final class_2960 CREATE_ID_CARD = new class_2960("mcr_revorp_mod", "create_id_card");

    /**
     * Limit passed to method_10800 for both strings read from the packet; IdentityCardService
     * later cuts the holder name to 32 characters.
     */
    private static final int MAX_INPUT_LENGTH = 64;

    private IdCardCreatorNetworking() {
    }

    public static void registerServer() {
        ServerPlayNetworking.registerGlobalReceiver(CREATE_ID_CARD, (server, player, handler, buf, responseSender) -> {
            // The target name comes first and the holder name second, so the client must write
            // them in this order.
            String targetName = buf.method_10800(MAX_INPUT_LENGTH);
            String holderName = buf.method_10800(MAX_INPUT_LENGTH);

            server.execute(() -> handleCreateRequest(player, targetName, holderName));
        });
    }

    public static void openCreatorMenu(class_3222 player) {
        ServerPlayNetworking.send(player, OPEN_ID_CARD_CREATOR, PacketByteBufs.empty());
    }

    private static void handleCreateRequest(class_3222 source, String targetName, String holderName) {
        // Either permission level 2 or the banker player type is enough; the request is refused
        // only when both are missing.
        if (!source.method_5687(2) && !PlayerTypePermissions.isBanker(source)) {
            source.method_7353(class_2561.method_43471("mcr_revorp_mod.idcard.creator.error.no_permission")
                .method_27692(class_124.field_1061), false);
            return;
        }

        TownHallData data = TownHallData.get(source.method_5682());
        // The sender, not the target, is passed to the branch lookup, so the town hall requirement
        // depends on where the card's creator stands.
        Optional<TownHallData.TownHallBranch> hall = data.findNearbyBranch(source, "TownHall");
        if (hall.isEmpty()) {
            source.method_7353(class_2561.method_43471("mcr_revorp_mod.idcard.creator.error.must_be_in_town_hall")
                .method_27692(class_124.field_1061), false);
            return;
        }

        String cleanTargetName = targetName == null ? "" : targetName.trim();
        if (cleanTargetName.isEmpty()) {
            source.method_7353(class_2561.method_43471("mcr_revorp_mod.idcard.creator.error.target_name_empty")
                .method_27692(class_124.field_1061), false);
            return;
        }

        // The lookup uses the trimmed name and covers online players only; a name that does not
        // match gets the target_offline message with that name.
        class_3222 target = source.method_5682().method_3760().method_14566(cleanTargetName);
        if (target == null) {
            source.method_7353(class_2561.method_43469("mcr_revorp_mod.idcard.creator.error.target_offline", cleanTargetName)
                .method_27692(class_124.field_1061), false);
            return;
        }

        // A blank holder name becomes the target's own name, so "   " issues a card showing the
        // target's name.
        String displayName = holderName == null || holderName.trim().isEmpty() ? target.method_5477().getString() : holderName.trim();
        IdentityCardService.issueIdentityCard(target, displayName);

        source.method_7353(class_2561.method_43469("mcr_revorp_mod.idcard.creator.success.created_for", target.method_5477().getString())
            .method_27692(class_124.field_1060), false);

        // Players are compared by UUID, so a banker creating their own card receives only the
        // success line.
        if (!source.method_5667().equals(target.method_5667())) {
            target.method_7353(class_2561.method_43471("mcr_revorp_mod.idcard.creator.info.created_for_you")
                .method_27692(class_124.field_1054), false);
        }
    }
}
