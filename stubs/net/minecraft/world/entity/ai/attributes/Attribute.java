// Stand-in for Minecraft's (ranged) Attribute: a default and a highest value.
package net.minecraft.world.entity.ai.attributes;

public final class Attribute {
    /**
     * No minimum is kept, unlike Minecraft's RangedAttribute, which also has one.
     */
    final double fallback, max;

    public Attribute(double fallback, double max) {
        this.fallback = fallback;
        this.max = max;
    }
}
