// Stand-in for Minecraft's SoundEvents: sounds as names, nothing is played.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final String ENDER_DRAGON_GROWL = "entity.ender_dragon.growl", WITHER_AMBIENT = "entity.wither.ambient";
}
