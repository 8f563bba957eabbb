/*
 * Vanilla screen with two text fields, a target name and a holder name, plus Create and Cancel
 * buttons. Create or Enter sends both strings through ClientIdCardNetworking and closes the screen
 * right away, without waiting for a reply; Cancel only closes it. Both fields are capped at the
 * packet's string limit.
 */
package net.ralbevo.mcr_revorp_mod.client.screen;

import net.ralbevo.mcr_revorp_mod.client.network.ClientIdCardNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public class IdentityCardCreatorScreen extends class_437 {
    /**
     * Created in method_25426, so they are null until the screen is initialised.
     */
    private class_342 targetNameField;
    private class_342 holderNameField;

    public IdentityCardCreatorScreen() {
        super(class_2561.method_43471("mcr_revorp_mod.screen.id_card_creator.title"));
    }

    @Override
    protected void method_25426() {
        // Layout is relative to the screen centre: 200 wide fields at baseY and baseY + 28, and
        // two 98 wide buttons at baseY + 60 with a 4 pixel gap between them.
        int centerX = this.field_22789 / 2;
        int baseY = this.field_22790 / 2 - 40;

        this.targetNameField = new class_342(this.field_22793, centerX - 100, baseY, 200, 20, class_2561.method_43471("mcr_revorp_mod.screen.id_card_creator.target"));
        this.targetNameField.method_1880(ClientIdCardNetworking.MAX_INPUT_LENGTH);
        this.targetNameField.method_47404(class_2561.method_43471("mcr_revorp_mod.screen.id_card_creator.target_placeholder"));
        // Fields are added as selectable children only, not as drawables, so method_25394 draws
        // them itself.
        this.method_25429(this.targetNameField);

        this.holderNameField = new class_342(this.field_22793, centerX - 100, baseY + 28, 200, 20, class_2561.method_43471("mcr_revorp_mod.screen.id_card_creator.holder"));
        this.holderNameField.method_1880(ClientIdCardNetworking.MAX_INPUT_LENGTH);
        this.holderNameField.method_47404(class_2561.method_43471("mcr_revorp_mod.screen.id_card_creator.holder_placeholder"));
        this.method_25429(this.holderNameField);

        this.method_37063(class_4185.method_46430(class_2561.method_43471("mcr_revorp_mod.screen.id_card_creator.create"), button -> submit())
                .method_46434(centerX - 100, baseY + 60, 98, 20)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("mcr_revorp_mod.screen.id_card_creator.cancel"), button -> this.method_25419())
                .method_46434(centerX + 2, baseY + 60, 98, 20)
                .method_46431());

        // Focus starts in the target field.
        this.method_48265(this.targetNameField);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Either Enter key submits, even when a button has focus; other keys fall through to the
        // default handling, which includes Escape closing the screen.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            submit();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * No validation happens here; empty fields go out as empty strings.
     */
    private void submit() {
        String targetName = this.targetNameField.method_1882();
        String holderName = this.holderNameField.method_1882();
        ClientIdCardNetworking.sendCreateRequest(targetName, holderName);
        this.method_25419();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draws the background first, then the buttons through super, then the title, the labels
        // and both fields on top.
        this.method_25420(context);
        super.method_25394(context, mouseX, mouseY, delta);

        int centerX = this.field_22789 / 2;
        int baseY = this.field_22790 / 2 - 40;
        // The title sits 18 pixels above the first field, and each grey label sits 10 pixels above
        // its own field.
        context.method_27534(this.field_22793, this.field_22785, centerX, baseY - 18, 0xFFFFFF);
        context.method_27535(this.field_22793, class_2561.method_43471("mcr_revorp_mod.screen.id_card_creator.target_label"), centerX - 100, baseY - 10, 0xA0A0A0);
        context.method_27535(this.field_22793, class_2561.method_43471("mcr_revorp_mod.screen.id_card_creator.holder_label"), centerX - 100, baseY + 18, 0xA0A0A0);
        this.targetNameField.method_25394(context, mouseX, mouseY, delta);
        this.holderNameField.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * The game keeps running while this screen is open.
     */
    @Override
    public boolean method_25421() {
        return false;
    }
}
