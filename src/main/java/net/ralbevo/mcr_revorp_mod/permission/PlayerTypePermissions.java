/*
 * Decides whether a command source may run banker commands by resolving a player type from the
 * strings returned by the player's method_5752 and the name of its method_5781 team.
 * getPlayerTypeId does the resolving: the first tag that matches a banker alias or a prefixed type
 * token wins, then the team name is tried, and anything left unmatched falls back to the citizen
 * type. Both permission checks pass outright when method_9259(2) is true; otherwise they rely on
 * isBanker, which compares the resolved id with the banker constant.
 */
package net.ralbevo.mcr_revorp_mod.permission;

import java.util.Locale;
import java.util.Set;

import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_270;
import net.minecraft.class_3222;

public final class PlayerTypePermissions {
    public static final String TYPE_BANKIER = "bankier";
    public static final String TYPE_OBYWATEL = "obywatel";

    /**
     * Each alias is compared against a whole normalized tag, which also covers forms such as
     * "player_type_banker" that extractTypeFromToken would not split.
     */
    private static final Set<String> BANKER_TAG_ALIASES = Set.of(
        "bankier",
        "banker",
        "type_bankier",
        "role_bankier",
        "typ_gracza_bankier",
        "player_type_banker"
    );

    private PlayerTypePermissions() {
    }

    public static boolean canUseBankerCommands(class_2168 source) {
        if (source.method_9259(2)) {
            return true;
        }

        class_3222 player;
        try {
            // If method_9207 throws, the source is refused and the exception does not reach the
            // caller.
            player = source.method_9207();
        } catch (Exception ignored) {
            return false;
        }

        return isBanker(player);
    }

    public static boolean canUseBankerCommandsForTarget(class_2168 source, class_3222 target) {
        if (source.method_9259(2)) {
            return true;
        }

        // When the source has a player, only that player's type decides and target is ignored;
        // target is checked only for sources without one, and a null target then means refusal.
        class_3222 sourcePlayer = source.method_44023();
        if (sourcePlayer != null) {
            return isBanker(sourcePlayer);
        }

        return target != null && isBanker(target);
    }

    public static void sendBankerRequiredError(class_2168 source) {
        source.method_9213(class_2561.method_43471("mcr_revorp_mod.permission.error.banker_required"));
    }

    public static boolean isBanker(class_3222 player) {
        return TYPE_BANKIER.equals(getPlayerTypeId(player));
    }

    public static String getPlayerTypeId(class_3222 player) {
        // Tags are scanned in the order the collection yields them, and the first one that maps
        // returns. For example, " type:Citizen " becomes "type:citizen", extracts "citizen" and
        // gives the citizen type even if a later tag says banker.
        for (String tag : player.method_5752()) {
            String normalized = normalize(tag);
            if (BANKER_TAG_ALIASES.contains(normalized)) {
                return TYPE_BANKIER;
            }

            String extracted = extractTypeFromToken(normalized);
            String mapped = mapTypeAlias(extracted);
            if (!mapped.isEmpty()) {
                return mapped;
            }
        }

        class_270 team = player.method_5781();
        if (team != null) {
            String mapped = mapTypeAlias(normalize(team.method_1197()));
            if (!mapped.isEmpty()) {
                return mapped;
            }

            String extracted = extractTypeFromToken(normalize(team.method_1197()));
            mapped = mapTypeAlias(extracted);
            if (!mapped.isEmpty()) {
                return mapped;
            }
        }

        return TYPE_OBYWATEL;
    }

    private static String extractTypeFromToken(String token) {
        // Only the text after the first ':', '=' or '_' found by indexOf is kept, so
        // "typgracza_banker" gives "banker".
        if (token.startsWith("typ:") || token.startsWith("type:")) {
            return token.substring(token.indexOf(':') + 1);
        }
        if (token.startsWith("typ=") || token.startsWith("type=")) {
            return token.substring(token.indexOf('=') + 1);
        }
        if (token.startsWith("typ_") || token.startsWith("type_")) {
            return token.substring(token.indexOf('_') + 1);
        }
        if (token.startsWith("typgracza_") || token.startsWith("playertype_")) {
            return token.substring(token.indexOf('_') + 1);
        }
        return "";
    }

    private static String mapTypeAlias(String token) {
        // Normalizing again trims space left after the separator, as in "type: banker".
        String value = normalize(token);
        if (value.isEmpty()) {
            return "";
        }

        return switch (value) {
            case "bankier", "banker" -> TYPE_BANKIER;
            case "obywatel", "citizen" -> TYPE_OBYWATEL;
            default -> "";
        };
    }

    private static String normalize(String value) {
        // A null becomes the empty string, which maps to no type, and Locale.ROOT keeps
        // lowercasing independent of the server's default locale.
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }
}
