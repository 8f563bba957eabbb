/*
 * Converts between a player's coin and note items and an amount in cents. balance sums the value
 * of every recognised stack. withdraw plans its removals in two arrays that run parallel to
 * DENOMS_ASC. Only after the plan covers the amount does it take items, then it pays any
 * overpayment back through deposit. deposit splits an amount greedily from the largest value down,
 * and addItems drops what the inventory does not take. Both withdraw and deposit call method_5431
 * on the inventory once they finish.
 */
package net.ralbevo.mcr_revorp_mod.economy;

import java.util.Map;

import net.ralbevo.mcr_revorp_mod.registry.ModItems;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

public final class EmeraldCurrency {
    /**
     * All values are in cents, so a 1-dollar note is worth 100 of the smallest coin.
     */
    private static final long CENT_1_VALUE = 1L;
    private static final long CENT_2_VALUE = 2L;
    private static final long CENT_5_VALUE = 5L;
    private static final long CENT_10_VALUE = 10L;
    private static final long CENT_20_VALUE = 20L;
    private static final long CENT_50_VALUE = 50L;
    private static final long DOLLAR_1_VALUE = 100L;
    private static final long DOLLAR_2_VALUE = 200L;
    private static final long DOLLAR_5_VALUE = 500L;
    private static final long DOLLAR_10_VALUE = 1_000L;
    private static final long DOLLAR_20_VALUE = 2_000L;
    private static final long DOLLAR_50_VALUE = 5_000L;
    private static final long DOLLAR_100_VALUE = 10_000L;

    private record Denomination(class_1792 item, long value) {
    }

    /**
     * Must stay in ascending value order, because withdraw's first pass relies on it and its
     * counts and remove arrays share these indices.
     */
    private static final Denomination[] DENOMS_ASC = {
            new Denomination(ModItems.CENT, CENT_1_VALUE),
            new Denomination(ModItems.CENT_2, CENT_2_VALUE),
            new Denomination(ModItems.CENT_5, CENT_5_VALUE),
            new Denomination(ModItems.CENT_10, CENT_10_VALUE),
            new Denomination(ModItems.CENT_20, CENT_20_VALUE),
            new Denomination(ModItems.CENT_50, CENT_50_VALUE),
            new Denomination(ModItems.DOLLAR_1, DOLLAR_1_VALUE),
            new Denomination(ModItems.DOLLAR_2, DOLLAR_2_VALUE),
            new Denomination(ModItems.DOLLAR_5, DOLLAR_5_VALUE),
            new Denomination(ModItems.DOLLAR_10, DOLLAR_10_VALUE),
            new Denomination(ModItems.DOLLAR_20, DOLLAR_20_VALUE),
            new Denomination(ModItems.DOLLAR_50, DOLLAR_50_VALUE),
            new Denomination(ModItems.DOLLAR_100, DOLLAR_100_VALUE)
    };

    /**
     * Must stay in descending value order so deposit hands out the largest denominations first.
     */
    private static final Denomination[] DENOMS_DESC = {
            new Denomination(ModItems.DOLLAR_100, DOLLAR_100_VALUE),
            new Denomination(ModItems.DOLLAR_50, DOLLAR_50_VALUE),
            new Denomination(ModItems.DOLLAR_20, DOLLAR_20_VALUE),
            new Denomination(ModItems.DOLLAR_10, DOLLAR_10_VALUE),
            new Denomination(ModItems.DOLLAR_5, DOLLAR_5_VALUE),
            new Denomination(ModItems.DOLLAR_2, DOLLAR_2_VALUE),
            new Denomination(ModItems.DOLLAR_1, DOLLAR_1_VALUE),
            new Denomination(ModItems.CENT_50, CENT_50_VALUE),
            new Denomination(ModItems.CENT_20, CENT_20_VALUE),
            new Denomination(ModItems.CENT_10, CENT_10_VALUE),
            new Denomination(ModItems.CENT_5, CENT_5_VALUE),
            new Denomination(ModItems.CENT_2, CENT_2_VALUE),
            new Denomination(ModItems.CENT, CENT_1_VALUE)
    };

    /**
     * Lookup for balance; an item missing from this map is worth nothing there.
     */
    private static final Map<class_1792, Long> ITEM_VALUES = Map.ofEntries(
            Map.entry(ModItems.CENT, CENT_1_VALUE),
            Map.entry(ModItems.CENT_2, CENT_2_VALUE),
            Map.entry(ModItems.CENT_5, CENT_5_VALUE),
            Map.entry(ModItems.CENT_10, CENT_10_VALUE),
            Map.entry(ModItems.CENT_20, CENT_20_VALUE),
            Map.entry(ModItems.CENT_50, CENT_50_VALUE),
            Map.entry(ModItems.DOLLAR_1, DOLLAR_1_VALUE),
            Map.entry(ModItems.DOLLAR_2, DOLLAR_2_VALUE),
            Map.entry(ModItems.DOLLAR_5, DOLLAR_5_VALUE),
            Map.entry(ModItems.DOLLAR_10, DOLLAR_10_VALUE),
            Map.entry(ModItems.DOLLAR_20, DOLLAR_20_VALUE),
            Map.entry(ModItems.DOLLAR_50, DOLLAR_50_VALUE),
            Map.entry(ModItems.DOLLAR_100, DOLLAR_100_VALUE)
    );

