/*
 * Declares and registers the mod's items: an identity card, thirteen coin and note denominations,
 * and two card items. Each static field calls register while the class loads, in declaration
 * order, and register() then adds every one of them to the class_7706.field_41060 tab, the same
 * tab ModBlocks uses for the ATM.
 */
package net.ralbevo.mcr_revorp_mod.registry;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.ralbevo.mcr_revorp_mod.Mcr_revorp_mod;
import net.ralbevo.mcr_revorp_mod.identity.IdentityCardItem;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public final class ModItems {
    /**
     * Only this field uses IdentityCardItem; it and both card items stack to 1, while every
     * currency item stacks to 64.
     */
    public static final class_1792 IDENTITY_CARD = register(
        "identity_card",
        new IdentityCardItem(new FabricItemSettings().maxCount(1))
    );
    /**
     * Currency items are plain class_1792 instances, so within this class the id suffix, such as
     * cent_20 or dollar_100, is the only thing that tells denominations apart.
     */
    public static final class_1792 CENT = register("cent", new class_1792(new FabricItemSettings().maxCount(64)));
    public static final class_1792 CENT_2 = register("cent_2", new class_1792(new FabricItemSettings().maxCount(64)));
    public static final class_1792 CENT_5 = register("cent_5", new class_1792(new FabricItemSettings().maxCount(64)));
    public static final class_1792 CENT_10 = register("cent_10", new class_1792(new FabricItemSettings().maxCount(64)));
    public static final class_1792 CENT_20 = register("cent_20", new class_1792(new FabricItemSettings().maxCount(64)));
    public static final class_1792 CENT_50 = register("cent_50", new class_1792(new FabricItemSettings().maxCount(64)));
    public static final class_1792 DOLLAR_1 = register("dollar_1", new class_1792(new FabricItemSettings().maxCount(64)));
    public static final class_1792 DOLLAR_2 = register("dollar_2", new class_1792(new FabricItemSettings().maxCount(64)));
    public static final class_1792 DOLLAR_5 = register("dollar_5", new class_1792(new FabricItemSettings().maxCount(64)));
    public static final class_1792 DOLLAR_10 = register("dollar_10", new class_1792(new FabricItemSettings().maxCount(64)));
    public static final class_1792 DOLLAR_20 = register("dollar_20", new class_1792(new FabricItemSettings().maxCount(64)));
    public static final class_1792 DOLLAR_50 = register("dollar_50", new class_1792(new FabricItemSettings().maxCount(64)));
    public static final class_1792 DOLLAR_100 = register("dollar_100", new class_1792(new FabricItemSettings().maxCount(64)));
    public static final class_1792 CREDIT_CARD = register("credit_card", new class_1792(new FabricItemSettings().maxCount(1)));
    public static final class_1792 DEBIT_CARD = register("debit_card", new class_1792(new FabricItemSettings().maxCount(1)));

    private ModItems() {
    }

    /**
     * Calling this first loads the class, so every item field is registered before the listener is
     * attached.
     */
    public static void register() {
        // The tab lists items explicitly, so declaring a new field only registers it; it will not
        // appear in the tab unless it is also added here.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> {
            entries.method_45421(IDENTITY_CARD);
            entries.method_45421(CENT);
            entries.method_45421(CENT_2);
            entries.method_45421(CENT_5);
            entries.method_45421(CENT_10);
            entries.method_45421(CENT_20);
            entries.method_45421(CENT_50);
            entries.method_45421(DOLLAR_1);
            entries.method_45421(DOLLAR_2);
            entries.method_45421(DOLLAR_5);
            entries.method_45421(DOLLAR_10);
            entries.method_45421(DOLLAR_20);
            entries.method_45421(DOLLAR_50);
            entries.method_45421(DOLLAR_100);
            entries.method_45421(CREDIT_CARD);
            entries.method_45421(DEBIT_CARD);
        });
        Mcr_revorp_mod.LOGGER.info("Registered RevoRP items");
    }

    private static class_1792 register(String path, class_1792 item) {
        // The field receives the result of method_10230 rather than the item argument itself,
        // unlike ModBlocks.register, which returns the block it was given. Ids take the form
        // mcr_revorp_mod:path.
        return class_2378.method_10230(class_7923.field_41178, new class_2960("mcr_revorp_mod", path), item);
    }
}
