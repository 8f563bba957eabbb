// Stand-in for Minecraft's NbtList (intermediary class_2499): a list of tags.
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    @Override
    public byte method_10711() {
        return 9;
    }

    /** The compound at index i, or an empty one when there is none. */
    public class_2487 method_10602(int i) {
        return i >= 0 && i < size() && get(i) instanceof class_2487 compound ? compound : new class_2487();
    }
}
