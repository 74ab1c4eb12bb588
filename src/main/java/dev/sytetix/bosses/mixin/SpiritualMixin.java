/*
 * Replaces the first float argument of TensuraDamageHelper.directSpiritualHurt, the amount, with
 * the value BossEvents.spiritualDamage returns for the target, before the method body runs.
 */
package dev.sytetix.bosses.mixin;

import dev.sytetix.bosses.BossEvents;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(targets = "io.github.manasmods.tensura.damage.TensuraDamageHelper", remap = false)
public abstract class SpiritualMixin {
    /**
     * argsOnly with ordinal 0 selects the first float parameter, amount, not health or max; the
     * other parameters only complete the handler's signature.
     */
    @ModifyVariable(method = "directSpiritualHurt(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/damagesource/DamageSource;FF)Z",
            at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private static float cap(float amount, LivingEntity target, Entity attacker,
                             DamageSource source, float health, float max) {
        return BossEvents.spiritualDamage(target, amount);
    }
}
