// Stand-in for owo-lib's VerticalAlignment: the one alignment the mod uses.
package io.wispforest.owo.ui.core;

public enum VerticalAlignment {
    CENTER
}
