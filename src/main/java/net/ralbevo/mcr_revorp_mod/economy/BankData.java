/*
 * Keeps each player's balance in cents, a separate count of stored blocks worth CENTS_PER_BLOCK
 * cents each, an auto-storage flag that is off by default, and a list of named branch zones. All
 * of this is one saved server state, fetched through get. fromNbt rebuilds the maps and branches
 * and upgrades older layouts, and method_75 writes everything back in the newer layout. Each
 * mutating method checks its limits before it touches the maps, and it calls method_80 only when
 * something actually changed. putOrRemove keeps zero balances out of the maps, so saving and
 * allKnownPlayers only see players who have data.
 */
package net.ralbevo.mcr_revorp_mod.economy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_26;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

public class BankData extends class_18 {
	/**
	 * These are the caps on the cent balance and on the block count, and deposits and conversions
	 * stop at them. Every conversion counts one stored block as CENTS_PER_BLOCK cents.
	 */
	public static final long MAX_BANK_CENTS = 100_000_000L;
	public static final long MAX_BANK_BLOCKS = 1_000_000L;
	public static final long CENTS_PER_BLOCK = 900L;
	/**
	 * The state manager loads and saves this data under this key, so renaming it would leave
	 * existing saved balances and branches unread.
	 */
	private static final String STORAGE_KEY = "mcr_revorp_bank_data";

	/**
	 * The three maps only ever hold positive amounts or true flags, and a missing key reads as 0
	 * or false through the getters below.
	 */
	private final Map<UUID, Long> emeraldBalances = new HashMap<>();
	private final Map<UUID, Long> blockBalances = new HashMap<>();
	private final Map<UUID, Boolean> autoStorageByPlayer = new HashMap<>();
	private final List<BankBranch> branches = new ArrayList<>();

	public static BankData get(MinecraftServer server) {
		class_26 stateManager = server.method_30002().method_17983();
		// method_17924 either decodes the stored data through fromNbt or creates an empty BankData
		// with the constructor, keyed by STORAGE_KEY on the state manager that method_30002
		// supplies.
		return stateManager.method_17924(BankData::fromNbt, BankData::new, STORAGE_KEY);
	}

