/*
 * Registers the ATM block together with a class_1747 item that wraps it under the shared id
 * mcr_revorp_mod:atm, and adds that item to the class_7706.field_41060 tab. Registration runs in
 * the static ATM initializer, so the first call to register() loads the class and registers ATM
 * before the tab listener is attached.
 */
package net.ralbevo.mcr_revorp_mod.registry;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.block.FabricBlockSettings;
import net.ralbevo.mcr_revorp_mod.Mcr_revorp_mod;
import net.ralbevo.mcr_revorp_mod.world.block.AtmBlock;
import net.minecraft.class_1747;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public final class ModBlocks {
    public static final class_2248 ATM = register(
        "atm",
        new AtmBlock(FabricBlockSettings.copyOf(class_2246.field_10085).strength(3.0f).requiresTool())
    );

    private ModBlocks() {
    }

    public static void register() {
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060)
            .register(entries -> entries.method_45421(ATM));
        Mcr_revorp_mod.LOGGER.info("Registered RevoRP blocks");
    }

    private static class_2248 register(String path, class_2248 block) {
        class_2960 id = new class_2960("mcr_revorp_mod", path);
        // Block and item share one id, so changing path renames both.
        class_2378.method_10230(class_7923.field_41175, id, block);
        class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new FabricItemSettings()));
        return block;
    }
}
