// Stand-in for Minecraft's ItemStack: an item with its components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;

public record ItemStack(Item getItem, Map<DataComponentType<?>, Object> components) {
    public ItemStack(Item item) { this(item, new HashMap<>()); }
    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }
    /**
     * Ignores the item's default components, unlike vanilla.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }
}
