// Stand-in for owo-lib's Component: a piece of a screen's component tree. There is no layout here.
package io.wispforest.owo.ui.core;

public interface Component {
}
