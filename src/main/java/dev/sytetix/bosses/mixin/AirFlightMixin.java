/*
 * Injects at the start of AirFlightArt's onPressed and cancels the press when
 * BossEvents.flightAttempt returns true for the living entity. The cancel at the head stops the
 * art's own press code from running.
 */
package dev.sytetix.bosses.mixin;

import dev.sytetix.bosses.BossEvents;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "io.github.manasmods.tensura.ability.battlewill.utility.AirFlightArt", remap = false)
public abstract class AirFlightMixin {
    @Inject(method = "onPressed", at = @At("HEAD"), cancellable = true)
    private void block(@Coerce Object skill, LivingEntity living, int mode, int ticks, CallbackInfo info) {
        if (BossEvents.flightAttempt(living)) info.cancel();
    }
}
