// Stand-in for Minecraft's Registry: values under their ids.
package net.minecraft.core;

import java.util.IdentityHashMap;

import net.minecraft.resources.ResourceLocation;

public final class Registry<T> extends IdentityHashMap<T, ResourceLocation> {
    /**
     * Duplicate ids are stored silently here, while Minecraft's registries throw.
     */
    public Holder<T> register(String namespace, String path, T value) {
        put(value, new ResourceLocation(namespace, path));
        return new Holder<>(value);
    }

    public ResourceLocation getKey(T value) { return get(value); }
}
