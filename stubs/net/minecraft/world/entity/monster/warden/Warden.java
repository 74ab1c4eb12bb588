// Stand-in for Minecraft's Warden; no AI.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

public class Warden extends Mob {
    public Warden(ServerLevel level) {
        super(level, 500);
    }
}
