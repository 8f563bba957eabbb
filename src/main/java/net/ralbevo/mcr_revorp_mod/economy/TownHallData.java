/*
 * Keeps a list of named box-shaped branches, each with a faction and a dimension id, in the
 * server's saved-state manager under STORAGE_KEY. get loads an instance through fromNbt or makes a
 * new one. method_75 writes the same "branches" keys that fromNbt reads. addBranch and
 * removeBranch call method_80 after a change, and findNearbyBranch picks a branch whose box holds
 * the player.
 */
package net.ralbevo.mcr_revorp_mod.economy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_26;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

public class TownHallData extends class_18 {
    private static final String STORAGE_KEY = "mcr_revorp_townhall_data";

    private final List<TownHallBranch> branches = new ArrayList<>();

    public static TownHallData get(MinecraftServer server) {
        class_26 stateManager = server.method_30002().method_17983();
        return stateManager.method_17924(TownHallData::fromNbt, TownHallData::new, STORAGE_KEY);
    }

    public static TownHallData fromNbt(class_2487 nbt) {
        TownHallData data = new TownHallData();
        // Entries missing name, dimension or any of the six corner coordinates are skipped.
        // faction is read without a presence check.
        class_2499 branchList = nbt.method_10554("branches", 10);

        for (int i = 0; i < branchList.size(); i++) {
            class_2487 entry = branchList.method_10602(i);
            if (!entry.method_10545("name") || !entry.method_10545("dimension")) {
                continue;
            }

            String name = entry.method_10558("name");
            String faction = entry.method_10558("faction");
            String dimension = entry.method_10558("dimension");
            if (!entry.method_10545("pos1x") || !entry.method_10545("pos1y") || !entry.method_10545("pos1z")
                    || !entry.method_10545("pos2x") || !entry.method_10545("pos2y") || !entry.method_10545("pos2z")) {
                continue;
            }

            class_2338 pos1 = new class_2338(entry.method_10550("pos1x"), entry.method_10550("pos1y"), entry.method_10550("pos1z"));
            class_2338 pos2 = new class_2338(entry.method_10550("pos2x"), entry.method_10550("pos2y"), entry.method_10550("pos2z"));
            // The record constructor reorders the corners, so loaded data always has pos1 as the
            // minimum and pos2 as the maximum.
            data.branches.add(new TownHallBranch(name, faction, dimension, pos1, pos2));
        }

        return data;
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        class_2499 branchesList = new class_2499();
        for (TownHallBranch branch : branches) {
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

    public boolean addBranch(TownHallBranch branch) {
        // Names clash after trimming and lowercasing, so "Main " and "main" are duplicates and the
        // second add returns false with no change.
        String key = normalizeName(branch.name());
        if (findBranchByName(key).isPresent()) {
            return false;
        }

        branches.add(branch);
        this.method_80();
        return true;
    }

    public boolean removeBranch(String name) {
        String key = normalizeName(name);
        // Removes every entry whose normalized name matches, and calls method_80 only if something
        // went.
        boolean removed = branches.removeIf(branch -> normalizeName(branch.name()).equals(key));
        if (removed) {
            this.method_80();
        }
        return removed;
    }

    public List<TownHallBranch> listBranches() {
        // Returns a sorted copy, so callers cannot change the internal list. The sort by name is
        // case-sensitive.
        List<TownHallBranch> snapshot = new ArrayList<>(branches);
        snapshot.sort(Comparator.comparing(TownHallBranch::name));
        return snapshot;
    }

    public Optional<TownHallBranch> findNearbyBranch(class_3222 player, String requiredFaction) {
        String playerDimension = player.method_37908().method_27983().method_29177().toString();
        double px = player.method_23317();
        double py = player.method_23318();
        double pz = player.method_23321();

        // The dimension must match exactly, while the faction matches case-insensitively and a
        // null or empty requiredFaction accepts any. For any box that contains the player the
        // distance is 0, so the min does not separate overlapping boxes.
        return branches.stream()
                .filter(branch -> branch.dimensionId().equals(playerDimension))
                .filter(branch -> requiredFaction == null || requiredFaction.isEmpty() || branch.faction().equalsIgnoreCase(requiredFaction))
                .filter(branch -> branch.contains(px, py, pz))
                .min(Comparator.comparingDouble(branch -> branch.squaredDistanceTo(px, py, pz)));
    }

    private Optional<TownHallBranch> findBranchByName(String normalizedName) {
        return branches.stream().filter(branch -> normalizeName(branch.name()).equals(normalizedName)).findFirst();
    }

    private static String normalizeName(String name) {
        // Null becomes an empty string. Locale.ROOT keeps the lowercasing independent of the
        // default locale.
        return name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
    }

    public record TownHallBranch(String name, String faction, String dimensionId, class_2338 pos1, class_2338 pos2) {
        /**
         * Normalizes the corners so pos1 is the minimum and pos2 the maximum. For example,
         * (5,70,-3) and (1,64,2) become (1,64,-3) and (5,70,2). contains and squaredDistanceTo
         * depend on this.
         */
        public TownHallBranch {
            int minX = Math.min(pos1.method_10263(), pos2.method_10263());
            int minY = Math.min(pos1.method_10264(), pos2.method_10264());
            int minZ = Math.min(pos1.method_10260(), pos2.method_10260());
            int maxX = Math.max(pos1.method_10263(), pos2.method_10263());
            int maxY = Math.max(pos1.method_10264(), pos2.method_10264());
            int maxZ = Math.max(pos1.method_10260(), pos2.method_10260());
            pos1 = new class_2338(minX, minY, minZ);
            pos2 = new class_2338(maxX, maxY, maxZ);
        }

        public boolean contains(double x, double y, double z) {
            // Each coordinate becomes an int with class_3532.method_15357 and is then tested
            // inclusively against both corners.
            int px = class_3532.method_15357(x);
            int py = class_3532.method_15357(y);
            int pz = class_3532.method_15357(z);

            return px >= pos1.method_10263() && px <= pos2.method_10263()
                    && py >= pos1.method_10264() && py <= pos2.method_10264()
                    && pz >= pos1.method_10260() && pz <= pos2.method_10260();
        }

        public double squaredDistanceTo(double x, double y, double z) {
            // The upper bound is max + 1 because the highest block spans up to there. A point
            // already inside is left unchanged, giving distance 0.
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
