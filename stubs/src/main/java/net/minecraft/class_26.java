// Stand-in for Minecraft's PersistentStateManager (intermediary class_26): one saved-data instance per id, kept in
// memory. Saved data is an NBT compound written by the state itself and read back through its reader.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {
    private final Map<String, class_18> loaded = new HashMap<>();
    private final Map<String, class_2487> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> reader, Supplier<T> creator, String id) {
        class_18 state = loaded.get(id);
        if (state == null) {
            class_2487 nbt = saved.get(id);
            state = nbt != null ? reader.apply(nbt) : creator.get();
            loaded.put(id, state);
        }
        return (T) state;
    }

    /** The host's restart: every dirty state is written through method_75, then all are dropped, to be read again. */
    public void reload() {
        loaded.forEach((id, state) -> {
            if (state.method_79()) {
                saved.put(id, state.method_75(new class_2487()));
            }
        });
        loaded.clear();
    }
}
