// Stand-in for Minecraft's Mob: a living entity with a target; no AI.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

public class Mob extends LivingEntity {
    private LivingEntity target;

    public Mob(ServerLevel level, double maxHealth) {
        super(level, maxHealth);
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }
}
