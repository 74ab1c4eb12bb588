// Stand-in for Minecraft's WitherBoss: after it spawns, its invulnerable ticks count down to its spawn explosion. No AI.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

public class WitherBoss extends Mob {
    private int invulnerableTicks = 220;

    public WitherBoss(ServerLevel level) {
        super(level, 300);
        setNoGravity(true);
    }

    public int getInvulnerableTicks() {
        return invulnerableTicks;
    }

    @Override
    public void tick() {
        super.tick();
        if (invulnerableTicks > 0 && --invulnerableTicks == 0) level().explode(this, getX(), getY() + 2, getZ(), 7);
    }
}
