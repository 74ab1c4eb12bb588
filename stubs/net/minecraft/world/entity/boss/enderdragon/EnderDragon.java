// Stand-in for Minecraft's EnderDragon: its phases, and healing by the nearest End Crystal within 32 blocks.
package net.minecraft.world.entity.boss.enderdragon;

import java.util.Comparator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager;

/**
 * Vanilla searches for crystals on a random tick in ten; this stub searches every tenth tick.
 */
public class EnderDragon extends Mob {
    private final EnderDragonPhaseManager phaseManager = new EnderDragonPhaseManager(this);
    public EndCrystal nearestCrystal;

    public EnderDragon(ServerLevel level) {
        super(level, 200);
        setNoGravity(true);
    }

    public EnderDragonPhaseManager getPhaseManager() {
        return phaseManager;
    }

    @Override
    public void tick() {
        super.tick();
        phaseManager.getCurrentPhase().doServerTick();
        if (tickCount % 10 != 0) return;
        nearestCrystal = level().getEntitiesOfClass(EndCrystal.class, getBoundingBox().inflate(32)).stream()
                .min(Comparator.comparingDouble(this::distanceToSqr)).orElse(null);
        if (nearestCrystal != null) setHealth(getHealth() + 1);
    }
}
