// Stand-in for Minecraft's dragon phase: a landing approach sits down after 40 ticks, sitting takes off after 100.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

public class DragonPhaseInstance {
    private final EnderDragon dragon;
    private final EnderDragonPhase phase;
    private int ticks;

    public DragonPhaseInstance(EnderDragon dragon, EnderDragonPhase phase) {
        this.dragon = dragon;
        this.phase = phase;
    }

    public EnderDragonPhase getPhase() { return phase; }
    public boolean isSitting() { return phase == EnderDragonPhase.SITTING_SCANNING; }
    public void begin() { ticks = 0; }

    public void doServerTick() {
        // Vanilla lands by following a path, not after a fixed 40 ticks as here.
        if (phase == EnderDragonPhase.LANDING_APPROACH && ++ticks > 40)
            dragon.getPhaseManager().setPhase(EnderDragonPhase.SITTING_SCANNING);
        if (isSitting() && ++ticks > 100) dragon.getPhaseManager().setPhase(EnderDragonPhase.HOLDING_PATTERN);
    }
}
