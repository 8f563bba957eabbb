// Stand-in for owo-lib's Containers: makers of flow layouts.
package io.wispforest.owo.ui.container;

import io.wispforest.owo.ui.core.Sizing;

public final class Containers {
    private Containers() {
    }

    public static FlowLayout verticalFlow(Sizing horizontalSizing, Sizing verticalSizing) {
        return new FlowLayout();
    }

    /**
     * Here this gives the same layout as verticalFlow, and both sizings are ignored.
     */
    public static FlowLayout horizontalFlow(Sizing horizontalSizing, Sizing verticalSizing) {
        return new FlowLayout();
    }
}
