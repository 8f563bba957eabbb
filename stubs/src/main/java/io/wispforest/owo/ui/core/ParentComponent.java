// Stand-in for owo-lib's ParentComponent: a component that holds others, in order.
package io.wispforest.owo.ui.core;

import java.util.List;

public interface ParentComponent extends Component {
    List<Component> children();
}
