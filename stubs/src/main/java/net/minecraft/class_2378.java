// Stand-in for Minecraft's Registry (intermediary class_2378): values by id and ids by value, in registration order.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration of " + id);
        }
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    /** The value under id, or null. */
    public T method_10223(class_2960 id) {
        return byId.get(id);
    }

    /** The id of value, or null. */
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }
}
