// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the one local client, with its player (the same
// player object the server holds, so the inventory needs no syncing), options, text renderer, window, open screen and
// connection. Tasks handed to execute run at once.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_1657 field_1724;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    private final class_1041 window = new class_1041();
    private class_634 networkHandler;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_1041 method_22683() {
        return window;
    }

    public void execute(Runnable task) {
        task.run();
    }

    /** The host's join: the player becomes the client's, and the client is connected. */
    public void connect(class_1657 player) {
        field_1724 = player;
        networkHandler = new class_634();
    }

    /** The host's leave: no player, no screen, no connection. */
    public void disconnect() {
        field_1724 = null;
        field_1755 = null;
        networkHandler = null;
    }
}
