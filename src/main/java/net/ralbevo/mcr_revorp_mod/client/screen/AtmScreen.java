/*
 * ATM interface built with owo-ui: a centred panel shows the bank balance, bank blocks, wallet and
 * pocket totals, an amount box, and buttons to deposit or withdraw via pocket or wallet. The typed
 * amount is parsed into whole cents here and sent with the chosen action. The shown balances come
 * from values cached by the networking classes. The screen requests a fresh sync when built and on
 * Refresh, and each reply rewrites the labels through refreshBalances. The game is not paused
 * while it is open.
 */
package net.ralbevo.mcr_revorp_mod.client.screen;

import io.wispforest.owo.ui.base.BaseOwoScreen;
import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.component.TextBoxComponent;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;

import net.ralbevo.mcr_revorp_mod.client.network.ClientAtmNetworking;
import net.ralbevo.mcr_revorp_mod.client.network.ClientWalletNetworking;
import net.ralbevo.mcr_revorp_mod.economy.CurrencyFormat;
import net.ralbevo.mcr_revorp_mod.economy.EmeraldCurrency;
import net.ralbevo.mcr_revorp_mod.network.AtmNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.jetbrains.annotations.NotNull;

public class AtmScreen extends BaseOwoScreen<FlowLayout> {
    /**
     * These labels are created in build and rewritten by refreshBalances, so refreshBalances must
     * not run before build.
     */
    private LabelComponent bankLabel;
    private LabelComponent blocksLabel;
    private LabelComponent walletLabel;
    private LabelComponent pocketLabel;
    private TextBoxComponent amountBox;

    @Override
    protected @NotNull OwoUIAdapter<FlowLayout> createAdapter() {
        return OwoUIAdapter.create(this, Containers::verticalFlow);
    }

    @Override
    protected void build(FlowLayout rootComponent) {
        rootComponent.horizontalAlignment(HorizontalAlignment.CENTER);
        rootComponent.verticalAlignment(VerticalAlignment.CENTER);

        // Fixed at 260 pixels wide; the height follows the content.
        FlowLayout panel = Containers.verticalFlow(Sizing.fixed(260), Sizing.content());
        panel.surface(Surface.VANILLA_TRANSLUCENT);
        panel.padding(Insets.of(10));
        panel.horizontalAlignment(HorizontalAlignment.CENTER);

        panel.child(Components.label(class_2561.method_43471("mcr_revorp_mod.atm.title"))
                .horizontalTextAlignment(HorizontalAlignment.CENTER));

        // Labels start empty and are filled by the refreshBalances call at the end of build.
        bankLabel = Components.label(class_2561.method_43473());
        blocksLabel = Components.label(class_2561.method_43473());
        walletLabel = Components.label(class_2561.method_43473());
        pocketLabel = Components.label(class_2561.method_43473());
        panel.child(bankLabel);
        panel.child(blocksLabel);
        panel.child(walletLabel);
        panel.child(pocketLabel);

        // Blank label used as a vertical spacer.
        panel.child(Components.label(class_2561.method_43470(" ")));

        FlowLayout amountRow = Containers.horizontalFlow(Sizing.content(), Sizing.content());
        amountRow.verticalAlignment(VerticalAlignment.CENTER);
        amountRow.child(Components.label(class_2561.method_43471("mcr_revorp_mod.atm.amount_label")));
        this.amountBox = Components.textBox(Sizing.fixed(90));
        this.amountBox.method_47404(class_2561.method_43471("mcr_revorp_mod.atm.amount_placeholder"));
        amountRow.child(this.amountBox);
        panel.child(amountRow);

        panel.child(Components.label(class_2561.method_43470(" ")));

        FlowLayout row1 = Containers.horizontalFlow(Sizing.content(), Sizing.content());
        row1.child(Components.button(class_2561.method_43471("mcr_revorp_mod.atm.button.deposit_pocket"), button ->
                sendAction(AtmNetworking.Action.DEPOSIT_POCKET)));
        row1.child(Components.button(class_2561.method_43471("mcr_revorp_mod.atm.button.deposit_wallet"), button ->
                sendAction(AtmNetworking.Action.DEPOSIT_WALLET)));
        panel.child(row1);

        FlowLayout row2 = Containers.horizontalFlow(Sizing.content(), Sizing.content());
        row2.child(Components.button(class_2561.method_43471("mcr_revorp_mod.atm.button.withdraw_pocket"), button ->
                sendAction(AtmNetworking.Action.WITHDRAW_POCKET)));
        row2.child(Components.button(class_2561.method_43471("mcr_revorp_mod.atm.button.withdraw_wallet"), button ->
                sendAction(AtmNetworking.Action.WITHDRAW_WALLET)));
        panel.child(row2);

        FlowLayout row3 = Containers.horizontalFlow(Sizing.content(), Sizing.content());
        row3.child(Components.button(class_2561.method_43471("mcr_revorp_mod.atm.button.refresh"), button ->
                ClientAtmNetworking.requestSync()));
        row3.child(Components.button(class_2561.method_43471("mcr_revorp_mod.atm.button.close"), button ->
                this.method_25419()));
        panel.child(row3);

        rootComponent.child(panel);

        // Shows the cached values at once, then asks the server for current ones; the reply calls
        // refreshBalances again.
        refreshBalances();
        ClientAtmNetworking.requestSync();
    }

