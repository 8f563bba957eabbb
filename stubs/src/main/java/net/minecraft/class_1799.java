// Stand-in for Minecraft's ItemStack (intermediary class_1799): an item, a count and an optional NBT compound. A stack
// whose count has reached 0 is empty and reads as air.
package net.minecraft;

public final class class_1799 {
    private static final class_1792 AIR = new class_1792(new class_1792.class_1793());
    public static final class_1799 field_8037 = new class_1799(AIR, 0);

    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item.method_8389();
        this.count = count;
    }

    public class_1792 method_7909() {
        return method_7960() ? AIR : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    /** Splits off up to amount, NBT included, into a new stack. */
    public class_1799 method_7971(int amount) {
        class_1799 part = new class_1799(item, Math.min(amount, method_7947()));
        part.nbt = nbt;
        count -= part.count;
        return part;
    }

    public boolean method_7960() {
        return this == field_8037 || item == AIR || count <= 0;
    }

    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    public int method_7914() {
        return item.method_7882();
    }

    public class_2487 method_7969() {
        return nbt;
    }

    public class_2487 method_7948() {
        if (nbt == null) {
            nbt = new class_2487();
        }
        return nbt;
    }

    public class_2561 method_7964() {
        return class_2561.method_43471(item.method_7876());
    }
}
