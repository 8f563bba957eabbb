// The stand-in host: it does Fabric's and Minecraft's part for the mod, and no more. It reads fabric.mod.json, calls
// the "main" and "client" entrypoints, starts the stand-in server (its commands registered through
// CommandRegistrationCallback) with the one local client, then runs one host action a line from standard input, as the
// README lists them. With the single argument "datagen" it calls the "fabric-datagen" entrypoints instead.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2168;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_270;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_3965;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class Launcher {
    private final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_310 client = class_310.method_1551();

    public static void main(String[] args) throws Exception {
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(Launcher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Fabric's data generation run starts the game, so main and client entrypoints run before
        // these; here only the fabric-datagen entrypoints are called.
        if (args.length == 1 && args[0].equals("datagen")) {
            FabricDataGenerator generator = new FabricDataGenerator();
            for (DataGeneratorEntrypoint entrypoint : create(entrypoints, "fabric-datagen", DataGeneratorEntrypoint.class)) {
                entrypoint.onInitializeDataGenerator(generator);
            }
            System.out.println("[host] data generation created " + generator.packs().size() + " pack(s)");
            return;
        }
        for (ModInitializer entrypoint : create(entrypoints, "main", ModInitializer.class)) {
            entrypoint.onInitialize();
        }
        for (ClientModInitializer entrypoint : create(entrypoints, "client", ClientModInitializer.class)) {
            entrypoint.onInitializeClient();
        }

        Launcher launcher = new Launcher();
        // Fabric passes a command registry access and a registration environment here; both are
        // null in this host, so a callback that uses them gets null.
        CommandRegistrationCallback.EVENT.invoker().register(launcher.dispatcher, null, null);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                launcher.run(line);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("[host] cannot run \"" + line + "\": " + e.getMessage());
            }
        }
    }

    private static <T> List<T> create(JsonObject entrypoints, String key, Class<T> type) throws ReflectiveOperationException {
        List<T> created = new ArrayList<>();
        if (entrypoints.has(key)) {
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                // Fabric also accepts an entry written as an object with an adapter and value, or
                // as a Class::member reference. Here each entry must be a plain class name string
                // for a class with a no-argument constructor.
                created.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
            }
        }
        return created;
    }

    private void run(String line) {
        String[] words = line.split(" +");
        if (words.length > 1 && words[1].startsWith("/")) {
            class_2168 source = new class_2168(server, words[0].equals("console") ? null : player(words[0]));
            try {
                dispatcher.execute(line.substring(line.indexOf('/') + 1), source);
            } catch (CommandSyntaxException e) {
                source.method_9213(class_2561.method_43470(e.getMessage()));
            }
            return;
        }
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "leave" -> leave(player(words[1]));
            case "op" -> player(words[1]).setPermissionLevel(4);
            case "tag" -> player(words[1]).method_5752().add(words[2]);
            case "team" -> player(words[1]).setTeam(new class_270(words[2]));
            case "give" -> give(player(words[1]), words[2], words.length > 3 ? Integer.parseInt(words[3]) : 1);
            case "select" -> player(words[1]).method_31548().field_7545 = Integer.parseInt(words[2]);
            case "tp" -> player(words[1]).method_5814(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    // Only END_SERVER_TICK fires; Fabric's START_SERVER_TICK and world tick events
                    // are never invoked by this host.
                    ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
                }
            }
            case "use" -> {
                class_3222 player = player(words[1]);
                player.method_6047().method_7909().method_7836(player.method_37908(), player, class_1268.field_5808);
            }
            case "useblock" -> useBlock(player(words[1]), words[2]);
            case "tooltip" -> tooltip(player(words[1]));
            case "inv" -> inventory(player(words[1]));
            case "creative" -> {
                FabricItemGroupEntries entries = new FabricItemGroupEntries();
                ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).invoker().modifyEntries(entries);
                entries.getDisplayStacks().forEach(stack -> System.out.println("[creative] " + class_7923.field_41178.method_10221(stack.method_7909())));
            }
            case "hud" -> {
                class_332 context = new class_332();
                HudRenderCallback.EVENT.invoker().onHudRender(context, 0f);
                context.drawn().forEach(text -> System.out.println("[hud] " + text.text() + " @ " + text.x() + "," + text.y()));
            }
            case "screen" -> {
                if (client.field_1755 == null) {
                    System.out.println("[screen] no screen is open");
                    return;
                }
                class_332 context = new class_332();
                client.field_1755.method_25394(context, 0, 0, 0f);
                context.drawn().stream().filter(text -> !text.text().isBlank()).forEach(text -> System.out.println("[screen] " + text.text()));
            }
            case "type" -> {
                String[] parts = line.split(" +", 3);
                openScreenChildren(class_342.class).get(Integer.parseInt(parts[1])).method_1852(parts.length > 2 ? parts[2] : "");
            }
            case "click" -> {
                String label = line.substring("click".length()).trim();
                openScreenChildren(class_4185.class).stream().filter(button -> button.method_25369().getString().equals(label)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no button " + label)).method_25306();
            }
            case "key" -> openScreen().method_25404(switch (words[1]) {
                case "enter" -> 257;
                case "escape" -> 256;
                default -> throw new IllegalArgumentException("unknown key " + words[1]);
            }, 0, 0);
            case "reload" -> server.method_30002().method_17983().reload();
            default -> throw new IllegalArgumentException("unknown action");
        }
    }

    private class_3222 player(String name) {
        class_3222 player = server.method_3760().method_14566(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " is online");
        }
        return player;
    }

    private void join(String name) {
        if (server.method_3760().method_14566(name) != null) {
            throw new IllegalArgumentException(name + " is online already");
        }
        class_3222 player = new class_3222(server, name);
        player.method_5814(0.5, 64, 0.5);
        server.method_3760().method_14571().add(player);
        if (client.field_1724 == null) {
            client.connect(player);
        }
        // Fabric passes a packet sender as the second argument; this host passes null.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, server);
    }

    private void leave(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        if (client.field_1724 == player) {
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.method_1562(), client);
            client.disconnect();
        }
        server.method_3760().method_14571().remove(player);
    }

    private void give(class_3222 player, String itemId, int count) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(itemId));
        if (item == null) {
            throw new IllegalArgumentException("no item " + itemId);
        }
        for (int left = count; left > 0; left -= item.method_7882()) {
            class_1799 stack = new class_1799(item, Math.min(left, item.method_7882()));
            player.method_31548().method_7394(stack);
            if (!stack.method_7960()) {
                player.method_7328(stack, false);
            }
        }
    }

    private void useBlock(class_3222 player, String blockId) {
        class_2248 block = class_7923.field_41175.method_10223(new class_2960(blockId));
        if (block == null) {
            throw new IllegalArgumentException("no block " + blockId);
        }
        class_2338 pos = new class_2338(class_3532.method_15357(player.method_23317()), class_3532.method_15357(player.method_23318()), class_3532.method_15357(player.method_23321()));
        block.method_9534(block.method_9564(), player.method_37908(), pos, player, class_1268.field_5808, new class_3965());
    }

    private void tooltip(class_3222 player) {
        class_1799 stack = player.method_6047();
        String prefix = "[tooltip " + player.method_5477().getString() + "] ";
        if (stack.method_7960()) {
            System.out.println(prefix + "nothing in the main hand");
            return;
        }
        List<class_2561> lines = new ArrayList<>(List.of(stack.method_7964()));
        stack.method_7909().method_7851(stack, player.method_37908(), lines, class_1836.field_41070);
        lines.forEach(text -> System.out.println(prefix + text.getString()));
    }

    private void inventory(class_3222 player) {
        String prefix = "[inv " + player.method_5477().getString() + "] ";
        boolean empty = true;
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (!stack.method_7960()) {
                System.out.println(prefix + slot + " " + class_7923.field_41178.method_10221(stack.method_7909()) + " x" + stack.method_7947());
                empty = false;
            }
        }
        if (empty) {
            System.out.println(prefix + "empty");
        }
    }

    private class_437 openScreen() {
        if (client.field_1755 == null) {
            throw new IllegalArgumentException("no screen is open");
        }
        return client.field_1755;
    }

    private <T> List<T> openScreenChildren(Class<T> type) {
        return openScreen().method_25396().stream().filter(type::isInstance).map(type::cast).toList();
    }
}
