// Stand-in for NeoForge's MobEffectEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public abstract class MobEffectEvent extends LivingEvent {
    private final MobEffectInstance effect;

    protected MobEffectEvent(LivingEntity entity, MobEffectInstance effect) {
        super(entity);
        this.effect = effect;
    }

    public MobEffectInstance getEffectInstance() { return effect; }

    // Whether an effect may be applied; DO_NOT_APPLY refuses it.
    public static class Applicable extends MobEffectEvent {
        public enum Result { APPLY, DEFAULT, DO_NOT_APPLY }

        private Result result = Result.DEFAULT;

        public Applicable(LivingEntity entity, MobEffectInstance effect) { super(entity, effect); }

        public Result getResult() { return result; }
        public void setResult(Result result) { this.result = result; }
    }
}
