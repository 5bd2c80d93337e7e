// Stand-in for Minecraft's CompoundTag: a missing key reads 0, "" or an empty list.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> map = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }
    public boolean contains(String key) { return map.containsKey(key); }
    public void put(String key, Tag value) { map.put(key, value); }
    public void putLong(String key, long v) { map.put(key, v); }
    public void putDouble(String key, double v) { map.put(key, v); }
    public void putString(String key, String v) { map.put(key, v); }
    public long getLong(String key) { return map.get(key) instanceof Number n ? n.longValue() : 0; }
    public double getDouble(String key) { return map.get(key) instanceof Number n ? n.doubleValue() : 0; }
    public String getString(String key) { return map.get(key) instanceof String s ? s : ""; }

    public ListTag getList(String key, int type) {
        return map.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == type) ? l : new ListTag();
    }

    /**
     * Prints a Java map such as {key=value}, not Minecraft's SNBT text.
     */
    @Override public String toString() { return map.toString(); }
}
