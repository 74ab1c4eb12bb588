// Stand-in for Tensura's storages: each living entity's existence, full at its maxima when first asked for.
package io.github.manasmods.tensura.storage;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public final class TensuraStorages {
    private static final Map<LivingEntity, IExistence> EXISTENCES = new WeakHashMap<>();

    public static IExistence getExistenceFrom(LivingEntity entity) {
        return EXISTENCES.computeIfAbsent(entity, Existence::new);
    }

    private static final class Existence implements IExistence {
        private double magicule, aura, spiritualHealth;

        Existence(LivingEntity entity) {
            magicule = entity.getAttribute(TensuraAttributes.MAX_MAGICULE).getValue();
            aura = entity.getAttribute(TensuraAttributes.MAX_AURA).getValue();
            spiritualHealth = entity.getAttribute(TensuraAttributes.MAX_SPIRITUAL_HEALTH).getValue();
        }

        public double getMagicule() { return magicule; }
        public void setMagicule(double magicule) { this.magicule = magicule; }
        public double getAura() { return aura; }
        public void setAura(double aura) { this.aura = aura; }
        public double getSpiritualHealth() { return spiritualHealth; }
        public void setSpiritualHealth(double spiritualHealth) { this.spiritualHealth = spiritualHealth; }
        public void markDirty() { } // the game would sync the storage to clients; there are none here
    }
}
