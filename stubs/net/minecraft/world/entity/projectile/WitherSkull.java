// Stand-in for Minecraft's WitherSkull: flies along its direction until it hits a living entity or the ground, then explodes.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class WitherSkull extends Entity {
    private final LivingEntity owner;

    public WitherSkull(ServerLevel level, LivingEntity owner, Vec3 direction) {
        super(level);
        this.owner = owner;
        setNoGravity(true);
        setDeltaMovement(direction);
    }

    @Override
    public void tick() {
        super.tick();
        LivingEntity hit = level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(.5), living -> living != owner)
                .stream().findFirst().orElse(null);
        if (hit == null && !onGround()) return;
        // Vanilla also inflicts Wither on normal and hard difficulty; this stub only deals damage.
        if (hit != null) hit.hurt(new DamageSource("minecraft:wither_skull", owner), 8);
        level().explode(this, getX(), getY(), getZ(), 1);
        discard();
    }
}
