/*
 * Item for an identity card whose holder details live in the stack's NBT under the four key
 * constants, which IdentityCardService writes. Using the card sends the line built by
 * readIdentityLine to the user's chat. The tooltip lists the owner, the type and, when present,
 * the issue time. Both paths turn the stored type id into a label through resolveTypeText, and
 * both treat a card without an owner name as unassigned.
 */
package net.ralbevo.mcr_revorp_mod.identity;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

public class IdentityCardItem extends class_1792 {
    /**
     * Shared NBT key names that IdentityCardService writes and this class reads back, so changing
     * a value means stacks written with the old key are no longer read.
     */
    public static final String OWNER_UUID_KEY = "owner_uuid";
    public static final String OWNER_NAME_KEY = "owner_name";
    public static final String PLAYER_TYPE_KEY = "player_type";
    public static final String ISSUED_AT_KEY = "issued_at";

    public IdentityCardItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The chat line is sent only on the branch where world.method_8608() is false, so one use
        // produces one message; the returned result passes that same flag on.
        if (!world.method_8608()) {
            user.method_7353(readIdentityLine(stack), false);
        }

        return class_1271.method_29237(stack, world.method_8608());
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        class_2487 nbt = stack.method_7969();
        // The owner name alone decides whether the card is assigned, so a stack that has NBT but
        // no owner_name key still shows as unassigned.
        if (nbt == null || !nbt.method_10545(OWNER_NAME_KEY)) {
            tooltip.add(class_2561.method_43471("mcr_revorp_mod.identity.tooltip.unassigned")
                .method_27692(class_124.field_1061));
            return;
        }

        tooltip.add(class_2561.method_43469("mcr_revorp_mod.identity.tooltip.owner", nbt.method_10558(OWNER_NAME_KEY))
            .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43469("mcr_revorp_mod.identity.tooltip.type", resolveTypeText(nbt))
            .method_27692(class_124.field_1080));

        // The issue time is optional in the tooltip, while readIdentityLine passes it without
        // checking.
        if (nbt.method_10545(ISSUED_AT_KEY)) {
            tooltip.add(class_2561.method_43469("mcr_revorp_mod.identity.tooltip.issued_at", nbt.method_10558(ISSUED_AT_KEY))
                .method_27692(class_124.field_1063));
        }
    }

    public static class_2561 readIdentityLine(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        if (nbt == null || !nbt.method_10545(OWNER_NAME_KEY)) {
            return class_2561.method_43471("mcr_revorp_mod.identity.error.unassigned")
                .method_27692(class_124.field_1061);
        }

        String holderName = nbt.method_10558(OWNER_NAME_KEY);
        class_2561 typeText = resolveTypeText(nbt);
        // Unlike the tooltip, there is no method_10545 check here, so a card without issued_at
        // passes whatever method_10558 yields for an absent key into the message.
        String issuedAt = nbt.method_10558(ISSUED_AT_KEY);
        return class_2561.method_43469("mcr_revorp_mod.identity.read_line", holderName, typeText, issuedAt)
            .method_27692(class_124.field_1075);
    }

    private static class_2561 resolveTypeText(class_2487 nbt) {
        String rawType = nbt.method_10545(PLAYER_TYPE_KEY) ? nbt.method_10558(PLAYER_TYPE_KEY) : "";
        // A missing key is treated like an empty value. Matching uses the trimmed, lower-cased
        // form with Locale.ROOT so the result does not depend on the system locale; for example "
        // Banker " becomes "banker" and gets the bankier label.
        String normalized = rawType == null ? "" : rawType.trim().toLowerCase(Locale.ROOT);

        if (normalized.isEmpty()) {
            return class_2561.method_43471("mcr_revorp_mod.identity.type.unknown");
        }

        // Known types are translated; anything else is shown as stored
        return switch (normalized) {
            case "obywatel", "citizen" -> class_2561.method_43471("mcr_revorp_mod.identity.type.obywatel");
            case "bankier", "banker" -> class_2561.method_43471("mcr_revorp_mod.identity.type.bankier");
            // Both spellings of each known id share one translation key, but an unknown id is
            // shown untrimmed, so " mayor " keeps its spaces.
            default -> class_2561.method_43470(rawType);
        };
    }
}
