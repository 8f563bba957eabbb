/*
 * Shows a centered, translucent panel with a title, two balances and a close button. The wallet
 * figure comes from ClientWalletNetworking, and the pocket figure comes from EmeraldCurrency
 * counting the inventory of field_1724. Both are read each time build runs, so the labels show the
 * values from that moment and do not follow later changes.
 */
package net.ralbevo.mcr_revorp_mod.client.screen;

import io.wispforest.owo.ui.base.BaseOwoScreen;
import io.wispforest.owo.ui.component.ButtonComponent;
import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;

import net.ralbevo.mcr_revorp_mod.client.network.ClientWalletNetworking;
import net.ralbevo.mcr_revorp_mod.economy.CurrencyFormat;
import net.ralbevo.mcr_revorp_mod.economy.EmeraldCurrency;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.jetbrains.annotations.NotNull;

public class WalletScreen extends BaseOwoScreen<FlowLayout> {

    @Override
    protected @NotNull OwoUIAdapter<FlowLayout> createAdapter() {
        // The root is a vertical flow, so the two alignments set in build center its single panel
        // child both ways.
        return OwoUIAdapter.create(this, Containers::verticalFlow);
    }

    @Override
    protected void build(FlowLayout rootComponent) {
        rootComponent.horizontalAlignment(HorizontalAlignment.CENTER);
        rootComponent.verticalAlignment(VerticalAlignment.CENTER);

        class_310 client = class_310.method_1551();
        long walletCents = ClientWalletNetworking.getWalletBalance();
        // When field_1724 is null there is no inventory to count, so the pocket balance falls back
        // to 0 instead of throwing.
        long pocketCents = client.field_1724 == null ? 0L : EmeraldCurrency.balance(client.field_1724.method_31548());

        FlowLayout panel = Containers.verticalFlow(Sizing.content(), Sizing.content());
        panel.surface(Surface.VANILLA_TRANSLUCENT);
        panel.padding(Insets.of(10));
        panel.horizontalAlignment(HorizontalAlignment.CENTER);

        panel.child(Components.label(class_2561.method_43471("mcr_revorp_mod.screen.wallet.title"))
                .horizontalTextAlignment(HorizontalAlignment.CENTER));
        // A label holding one space acts as a blank line between the title and the balances; the
        // matching one below separates the balances from the button.
        panel.child(Components.label(class_2561.method_43470(" ")));
        panel.child(Components.label(class_2561.method_43469("mcr_revorp_mod.screen.wallet.wallet_balance", CurrencyFormat.formatAmount(walletCents))));
        panel.child(Components.label(class_2561.method_43469("mcr_revorp_mod.screen.wallet.pocket_balance", CurrencyFormat.formatAmount(pocketCents))));
        panel.child(Components.label(class_2561.method_43470(" ")));

        // The click handler ignores its button argument and calls method_25419 on this screen.
        ButtonComponent closeButton = Components.button(class_2561.method_43471("mcr_revorp_mod.screen.wallet.close"), button -> method_25419());
        // The fixed width keeps the button at 120 whatever the length of its translated label.
        closeButton.horizontalSizing(Sizing.fixed(120));
        panel.child(closeButton);

        rootComponent.child(panel);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
