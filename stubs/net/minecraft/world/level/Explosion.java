// Stand-in for Minecraft's Explosion: its source and the blocks it is to destroy.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public record Explosion(Entity getDirectSourceEntity, List<BlockPos> getToBlow) {
}
