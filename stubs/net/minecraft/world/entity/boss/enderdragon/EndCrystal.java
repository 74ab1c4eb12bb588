// Stand-in for Minecraft's EndCrystal: it heals a dragon near it until it is destroyed (discarded).
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class EndCrystal extends Entity {
    public EndCrystal(ServerLevel level, double x, double y, double z) {
        super(level);
        setPos(x, y, z);
        setNoGravity(true);
    }
}
