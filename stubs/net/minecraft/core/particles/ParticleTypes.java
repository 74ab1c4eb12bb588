// Stand-in for Minecraft's ParticleTypes: particles as names, nothing is rendered.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final String DRAGON_BREATH = "minecraft:dragon_breath", SOUL = "minecraft:soul";
}