	public static BankData fromNbt(class_2487 nbt) {
		BankData data = new BankData();

		// Backward compatibility: v1 stored dollars, v2 stores cents.
		int dataVersion = nbt.method_10550("data_version");
		// Only a stored data_version of 2 or more counts as cents, and method_75 always writes 2,
		// so data saved by method_75 is never scaled twice.
		boolean legacyDollars = dataVersion < 2;

		// Entries without a uuid or amount are skipped. A uuid string that UUID.fromString rejects
		// throws IllegalArgumentException, and the catch below drops only that entry instead of
		// aborting the whole load.
		class_2499 balancesList = nbt.method_10554("balances", 10);
		for (int i = 0; i < balancesList.size(); i++) {
			class_2487 entry = balancesList.method_10602(i);
			if (!entry.method_10545("uuid") || !entry.method_10545("amount")) {
				continue;
			}

			try {
				UUID uuid = UUID.fromString(entry.method_10558("uuid"));
				long emeraldAmount = readLongCompat(entry, "amount");
				if (legacyDollars) {
					// For example, a legacy amount of 5 dollars becomes 500 cents, and
					// safeMultiply saturates at Long.MAX_VALUE instead of wrapping negative.
					emeraldAmount = safeMultiply(emeraldAmount, 100L);
				}

				// Older entries may lack blocks, and readLongCompat then returns 0, so such a
				// player loads with no stored blocks.
				long blockAmount = readLongCompat(entry, "blocks");
				boolean autoStorage = entry.method_10577("auto_storage");
				// Zero amounts are not stored, which matches the putOrRemove rule that the runtime
				// methods keep.
				if (emeraldAmount > 0L) {
					data.emeraldBalances.put(uuid, emeraldAmount);
				}
				if (blockAmount > 0L) {
					data.blockBalances.put(uuid, blockAmount);
				}
				if (autoStorage) {
					data.autoStorageByPlayer.put(uuid, true);
				}
			} catch (IllegalArgumentException ignored) {
				// Skip malformed entries.
			}
		}

		class_2499 branchList = nbt.method_10554("branches", 10);
		for (int i = 0; i < branchList.size(); i++) {
			class_2487 entry = branchList.method_10602(i);
			if (!entry.method_10545("name") || !entry.method_10545("dimension")) {
				continue;
			}
			String name = entry.method_10558("name");
			String faction = entry.method_10558("faction");
			String dimension = entry.method_10558("dimension");

			// The explicit two-corner layout is preferred whenever all six coordinates exist, and
			// the record constructor reorders the corners into min and max.
			if (entry.method_10545("pos1x") && entry.method_10545("pos1y") && entry.method_10545("pos1z")
				&& entry.method_10545("pos2x") && entry.method_10545("pos2y") && entry.method_10545("pos2z")) {
				class_2338 pos1 = new class_2338(entry.method_10550("pos1x"), entry.method_10550("pos1y"), entry.method_10550("pos1z"));
				class_2338 pos2 = new class_2338(entry.method_10550("pos2x"), entry.method_10550("pos2y"), entry.method_10550("pos2z"));
				data.branches.add(new BankBranch(name, faction, dimension, pos1, pos2));
				continue;
			}

			// Backward compatibility: build a cubic zone from old center+radius data.
			if (entry.method_10545("x") && entry.method_10545("y") && entry.method_10545("z") && entry.method_10545("radius")) {
				int x = entry.method_10550("x");
				int y = entry.method_10550("y");
				int z = entry.method_10550("z");
				// Worked example: center (10, 64, -5) with radius 3 gives corners (7, 61, -8) and
				// (13, 67, -2). A stored radius of 0 or below is raised to 1, so the zone is
				// always at least 3 blocks wide.
				int radius = Math.max(1, entry.method_10550("radius"));

				class_2338 pos1 = new class_2338(x - radius, y - radius, z - radius);
				class_2338 pos2 = new class_2338(x + radius, y + radius, z + radius);
				data.branches.add(new BankBranch(name, faction, dimension, pos1, pos2));
			}
		}

		return data;
	}

	@Override
	public class_2487 method_75(class_2487 nbt) {
		nbt.method_10569("data_version", 2);

		class_2499 balancesList = new class_2499();
		// Iterating the union of all three maps makes a player who has only blocks, or only the
		// auto-storage flag, still get saved.
		for (UUID playerUuid : allKnownPlayers()) {
			long emeralds = getBalance(playerUuid);
			long blocks = getBlockBalance(playerUuid);
			boolean autoStorage = isAutoStorageEnabled(playerUuid);

			// Persist players that have emeralds, blocks or a saved auto-storage preference.
			if (emeralds <= 0L && blocks <= 0L && !autoStorage) {
				continue;
			}
			class_2487 balanceNbt = new class_2487();
			balanceNbt.method_10582("uuid", playerUuid.toString());
			balanceNbt.method_10544("amount", Math.max(0L, emeralds));
			balanceNbt.method_10544("blocks", Math.max(0L, blocks));
			balanceNbt.method_10556("auto_storage", autoStorage);
			balancesList.add(balanceNbt);
		}
		nbt.method_10566("balances", balancesList);

		class_2499 branchesList = new class_2499();
		// Every branch is written in the corner layout, so branches loaded from the old
		// center-and-radius data switch to corners on the next save.
		for (BankBranch branch : branches) {
			class_2487 branchNbt = new class_2487();
			branchNbt.method_10582("name", branch.name());
			branchNbt.method_10582("faction", branch.faction());
			branchNbt.method_10582("dimension", branch.dimensionId());
			branchNbt.method_10569("pos1x", branch.pos1().method_10263());
			branchNbt.method_10569("pos1y", branch.pos1().method_10264());
			branchNbt.method_10569("pos1z", branch.pos1().method_10260());
			branchNbt.method_10569("pos2x", branch.pos2().method_10263());
			branchNbt.method_10569("pos2y", branch.pos2().method_10264());
			branchNbt.method_10569("pos2z", branch.pos2().method_10260());
			branchesList.add(branchNbt);
		}
		nbt.method_10566("branches", branchesList);

		return nbt;
	}

