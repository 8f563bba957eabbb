// Stand-in for owo-lib's HorizontalAlignment: the one alignment the mod uses.
package io.wispforest.owo.ui.core;

public enum HorizontalAlignment {
    CENTER
}
