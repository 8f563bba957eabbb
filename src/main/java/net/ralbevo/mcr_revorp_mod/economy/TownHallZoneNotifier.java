/*
 * On every server tick, finds the "TownHall"-faction branch each online player is in and compares
 * it with the one recorded for them. Leaving all zones sends a "left" message, and entering a zone
 * or moving into another sends an "entered" message with the branch name. LAST_ZONE_BY_PLAYER
 * holds the last zone id per player UUID, and the disconnect handler deletes that entry.
 */
package net.ralbevo.mcr_revorp_mod.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class TownHallZoneNotifier {
    /**
     * An empty string stands for being in no zone.
     */
    private static final Map<UUID, String> LAST_ZONE_BY_PLAYER = new HashMap<>();

    private TownHallZoneNotifier() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(TownHallZoneNotifier::tick);
        // Dropping the entry means a player who rejoins inside a zone gets the "entered" message
        // again.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> LAST_ZONE_BY_PLAYER.remove(handler.field_14140.method_5667()));
    }

    private static void tick(MinecraftServer server) {
        TownHallData data = TownHallData.get(server);

        for (class_3222 player : server.method_3760().method_14571()) {
            Optional<TownHallData.TownHallBranch> nearby = data.findNearbyBranch(player, "TownHall");
            String currentZoneId = nearby.map(TownHallZoneNotifier::zoneId).orElse("");
            String previousZoneId = LAST_ZONE_BY_PLAYER.getOrDefault(player.method_5667(), "");

            // Staying in the same zone sends nothing. Moving straight from one zone to another
            // takes the "entered" branch.
            if (!Objects.equals(previousZoneId, currentZoneId)) {
                if (!previousZoneId.isEmpty() && currentZoneId.isEmpty()) {
                    player.method_7353(class_2561.method_43471("mcr_revorp_mod.townhall.zone.left").method_27692(class_124.field_1061), true);
                } else if (!currentZoneId.isEmpty()) {
                    String name = nearby.get().name();
                    player.method_7353(class_2561.method_43469("mcr_revorp_mod.townhall.zone.entered", name).method_27692(class_124.field_1060), true);
                }
            }

            LAST_ZONE_BY_PLAYER.put(player.method_5667(), currentZoneId);
        }
    }

    /**
     * The id joins dimension and name and is used only to detect a change between ticks.
     */
    private static String zoneId(TownHallData.TownHallBranch branch) {
        return branch.dimensionId() + "|" + branch.name();
    }
}