	public long getBalance(UUID playerUuid) {
		return emeraldBalances.getOrDefault(playerUuid, 0L);
	}

	public long getBlockBalance(UUID playerUuid) {
		return blockBalances.getOrDefault(playerUuid, 0L);
	}

	public boolean isAutoStorageEnabled(UUID playerUuid) {
		return autoStorageByPlayer.getOrDefault(playerUuid, false);
	}

	public void setAutoStorageEnabled(UUID playerUuid, boolean enabled) {
		// An unchanged flag returns early, so the state is not marked changed for nothing.
		if (isAutoStorageEnabled(playerUuid) == enabled) {
			return;
		}
		if (enabled) {
			autoStorageByPlayer.put(playerUuid, true);
		} else {
			// Turning the flag off removes the key rather than storing false, so a player left
			// with no balances drops out of the save entirely.
			autoStorageByPlayer.remove(playerUuid);
		}
		method_80();
	}

	// Returns how many total emerald-equivalent units can still be deposited at this time.
	// If auto-storage is enabled, blocks capacity is converted into emerald-equivalent value.
	public long getAvailableDepositCapacity(UUID playerUuid) {
		// Example: a full cent balance with auto-storage on and 999,999 blocks gives 0 cents of
		// cent space plus 1 block of space times 900, so the result is 900.
		long emeraldSpace = Math.max(0L, MAX_BANK_CENTS - getBalance(playerUuid));
		if (!isAutoStorageEnabled(playerUuid)) {
			return emeraldSpace;
		}

		long blockSpace = Math.max(0L, MAX_BANK_BLOCKS - getBlockBalance(playerUuid));
		long blockCapacityAsEmeralds = safeMultiply(blockSpace, CENTS_PER_BLOCK);
		return safeAdd(emeraldSpace, blockCapacityAsEmeralds);
	}

	/**
	 * This returns how many cents were actually accepted, which can be less than amount, and the
	 * caller must keep the rest. Example: with a balance of 99,999,500, auto-storage on and a
	 * deposit of 2,000, 500 cents fill the cap, the remaining 1,500 cents buy 1 block (900), and
	 * the method returns 1,400.
	 */
	public long deposit(UUID playerUuid, long amount) {
		if (amount <= 0) {
			return 0;
		}
		long emeralds = getBalance(playerUuid);
		long blocks = getBlockBalance(playerUuid);
		boolean autoStorage = isAutoStorageEnabled(playerUuid);

		long emeraldSpace = Math.max(0L, MAX_BANK_CENTS - emeralds);
		long addToEmeralds = Math.min(amount, emeraldSpace);
		emeralds += addToEmeralds;
		long added = addToEmeralds;

		long remaining = amount - addToEmeralds;
		// A remainder below 900 cents never makes a block, and any part of a block left over after
		// the division is not taken either.
		if (autoStorage && remaining >= CENTS_PER_BLOCK) {
			long blockSpace = Math.max(0L, MAX_BANK_BLOCKS - blocks);
			long blocksToAdd = Math.min(blockSpace, remaining / CENTS_PER_BLOCK);
			if (blocksToAdd > 0) {
				blocks += blocksToAdd;
				added += blocksToAdd * CENTS_PER_BLOCK;
			}
		}

		// When nothing fits, neither the maps nor the changed flag are touched, and the method
		// returns 0.
		if (added > 0L) {
			putOrRemove(emeraldBalances, playerUuid, emeralds);
			putOrRemove(blockBalances, playerUuid, blocks);
			method_80();
		}
		return added;
	}

	/**
	 * Withdrawing draws only on the cent balance and never breaks stored blocks. It is
	 * all-or-nothing: asking for more than the balance changes nothing and returns false.
	 */
	public boolean withdraw(UUID playerUuid, long amount) {
		if (amount <= 0) {
			return false;
		}
		long emeralds = getBalance(playerUuid);
		if (emeralds < amount) {
			return false;
		}
		emeralds -= amount;
		putOrRemove(emeraldBalances, playerUuid, emeralds);
		method_80();
		return true;
	}

