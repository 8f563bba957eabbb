// Stand-in for owo-lib's Insets: padding; nothing lays components out here.
package io.wispforest.owo.ui.core;

public final class Insets {
    private Insets() {
    }

    public static Insets of(int inset) {
        return new Insets();
    }
}
