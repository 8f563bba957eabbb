/*
 * Each HUD frame, draws one green line in the bottom-right corner showing the wallet total and the
 * pocket total. The pocket total is counted from the player's inventory, while the wallet total is
 * the value last synced by the server.
 */
package net.ralbevo.mcr_revorp_mod.client.hud;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.ralbevo.mcr_revorp_mod.client.network.ClientWalletNetworking;
import net.ralbevo.mcr_revorp_mod.economy.CurrencyFormat;
import net.ralbevo.mcr_revorp_mod.economy.EmeraldCurrency;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public final class EmeraldHudOverlay {
    private EmeraldHudOverlay() {
    }

    public static void register() {
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            class_310 client = class_310.method_1551();
            // With no player there is no world joined, so nothing is drawn.
            if (client.field_1724 == null) {
                return;
            }
            // Honours the hide-HUD toggle.
            if (client.field_1690.field_1842) {
                return;
            }

            long pocketEmeralds = EmeraldCurrency.balance(client.field_1724.method_31548());
            long walletEmeralds = ClientWalletNetworking.getWalletBalance();

            class_2561 text = class_2561.method_43469(
                    "mcr_revorp_mod.hud.wallet_pocket",
                    CurrencyFormat.formatAmount(walletEmeralds),
                    CurrencyFormat.formatAmount(pocketEmeralds));

            int width = client.method_22683().method_4486();
            int height = client.method_22683().method_4502();

            // Right-aligns the text with a 6 pixel margin, e.g. 120 pixel wide text on a 480 wide
            // scaled window starts at x 354; y sits 24 pixels above the bottom edge.
            int x = width - client.field_1772.method_27525(text) - 6;
            int y = height - 24;
            drawContext.method_27535(client.field_1772, text, x, y, 0x55FF55);
        });
    }
}