	/**
	 * Example: 3 blocks need 2,700 cents. The call fails without any change if the balance is
	 * below that or if 3 blocks would go past MAX_BANK_BLOCKS.
	 */
	public boolean convertEmeraldsToBlocks(UUID playerUuid, long blocksToCreate) {
		if (blocksToCreate <= 0) {
			return false;
		}
		long emeralds = getBalance(playerUuid);
		long blocks = getBlockBalance(playerUuid);
		long blockSpace = Math.max(0L, MAX_BANK_BLOCKS - blocks);
		if (blocksToCreate > blockSpace) {
			return false;
		}
		long requiredEmeralds = safeMultiply(blocksToCreate, CENTS_PER_BLOCK);
		if (requiredEmeralds < 0 || emeralds < requiredEmeralds) {
			return false;
		}
		emeralds -= requiredEmeralds;
		blocks += blocksToCreate;
		putOrRemove(emeraldBalances, playerUuid, emeralds);
		putOrRemove(blockBalances, playerUuid, blocks);
		method_80();
		return true;
	}

	/**
	 * Example: breaking 2 blocks adds 1,800 cents. The call fails without any change if the player
	 * has fewer blocks, or if 1,800 cents would push the balance past MAX_BANK_CENTS.
	 */
	public boolean convertBlocksToEmeralds(UUID playerUuid, long blocksToBreak) {
		if (blocksToBreak <= 0) {
			return false;
		}
		long emeralds = getBalance(playerUuid);
		long blocks = getBlockBalance(playerUuid);
		if (blocks < blocksToBreak) {
			return false;
		}
		long emeraldGain = safeMultiply(blocksToBreak, CENTS_PER_BLOCK);
		long emeraldSpace = Math.max(0L, MAX_BANK_CENTS - emeralds);
		if (emeraldGain < 0 || emeraldGain > emeraldSpace) {
			return false;
		}
		blocks -= blocksToBreak;
		emeralds += emeraldGain;
		putOrRemove(emeraldBalances, playerUuid, emeralds);
		putOrRemove(blockBalances, playerUuid, blocks);
		method_80();
		return true;
	}

	/**
	 * Names are compared after trimming and lowercasing, so "Main " and "main" count as
	 * duplicates. The branch itself is stored with its name as given.
	 */
	public boolean addBranch(BankBranch branch) {
		String key = normalizeName(branch.name());
		if (findBranchByName(key).isPresent()) {
			return false;
		}
		branches.add(branch);
		method_80();
		return true;
	}

	public boolean removeBranch(String name) {
		String key = normalizeName(name);
		// removeIf drops every branch whose normalized name matches, not just the first one.
		boolean removed = branches.removeIf(branch -> normalizeName(branch.name()).equals(key));
		if (removed) {
			method_80();
		}
		return removed;
	}

	/**
	 * The caller gets a sorted copy, so sorting or editing it leaves the stored list and its order
	 * alone. Names sort by String natural order, which is case-sensitive.
	 */
	public List<BankBranch> listBranches() {
		List<BankBranch> snapshot = new ArrayList<>(branches);
		snapshot.sort(Comparator.comparing(BankBranch::name));
		return snapshot;
	}

	/**
	 * Despite the name, only branches whose box contains the player's block position qualify. The
	 * faction filter is skipped when requiredFaction is null or empty, and otherwise it compares
	 * without regard to case. Dimensions must match the stored id string exactly.
	 */
	public Optional<BankBranch> findNearbyBranch(class_3222 player, String requiredFaction) {
		String playerDimension = player.method_37908().method_27983().method_29177().toString();
		double px = player.method_23317();
		double py = player.method_23318();
		double pz = player.method_23321();

		return branches.stream()
			.filter(branch -> branch.dimensionId().equals(playerDimension))
			.filter(branch -> requiredFaction == null || requiredFaction.isEmpty() || branch.faction().equalsIgnoreCase(requiredFaction))
			.filter(branch -> branch.contains(px, py, pz))
			.min(Comparator.comparingDouble(branch -> branch.squaredDistanceTo(px, py, pz)));
	}

	private Optional<BankBranch> findBranchByName(String normalizedName) {
		return branches.stream()
			.filter(branch -> normalizeName(branch.name()).equals(normalizedName))
			.findFirst();
	}

