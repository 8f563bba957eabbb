/*
 * Stores each player's balance in cents under STORAGE_KEY, keeping only positive amounts in the
 * map. fromNbt reads records of any version and multiplies amounts by 100 when data_version is
 * below 2. method_75 always writes version 2, so the conversion applies only to data saved before
 * that. setBalance calls method_80 on every change.
 */
package net.ralbevo.mcr_revorp_mod.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_26;
import net.minecraft.server.MinecraftServer;

public class WalletData extends class_18 {
    /**
     * 100,000,000 cents is 1,000,000 dollars. Only add respects this cap; setBalance and loading
     * accept larger values.
     */
    public static final long MAX_WALLET_CENTS = 100_000_000L;
    private static final String STORAGE_KEY = "mcr_revorp_wallet_data";

    private final Map<UUID, Long> balances = new HashMap<>();

    public static WalletData get(MinecraftServer server) {
        class_26 stateManager = server.method_30002().method_17983();
        return stateManager.method_17924(WalletData::fromNbt, WalletData::new, STORAGE_KEY);
    }

    public static WalletData fromNbt(class_2487 nbt) {
        WalletData data = new WalletData();
        int dataVersion = nbt.method_10550("data_version");
        boolean legacyDollars = dataVersion < 2;
        class_2499 balancesList = nbt.method_10554("balances", 10);

        for (int i = 0; i < balancesList.size(); i++) {
            class_2487 entry = balancesList.method_10602(i);
            if (!entry.method_10545("uuid") || !entry.method_10545("amount")) {
                continue;
            }

            try {
                UUID uuid = UUID.fromString(entry.method_10558("uuid"));
                long amount;
                // Accepts either stored form of amount and turns negative values into 0.
                if (entry.method_10573("amount", 4)) {
                    amount = Math.max(0L, entry.method_10537("amount"));
                } else {
                    amount = Math.max(0L, entry.method_10550("amount"));
                }

                // Older data stored whole dollars; convert to cents without overflowing.
                if (legacyDollars && amount > 0L) {
                    // For example, 25 stored dollars becomes 2500 cents, and a value too large to
                    // multiply is pinned to Long.MAX_VALUE.
                    if (amount > Long.MAX_VALUE / 100L) {
                        amount = Long.MAX_VALUE;
                    } else {
                        amount *= 100L;
                    }
                }

                // Zero entries are not kept, which matches setBalance removing zero balances.
                if (amount > 0L) {
                    data.balances.put(uuid, amount);
                }
            } catch (IllegalArgumentException ignored) {
                // Ignore malformed UUID records.
            }
        }

        return data;
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        nbt.method_10569("data_version", 2);
        class_2499 balancesList = new class_2499();

        for (Map.Entry<UUID, Long> entry : balances.entrySet()) {
            class_2487 balanceNbt = new class_2487();
            balanceNbt.method_10582("uuid", entry.getKey().toString());
            balanceNbt.method_10544("amount", Math.max(0L, entry.getValue()));
            balancesList.add(balanceNbt);
        }

        nbt.method_10566("balances", balancesList);
        return nbt;
    }

    public long getBalance(UUID playerUuid) {
        return balances.getOrDefault(playerUuid, 0L);
    }

    public long getRemainingCapacity(UUID playerUuid) {
        long current = getBalance(playerUuid);
        // Returns 0 when a balance already sits at or above the cap.
        return Math.max(0L, MAX_WALLET_CENTS - current);
    }

    public void setBalance(UUID playerUuid, long amount) {
        long safeAmount = Math.max(0L, amount);
        // Removing zero balances keeps only positive amounts in the map and out of the save.
        if (safeAmount == 0L) {
            balances.remove(playerUuid);
        } else {
            balances.put(playerUuid, safeAmount);
        }

        this.method_80();
    }

    public long add(UUID playerUuid, long amount) {
        if (amount <= 0L) {
            return 0L;
        }
        long current = getBalance(playerUuid);
        long availableSpace = Math.max(0L, MAX_WALLET_CENTS - current);
        // Returns what was actually added. For example, a balance of 99,999,950 plus 100 adds only
        // 50, and the caller must handle the rest.
        long added = Math.min(amount, availableSpace);
        if (added <= 0L) {
            return 0L;
        }

        setBalance(playerUuid, current + added);
        return added;
    }

    public boolean subtract(UUID playerUuid, long amount) {
        if (amount <= 0L) {
            return false;
        }

        long current = getBalance(playerUuid);
        // All or nothing: an overdraft returns false and leaves the balance unchanged.
        if (current < amount) {
            return false;
        }

        setBalance(playerUuid, current - amount);
        return true;
    }
}
