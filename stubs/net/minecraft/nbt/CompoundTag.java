// Stand-in for Minecraft's CompoundTag: named values, zero or false when absent.
package net.minecraft.nbt;

import java.util.HashMap;

public final class CompoundTag extends HashMap<String, Object> {
    public boolean contains(String key) { return containsKey(key); }
    public long getLong(String key) { return ((Number) getOrDefault(key, 0)).longValue(); }
    public void putLong(String key, long value) { put(key, value); }
    public int getInt(String key) { return ((Number) getOrDefault(key, 0)).intValue(); }
    public void putInt(String key, int value) { put(key, value); }
    /**
     * Non-Boolean values throw here, while Minecraft reads any number, nonzero as true.
     */
    public boolean getBoolean(String key) { return (Boolean) getOrDefault(key, false); }
    public void putBoolean(String key, boolean value) { put(key, value); }
}