    private EmeraldCurrency() {
    }

    public static long balance(class_3222 player) {
        return balance(player.method_31548());
    }

    /**
     * Sums count times value over every slot, and items not in ITEM_VALUES add nothing.
     */
    public static long balance(class_1661 inventory) {
        long total = 0L;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            Long value = ITEM_VALUES.get(stack.method_7909());
            if (value != null) {
                // The int count is widened to long before it is multiplied, so one large stack
                // cannot overflow int.
                total += stack.method_7947() * value;
            }
        }
        return total;
    }

    public static boolean withdraw(class_3222 player, long amount) {
        // A non-positive amount or a short balance fails before the inventory is touched.
        if (amount <= 0L || balance(player) < amount) {
            return false;
        }
        var inventory = player.method_31548();
        int[] counts = new int[DENOMS_ASC.length];
        int[] remove = new int[DENOMS_ASC.length];

        for (int i = 0; i < DENOMS_ASC.length; i++) {
            counts[i] = countItems(inventory, DENOMS_ASC[i].item);
        }

        long remaining = amount;
        // First pass takes coins from the smallest value upward, each up to remaining / value, so
        // it pays exactly when small change allows.
        for (int i = 0; i < DENOMS_ASC.length; i++) {
            long value = DENOMS_ASC[i].value;
            int maxRemove = (int) Math.min(counts[i], remaining / value);
            remove[i] = maxRemove;
            remaining -= maxRemove * value;
        }

        // Cover what is left with the largest unused coins; any overpayment is given back as change.
        while (remaining > 0L) {
            // Picks the highest-value denomination that still has unused items. Example: amount 7,
            // holding one 1-cent and one 10-cent. The first pass takes the cent (remaining 6) and
            // none of the 10-cents (6 / 10 = 0). This step then takes the 10-cent, leaving
            // remaining at -4.
            int selected = -1;
            for (int i = DENOMS_ASC.length - 1; i >= 0; i--) {
                if (counts[i] - remove[i] > 0) {
                    selected = i;
                    break;
                }
            }

            if (selected < 0) {
                // Returns before any item is removed, so a failed plan leaves the inventory
                // unchanged.
                return false;
            }

            remove[selected]++;
            remaining -= DENOMS_ASC[selected].value;
        }

        // Removal happens only after the whole plan is settled.
        for (int i = 0; i < DENOMS_ASC.length; i++) {
            if (remove[i] > 0) {
                removeItems(inventory, DENOMS_ASC[i].item, remove[i]);
            }
        }

        // A negative remaining is the overpayment. In the example above change is 4, which deposit
        // returns as two 2-cent coins.
        long change = -remaining;
        if (change > 0L) {
            deposit(player, change);
        }

        inventory.method_5431();
        return true;
    }

    public static void deposit(class_3222 player, long amount) {
        // Zero or negative amounts add nothing and skip method_5431.
        if (amount <= 0L) {
            return;
        }

        long remaining = amount;
        var inventory = player.method_31548();
        for (Denomination denom : DENOMS_DESC) {
            if (remaining <= 0L) {
                break;
            }

            // Example: 1234 becomes one 10-dollar, one 2-dollar, one 20-cent, one 10-cent and two
            // 2-cent items. The clamp to Integer.MAX_VALUE leaves any excess for the smaller
            // denominations.
            int count = (int) Math.min(remaining / denom.value, Integer.MAX_VALUE);
            remaining -= count * denom.value;
            // A count of 0 does nothing, since addItems' loop does not run.
            addItems(player, inventory, denom.item, count);
        }

        inventory.method_5431();
    }

    private static int countItems(class_1661 inventory, class_1792 item) {
        int count = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_31574(item)) {
                count += stack.method_7947();
            }
        }
        return count;
    }

    /**
     * Takes from slots in index order and stops as soon as count items are gone.
     */
    private static void removeItems(class_1661 inventory, class_1792 item, int count) {
        int remaining = count;
        for (int i = 0; i < inventory.method_5439() && remaining > 0; i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_31574(item)) {
                int taken = Math.min(stack.method_7947(), remaining);
                stack.method_7934(taken);
                remaining -= taken;
            }
        }
    }

    private static void addItems(class_3222 player, class_1661 inventory, class_1792 item, int count) {
        int remaining = count;
        // Each new stack is capped at max, read from the item, so large counts go in as several
        // stacks.
        int max = item.method_7882();

        while (remaining > 0) {
            int chunk = Math.min(remaining, max);
            class_1799 stack = new class_1799(item, chunk);
            boolean inserted = inventory.method_7394(stack);
            // method_7394 shrinks the passed stack by what it placed, so the difference is the
            // inserted amount.
            int insertedAmount = chunk - stack.method_7947();
            remaining -= insertedAmount;

            // Leftovers go to the player through method_7328 and count as delivered, so the loop
            // always ends.
            if (!inserted && stack.method_7947() > 0) {
                player.method_7328(stack, false);
                remaining -= stack.method_7947();
            }
        }
    }
}
