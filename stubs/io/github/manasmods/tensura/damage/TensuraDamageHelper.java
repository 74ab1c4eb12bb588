// Stand-in for Tensura's damage helper: damage kinds by type id, and spiritual damage to an entity's existence.
package io.github.manasmods.tensura.damage;

import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class TensuraDamageHelper {
    public static boolean isSpiritual(DamageSource source) { return source.type().equals("tensura:spiritual"); }
    public static boolean isTensuraMagic(DamageSource source) { return source.type().matches("tensura:.*magic"); }
    public static boolean isDarkDamage(DamageSource source) { return source.type().startsWith("tensura:dark"); }

    public static boolean directSpiritualHurt(LivingEntity target, Entity attacker, float amount) {
        return directSpiritualHurt(target, attacker, new DamageSource("tensura:spiritual", attacker), amount, Float.MAX_VALUE);
    }

    // Lowers the target's spiritual health by the amount, at most max.
    public static boolean directSpiritualHurt(LivingEntity target, Entity attacker, DamageSource source, float amount, float max) {
        IExistence existence = TensuraStorages.getExistenceFrom(target);
        existence.setSpiritualHealth(Math.max(0, existence.getSpiritualHealth() - Math.min(amount, max)));
        existence.markDirty();
        return amount > 0;
    }
}
