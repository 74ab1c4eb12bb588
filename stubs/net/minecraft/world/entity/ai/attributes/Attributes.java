// Stand-in for Minecraft's Attributes: maximum health is capped at 1024, as in the game.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute(20, 1024);
}
