/*
 * Replaces LivingEntity.getMaxHealth for bosses and wardens. It recomputes max health from the
 * MAX_HEALTH attribute through CombatRules.health, so that method's clamp of 1 to 1,000,000
 * applies. Other entities, and any entity without the attribute, fall through to the normal
 * method.
 */
package dev.sytetix.bosses.mixin;

import dev.sytetix.bosses.BossEvents;
import dev.sytetix.bosses.CombatRules;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.warden.Warden;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = LivingEntity.class, remap = false)
public abstract class HealthMixin {
    @Inject(method = "getMaxHealth", at = @At("HEAD"), cancellable = true)
    private void bossHealth(CallbackInfoReturnable<Float> info) {
        LivingEntity living = (LivingEntity) (Object) this;
        if (!BossEvents.boss(living) && !(living instanceof Warden)) return;
        AttributeInstance attribute = living.getAttribute(Attributes.MAX_HEALTH);
        if (attribute == null) return;
        // Follows the three modifier operations: flat additions sum, base multipliers sum, and
        // total multipliers compound. For example, base 2000 with +500, +0.5 on the base and +0.2
        // on the total gives 2500 * 1.5 * 1.2 = 4500.
        double add = 0, multiply = 0, total = 1;
        for (AttributeModifier modifier : attribute.getModifiers())
            switch (modifier.operation()) {
                case ADD_VALUE -> add += modifier.amount();
                case ADD_MULTIPLIED_BASE -> multiply += modifier.amount();
                case ADD_MULTIPLIED_TOTAL -> total *= 1 + modifier.amount();
            }
        info.setReturnValue(CombatRules.health(attribute.getBaseValue(), add, multiply, total));
    }
}
