// Stand-in for owo-lib's Sizing: how big a component wants to be; nothing lays components out here.
package io.wispforest.owo.ui.core;

public final class Sizing {
    private Sizing() {
    }

    public static Sizing fixed(int value) {
        return new Sizing();
    }

    public static Sizing content() {
        return new Sizing();
    }
}
