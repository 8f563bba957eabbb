// Stand-in for owo-lib's Surface: a component's background; nothing is drawn but text here.
package io.wispforest.owo.ui.core;

public interface Surface {
    Surface VANILLA_TRANSLUCENT = new Surface() {
    };
}
