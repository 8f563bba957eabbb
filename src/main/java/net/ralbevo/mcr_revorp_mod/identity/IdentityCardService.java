/*
 * Builds identity card stacks, hands them to players and checks whether a player carries a card
 * bound to them. createIdentityCard fills the NBT keys defined on IdentityCardItem with the
 * player's UUID, a cleaned holder name, the current player type id and the current time.
 * issueIdentityCard puts that stack into the player's inventory. hasCardBoundToPlayer matches
 * cards by the stored UUID, not by name, so a custom holder name does not affect the match.
 */
package net.ralbevo.mcr_revorp_mod.identity;

import java.time.Instant;
import java.util.UUID;

import net.ralbevo.mcr_revorp_mod.permission.PlayerTypePermissions;
import net.ralbevo.mcr_revorp_mod.registry.ModItems;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

public final class IdentityCardService {
    private IdentityCardService() {
    }

    public static void register() {
    }

    public static class_1799 createIdentityCard(class_3222 player) {
        return createIdentityCard(player, player.method_5477().getString());
    }

    public static class_1799 createIdentityCard(class_3222 player, String holderName) {
        class_1799 card = new class_1799(ModItems.IDENTITY_CARD);
        class_2487 nbt = card.method_7948();

        nbt.method_25927(IdentityCardItem.OWNER_UUID_KEY, player.method_5667());
        // The holder name falls back to the player's own name when it is blank. The type is copied
        // when the card is issued, so a later change of player type does not show on cards already
        // made.
        nbt.method_10582(IdentityCardItem.OWNER_NAME_KEY, sanitizeHolderName(holderName, player.method_5477().getString()));
        nbt.method_10582(IdentityCardItem.PLAYER_TYPE_KEY, PlayerTypePermissions.getPlayerTypeId(player));
        // Instant.toString gives ISO-8601 UTC text, which the tooltip shows exactly as stored.
        nbt.method_10582(IdentityCardItem.ISSUED_AT_KEY, Instant.now().toString());

        return card;
    }

    public static void issueIdentityCard(class_3222 player, String holderName) {
        class_1799 card = createIdentityCard(player, holderName);
        // When method_7394 reports false, the card is passed to method_7328 instead of being
        // discarded.
        if (!player.method_31548().method_7394(card)) {
            player.method_7328(card, false);
        }
    }

    public static boolean hasCardBoundToPlayer(class_3222 player) {
        UUID playerUuid = player.method_5667();

        // Walks every slot index below method_5439 and returns on the first identity card whose
        // stored UUID equals the player's; cards without the UUID tag are skipped.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_31574(ModItems.IDENTITY_CARD)) {
                continue;
            }

            class_2487 nbt = stack.method_7969();
            if (nbt == null || !nbt.method_25928(IdentityCardItem.OWNER_UUID_KEY)) {
                continue;
            }

            UUID ownerUuid = nbt.method_25926(IdentityCardItem.OWNER_UUID_KEY);
            if (playerUuid.equals(ownerUuid)) {
                return true;
            }
        }

        return false;
    }

    private static String sanitizeHolderName(String value, String fallback) {
        if (value == null) {
            return fallback;
        }

        String trimmed = value.trim();
        if (trimmed.isEmpty()) {
            return fallback;
        }

        // Longer names are cut, so a 40-character name keeps only its first 32 characters; null or
        // blank input gives the fallback instead.
        final int maxLength = 32;
        if (trimmed.length() > maxLength) {
            return trimmed.substring(0, maxLength);
        }

        return trimmed;
    }
}
