/*
 * Blocks held activation for three flight abilities. At the head of each onHeld it calls
 * BossEvents.flightAttempt, and when that returns true it returns false without running the
 * ability's body. @Coerce lets this one handler take each target's own skill parameter as Object.
 */
package dev.sytetix.bosses.mixin;

import dev.sytetix.bosses.BossEvents;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = {"io.github.manasmods.tensura.ability.magic.aspectual.misc.FlightMagic",
        "io.github.manasmods.tensura.ability.skill.common.GravityFlightSkill",
        "io.github.manasmods.tensura.ability.battlewill.utility.AirFlightArt"}, remap = false)
public abstract class FlightMixin {
    @Inject(method = "onHeld", at = @At("HEAD"), cancellable = true)
    private void block(@Coerce Object skill, LivingEntity living, int ticks, int mode,
                       CallbackInfoReturnable<Boolean> info) {
        if (BossEvents.flightAttempt(living)) info.setReturnValue(false);
    }
}
