// Stand-in for Minecraft's NbtCompound (intermediary class_2487): named tags. Numbers, strings and UUIDs are kept as
// Java values, with Minecraft's tag type ids (1 byte, 3 int, 4 long, 8 string, 9 list, 10 compound, 11 int array).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_2487 implements class_2520 {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    @Override
    public byte method_10711() {
        return 10;
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** Type 99 stands for any number. */
    public boolean method_10573(String key, int type) {
        int actual = typeOf(entries.get(key));
        return actual == type || (type == 99 && actual >= 1 && actual <= 6);
    }

    public int method_10550(String key) {
        return entries.get(key) instanceof Number number ? number.intValue() : 0;
    }

    public long method_10537(String key) {
        return entries.get(key) instanceof Number number ? number.longValue() : 0L;
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof String value ? value : "";
    }

    public boolean method_10577(String key) {
        return entries.get(key) instanceof Number number && number.byteValue() != 0;
    }

    public class_2499 method_10554(String key, int elementType) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.get(0).method_10711() == elementType)) {
            return list;
        }
        return new class_2499();
    }

    public void method_10569(String key, int value) {
        entries.put(key, value);
    }

    public void method_10544(String key, long value) {
        entries.put(key, value);
    }

    public void method_10582(String key, String value) {
        entries.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, (byte) (value ? 1 : 0));
    }

    /**
     * Returns nothing in this stub, unlike Minecraft's put, which returns the tag that was stored
     * under the key before.
     */
    public void method_10566(String key, class_2520 value) {
        entries.put(key, value);
    }

    /** A UUID is stored as an int array of four. */
    public void method_25927(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        entries.put(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean method_25928(String key) {
        return entries.get(key) instanceof int[] parts && parts.length == 4;
    }

    public UUID method_25926(String key) {
        int[] parts = (int[]) entries.get(key);
        return new UUID((long) parts[0] << 32 | (parts[1] & 0xFFFFFFFFL), (long) parts[2] << 32 | (parts[3] & 0xFFFFFFFFL));
    }

    private static int typeOf(Object value) {
        if (value instanceof class_2520 element) {
            return element.method_10711();
        }
        if (value instanceof Byte) {
            return 1;
        }
        if (value instanceof Integer) {
            return 3;
        }
        if (value instanceof Long) {
            return 4;
        }
        if (value instanceof String) {
            return 8;
        }
        return value instanceof int[] ? 11 : 0;
    }
}
