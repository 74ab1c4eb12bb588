// Stand-in for Minecraft's LivingEntity: health, attributes, effects, damage and death with NeoForge's events.
package net.minecraft.world.entity;

import java.util.*;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.*;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private float health;

    public LivingEntity(ServerLevel level, double maxHealth) {
        super(level);
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(maxHealth);
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Attribute attribute) { return attributes.computeIfAbsent(attribute, AttributeInstance::new); }
    public float getMaxHealth() { return (float) getAttribute(Attributes.MAX_HEALTH).getValue(); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(getMaxHealth(), health)); }
    public boolean isAlive() { return super.isAlive() && health > 0; }
    public boolean isDeadOrDying() { return health <= 0; }
    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect.value()); }

    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive()) return false;
        float damage = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount)).getAmount();
        setHealth(health - NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, damage)).getNewDamage());
        if (isDeadOrDying()) {
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(this));
            // The drops list starts empty, so only listeners add items; Minecraft fills it from
            // loot tables first.
            NeoForge.EVENT_BUS.post(new LivingDropsEvent(this)).getDrops().forEach(level()::addFreshEntity);
        }
        return true;
    }

    public boolean addEffect(MobEffectInstance effect) {
        if (NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, effect)).getResult()
                == MobEffectEvent.Applicable.Result.DO_NOT_APPLY) return false;
        // Replaces any instance of the same effect outright, where Minecraft merges by amplifier
        // and duration.
        effects.put(effect.getEffect().value(), effect);
        return true;
    }
}
