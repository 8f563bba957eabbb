package net.ralbevo.mcr_revorp_mod.world.block;

import net.ralbevo.mcr_revorp_mod.network.AtmNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * Right-clicking the block opens the ATM screen for the player who clicked it.
 */
public class AtmBlock extends class_2248 {
    public AtmBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Only the server opens the screen. The client side just swings the hand.
        if (!world.method_8608() && player instanceof class_3222 serverPlayer) {
            AtmNetworking.openAtmScreen(serverPlayer);
        }
        return class_1269.method_29236(world.method_8608());
    }
}
