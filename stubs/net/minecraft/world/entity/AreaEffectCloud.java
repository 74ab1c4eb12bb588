// Stand-in for Minecraft's AreaEffectCloud: after its wait time it gives its effects within its radius until its duration ends.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;

public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private LivingEntity owner;
    private float radius;
    private int duration, waitTime;

    public AreaEffectCloud(ServerLevel level, double x, double y, double z) {
        super(level);
        setPos(x, y, z);
        setNoGravity(true);
    }

    public void setOwner(LivingEntity owner) { this.owner = owner; }
    public void setRadius(float radius) { this.radius = radius; }
    public void setDuration(int duration) { this.duration = duration; }
    public void setWaitTime(int waitTime) { this.waitTime = waitTime; }
    /**
     * Ignored here, while Minecraft's cloud shows its particle.
     */
    public void setParticle(String particle) { }
    public void addEffect(MobEffectInstance effect) { effects.add(effect); }

    public void tick() {
        super.tick();
        // Effects hit every target each tick, while Minecraft checks every 5 ticks with a
        // per-victim reapplication delay.
        if (tickCount > waitTime + duration) discard();
        else if (tickCount > waitTime)
            for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(radius),
                    living -> living != owner && Math.hypot(living.getX() - getX(), living.getZ() - getZ()) <= radius))
                effects.forEach(living::addEffect);
    }
}
