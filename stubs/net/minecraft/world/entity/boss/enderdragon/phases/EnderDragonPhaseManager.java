// Stand-in for Minecraft's dragon phase manager.
package net.minecraft.world.entity.boss.enderdragon.phases;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

public class EnderDragonPhaseManager {
    private final EnderDragon dragon;
    private final Map<EnderDragonPhase, DragonPhaseInstance> phases = new EnumMap<>(EnderDragonPhase.class);
    private DragonPhaseInstance current;

    public EnderDragonPhaseManager(EnderDragon dragon) {
        this.dragon = dragon;
        setPhase(EnderDragonPhase.HOLDING_PATTERN);
    }

    public DragonPhaseInstance getCurrentPhase() { return current; }

    public void setPhase(EnderDragonPhase phase) {
        // Unlike vanilla, the outgoing phase gets no end call and clients are not told.
        if (current == null || current.getPhase() != phase) (current = getPhase(phase)).begin();
    }

    public DragonPhaseInstance getPhase(EnderDragonPhase phase) {
        return phases.computeIfAbsent(phase, key -> key == EnderDragonPhase.CHARGING_PLAYER
                ? new DragonChargePlayerPhase(dragon) : new DragonPhaseInstance(dragon, key));
    }
}
