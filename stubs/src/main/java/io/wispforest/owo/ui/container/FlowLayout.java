// Stand-in for owo-lib's FlowLayout: a row or column of components, in the order added.
package io.wispforest.owo.ui.container;

import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.ParentComponent;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout implements ParentComponent {
    private final List<Component> children = new ArrayList<>();

    public FlowLayout child(Component child) {
        children.add(child);
        return this;
    }

    @Override
    public List<Component> children() {
        return children;
    }

    /**
     * This setter, and surface and padding below, change nothing here, unlike in owo-lib.
     */
    public FlowLayout horizontalAlignment(HorizontalAlignment alignment) {
        return this;
    }

    public FlowLayout verticalAlignment(VerticalAlignment alignment) {
        return this;
    }

    public FlowLayout surface(Surface surface) {
        return this;
    }

    public FlowLayout padding(Insets padding) {
        return this;
    }
}
