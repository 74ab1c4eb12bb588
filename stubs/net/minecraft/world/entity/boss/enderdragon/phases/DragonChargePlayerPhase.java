// Stand-in for Minecraft's charging phase: the point the dragon charges at.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.Vec3;

public class DragonChargePlayerPhase extends DragonPhaseInstance {
    public Vec3 target;

    public DragonChargePlayerPhase(EnderDragon dragon) { super(dragon, EnderDragonPhase.CHARGING_PLAYER); }

    public void setTarget(Vec3 target) { this.target = target; }
}
