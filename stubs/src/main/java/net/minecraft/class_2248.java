// Stand-in for Minecraft's Block (intermediary class_2248): a block, its default state and its item.
package net.minecraft;

public class class_2248 extends class_4970 implements class_1935 {
    class_1792 item;
    private final class_2680 defaultState = new class_2680();

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    @Override
    public class_1792 method_8389() {
        return item;
    }
}
