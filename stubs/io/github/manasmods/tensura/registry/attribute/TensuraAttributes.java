// Stand-in for Tensura's attributes: the maxima of magicule, aura and spiritual health.
package io.github.manasmods.tensura.registry.attribute;

import net.minecraft.world.entity.ai.attributes.Attribute;

public final class TensuraAttributes {
    public static final Attribute MAX_MAGICULE = new Attribute(1000, 1e12), MAX_AURA = new Attribute(1000, 1e12),
            MAX_SPIRITUAL_HEALTH = new Attribute(100, 1e12);
}