	private Set<UUID> allKnownPlayers() {
		Set<UUID> all = new HashSet<>();
		all.addAll(emeraldBalances.keySet());
		all.addAll(blockBalances.keySet());
		all.addAll(autoStorageByPlayer.keySet());
		return all;
	}

	/**
	 * A missing key gives 0, and negative stored values are raised to 0. A value whose type check
	 * reports 4 is read through method_10537, and anything else is read through the int reader, so
	 * both old and new number widths load.
	 */
	private static long readLongCompat(class_2487 entry, String key) {
		if (!entry.method_10545(key)) {
			return 0L;
		}
		if (entry.method_10573(key, 4)) {
			return Math.max(0L, entry.method_10537(key));
		}
		return Math.max(0L, entry.method_10550(key));
	}

	/**
	 * This saturates at Long.MAX_VALUE instead of wrapping. Every call here passes non-negative
	 * values.
	 */
	private static long safeAdd(long a, long b) {
		if (Long.MAX_VALUE - a < b) {
			return Long.MAX_VALUE;
		}
		return a + b;
	}

	/**
	 * The division check assumes b is positive, which holds for the 100 and 900 passed here. Past
	 * that bound the result saturates at Long.MAX_VALUE.
	 */
	private static long safeMultiply(long a, long b) {
		if (a == 0L || b == 0L) {
			return 0L;
		}
		if (a > Long.MAX_VALUE / b) {
			return Long.MAX_VALUE;
		}
		return a * b;
	}

	/**
	 * Storing only positive values keeps every map free of zero entries, so the getters' default
	 * of 0 stands for them.
	 */
	private static <K> void putOrRemove(Map<K, Long> map, K key, long value) {
		if (value <= 0L) {
			map.remove(key);
		} else {
			map.put(key, value);
		}
	}

	/**
	 * A null name becomes the empty string instead of throwing.
	 */
	private static String normalizeName(String name) {
		return name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
	}

	public record BankBranch(
		String name,
		String faction,
		String dimensionId,
		class_2338 pos1,
		class_2338 pos2
	) {
		/**
		 * The compact constructor reorders the corners so pos1 is the minimum and pos2 the maximum
		 * on each axis. Example: (5, 70, -3) and (1, 60, 2) become (1, 60, -3) and (5, 70, 2),
		 * which contains and squaredDistanceTo both rely on.
		 */
		public BankBranch {
			int minX = Math.min(pos1.method_10263(), pos2.method_10263());
			int minY = Math.min(pos1.method_10264(), pos2.method_10264());
			int minZ = Math.min(pos1.method_10260(), pos2.method_10260());
			int maxX = Math.max(pos1.method_10263(), pos2.method_10263());
			int maxY = Math.max(pos1.method_10264(), pos2.method_10264());
			int maxZ = Math.max(pos1.method_10260(), pos2.method_10260());
			pos1 = new class_2338(minX, minY, minZ);
			pos2 = new class_2338(maxX, maxY, maxZ);
		}

		/**
		 * Coordinates are floored to block positions, so x = -0.5 counts as block -1. Both ends
		 * are inclusive.
		 */
		public boolean contains(double x, double y, double z) {
			int px = class_3532.method_15357(x);
			int py = class_3532.method_15357(y);
			int pz = class_3532.method_15357(z);
			return px >= pos1.method_10263() && px <= pos2.method_10263()
				&& py >= pos1.method_10264() && py <= pos2.method_10264()
				&& pz >= pos1.method_10260() && pz <= pos2.method_10260();
		}

		public double squaredDistanceTo(double x, double y, double z) {
			// The box runs up to max + 1 so that it covers the whole last block. Any point that
			// contains accepts lies inside it, and its distance is 0.
			double clampedX = Math.max(pos1.method_10263(), Math.min(x, pos2.method_10263() + 1.0));
			double clampedY = Math.max(pos1.method_10264(), Math.min(y, pos2.method_10264() + 1.0));
			double clampedZ = Math.max(pos1.method_10260(), Math.min(z, pos2.method_10260() + 1.0));
			double dx = clampedX - x;
			double dy = clampedY - y;
			double dz = clampedZ - z;
			return dx * dx + dy * dy + dz * dz;
		}
	}
}