    /**
     * Called at the end of build and by the ATM and wallet receivers on the client thread when new
     * values arrive.
     */
    public void refreshBalances() {
        long bankBalance = ClientAtmNetworking.getBankBalance();
        long bankBlocks = ClientAtmNetworking.getBankBlocks();
        long walletBalance = ClientWalletNetworking.getWalletBalance();
        class_310 client = class_310.method_1551();
        // Pocket comes from the live inventory rather than from a sync, so it is current each time
        // this runs.
        long pocketBalance = client.field_1724 == null ? 0L : EmeraldCurrency.balance(client.field_1724.method_31548());

        bankLabel.text(class_2561.method_43469("mcr_revorp_mod.atm.bank_balance", CurrencyFormat.formatAmount(bankBalance)));
        // The block count is passed as a raw number, not formatted as currency.
        blocksLabel.text(class_2561.method_43469("mcr_revorp_mod.atm.bank_blocks", bankBlocks));
        walletLabel.text(class_2561.method_43469("mcr_revorp_mod.atm.wallet_balance", CurrencyFormat.formatAmount(walletBalance)));
        pocketLabel.text(class_2561.method_43469("mcr_revorp_mod.atm.pocket_balance", CurrencyFormat.formatAmount(pocketBalance)));
    }

    /**
     * Amounts that are invalid or not positive never reach the server; the player gets an
     * action-bar message instead.
     */
    private void sendAction(AtmNetworking.Action action) {
        long amountCents = parseAmountToCents();
        if (amountCents <= 0L) {
            class_310 client = class_310.method_1551();
            if (client.field_1724 != null) {
                client.field_1724.method_7353(class_2561.method_43471("mcr_revorp_mod.atm.error.invalid_amount"), true);
            }
            return;
        }
        ClientAtmNetworking.sendAction(action, amountCents);
    }

    /**
     * Turns the box text into cents, returning -1 for anything invalid; a dot or comma separates
     * at most two decimals, e.g. "12" gives 1200, "3,5" gives 350, "0.07" gives 7, ".5" gives 50,
     * "1." gives 100, while "1.234" and "abc" give -1.
     */
    private long parseAmountToCents() {
        String raw = amountBox.method_1882();
        if (raw == null) {
            return -1L;
        }
        // A comma becomes a dot so both separators work; only the first dot splits, and any later
        // dot stays in the cents part, which then fails its checks.
        String cleaned = raw.trim().replace(',', '.');
        if (cleaned.isEmpty()) {
            return -1L;
        }

        int dotIndex = cleaned.indexOf('.');
        if (dotIndex >= 0) {
            String dollarsPart = cleaned.substring(0, dotIndex).trim();
            String centsPart = cleaned.substring(dotIndex + 1).trim();
            // More than two decimals is rejected rather than rounded.
            if (centsPart.length() > 2) {
                return -1L;
            }

            long dollars = 0L;
            if (!dollarsPart.isEmpty()) {
                try {
                    dollars = Long.parseLong(dollarsPart);
                } catch (NumberFormatException ignored) {
                    return -1L;
                }
            }
            // Rejects a leading minus, e.g. "-1.50".
            if (dollars < 0L) {
                return -1L;
            }

            long cents = 0L;
            if (!centsPart.isEmpty()) {
                try {
                    cents = Long.parseLong(centsPart);
                } catch (NumberFormatException ignored) {
                    return -1L;
                }
            }
            if (cents < 0L || cents > 99L) {
                return -1L;
            }
            // Keeps dollars * 100 within the long range.
            if (dollars > (Long.MAX_VALUE / 100L)) {
                return -1L;
            }
            // A zero total such as "0.00" is returned as-is and rejected by the caller's check.
            return (dollars * 100L) + normalizeCents(cents, centsPart.length());
        }

        long dollars;
        try {
            dollars = Long.parseLong(cleaned);
        } catch (NumberFormatException ignored) {
            return -1L;
        }
        // Whole-number path: zero, negatives and values too large to multiply by 100 are rejected.
        if (dollars <= 0L || dollars > (Long.MAX_VALUE / 100L)) {
            return -1L;
        }
        return dollars * 100L;
    }

    // A single fractional digit means tenths, e.g. "1.5" is 150 cents.
    private long normalizeCents(long cents, int digits) {
        // With two digits, or none (which gives 0), the value is already in cents.
        if (digits == 1) {
            return cents * 10L;
        }
        return cents;
    }

    /**
     * The game keeps running while the ATM is open.
     */
    @Override
    public boolean method_25421() {
        return false;
    }
}
