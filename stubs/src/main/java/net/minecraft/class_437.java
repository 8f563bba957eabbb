// Stand-in for Minecraft's Screen (intermediary class_437): a screen's title, size, children and drawables. Opening
// it initialises it; drawing it draws its drawables in the order they were added; escape closes it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_4068 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;
    private final List<Object> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        drawables.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T> T method_25429(T child) {
        children.add(child);
        return child;
    }

    protected <T extends class_4068> T method_37063(T drawable) {
        drawables.add(drawable);
        children.add(drawable);
        return drawable;
    }

    /** There is no keyboard focus without a window, so this only names the element. */
    protected void method_48265(Object element) {
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : drawables) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public void method_25420(class_332 context) {
    }

    public boolean method_25421() {
        return true;
    }

    public List<Object> method_25396() {
        return children;
    }
}
