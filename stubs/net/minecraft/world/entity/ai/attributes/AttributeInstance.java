// Stand-in for Minecraft's AttributeInstance: base value and modifiers, clamped to the attribute's highest value.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;

public final class AttributeInstance {
    private final Attribute attribute;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new HashMap<>();
    private double base;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        base = attribute.fallback;
    }

    public double getBaseValue() { return base; }
    public void setBaseValue(double base) { this.base = base; }
    public Collection<AttributeModifier> getModifiers() { return modifiers.values(); }
    /**
     * A modifier with an id already present replaces the old one here; Minecraft throws instead.
     */
    public void addTransientModifier(AttributeModifier modifier) { modifiers.put(modifier.id(), modifier); }

    public double getValue() {
        double value = base + sum(Operation.ADD_VALUE), result = value * (1 + sum(Operation.ADD_MULTIPLIED_BASE));
        for (AttributeModifier modifier : getModifiers())
            if (modifier.operation() == Operation.ADD_MULTIPLIED_TOTAL) result *= 1 + modifier.amount();
        // Only the highest value clamps here; Minecraft clamps ranged attributes to their lowest
        // value too.
        return Math.min(attribute.max, result);
    }

    private double sum(Operation operation) {
        return getModifiers().stream().filter(m -> m.operation() == operation).mapToDouble(AttributeModifier::amount).sum();
    }
}
