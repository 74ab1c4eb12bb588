// Stand-in for Minecraft's player Abilities.
package net.minecraft.world.entity.player;

public final class Abilities {
    public boolean flying;
}
