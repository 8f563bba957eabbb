/*
 * Once per server tick, this finds for each online player which "Bank" faction branch zone they
 * stand in. It compares that with the zone stored for them on the previous tick, and sends a "zone
 * entered" or "zone left" message when the zone changes. A zone is identified by its dimension and
 * name joined with a bar, and the empty string means no zone.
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

public final class BankZoneNotifier {
	private static final String REQUIRED_FACTION = "Bank";
	/**
	 * This map is shared static state, keyed by player UUID and holding the last zone id seen. The
	 * disconnect hook below clears a player's entry, so a player who rejoins starts with no
	 * previous zone.
	 */
	private static final Map<UUID, String> LAST_ZONE_BY_PLAYER = new HashMap<>();

	private BankZoneNotifier() {
	}

	public static void register() {
		ServerTickEvents.END_SERVER_TICK.register(BankZoneNotifier::tick);
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
			LAST_ZONE_BY_PLAYER.remove(handler.field_14140.method_5667()));
	}

	private static void tick(MinecraftServer server) {
		BankData data = BankData.get(server);
		for (class_3222 player : server.method_3760().method_14571()) {
			Optional<BankData.BankBranch> nearby = data.findNearbyBranch(player, REQUIRED_FACTION);
			// If the player's zone comes back the same as last tick, the comparison below stays
			// silent.
			String currentZoneId = nearby.map(BankZoneNotifier::zoneId).orElse("");
			String previousZoneId = LAST_ZONE_BY_PLAYER.getOrDefault(player.method_5667(), "");

			if (!Objects.equals(previousZoneId, currentZoneId)) {
				// Moving straight from one zone into another only sends the entered message for
				// the new zone, never a left message.
				if (!previousZoneId.isEmpty() && currentZoneId.isEmpty()) {
					player.method_7353(class_2561.method_43471("mcr_revorp_mod.bank.zone.left")
						.method_27692(class_124.field_1061), true);
				} else if (!currentZoneId.isEmpty()) {
					String name = nearby.get().name();
					player.method_7353(class_2561.method_43469("mcr_revorp_mod.bank.zone.entered", name)
						.method_27692(class_124.field_1060), true);
				}
			}

			// The id is stored every tick, including the empty string, so the next tick compares
			// against the latest state.
			LAST_ZONE_BY_PLAYER.put(player.method_5667(), currentZoneId);
		}
	}

	private static String zoneId(BankData.BankBranch branch) {
		return branch.dimensionId() + "|" + branch.name();
	}
}
