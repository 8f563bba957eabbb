// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): 36 slots, the first nine the hotbar, and the
// selected hotbar slot held in the main hand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] main = new class_1799[36];
    public int field_7545;

    public class_1661() {
        Arrays.fill(main, class_1799.field_8037);
    }

    public int method_5439() {
        return main.length;
    }

    public class_1799 method_5438(int slot) {
        return main[slot];
    }

    public class_1799 method_7391() {
        return main[field_7545];
    }

    /**
     * Fills stacks of the same item (without NBT) up to the item's stack size, then empty slots. Shrinks the given
     * stack by what it stored and returns true when it stored any.
     */
    public boolean method_7394(class_1799 stack) {
        int before = stack.method_7947();
        for (int i = 0; i < main.length && !stack.method_7960(); i++) {
            class_1799 slot = main[i];
            if (!slot.method_7960() && slot.method_7909() == stack.method_7909() && slot.method_7969() == null && stack.method_7969() == null) {
                int moved = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                if (moved > 0) {
                    slot.method_7939(slot.method_7947() + moved);
                    stack.method_7934(moved);
                }
            }
        }
        for (int i = 0; i < main.length && !stack.method_7960(); i++) {
            if (main[i].method_7960()) {
                main[i] = stack.method_7971(stack.method_7914());
            }
        }
        return stack.method_7947() < before;
    }

    public void method_5431() {
    }
}
