// Stand-in for Minecraft's AbstractBlock (intermediary class_4970): a block's use, and its settings, which nothing here
// reads (there is no mining or rendering).
package net.minecraft;

public abstract class class_4970 {
    protected class_4970(class_2251 settings) {
    }

    /** Right-clicking a block does nothing unless the block says otherwise. */
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    public static class class_2251 {
    }
}
