// Stand-in for Minecraft's EnderDragonPhase: the phases the mod uses.
package net.minecraft.world.entity.boss.enderdragon.phases;

public enum EnderDragonPhase { HOLDING_PATTERN, LANDING_APPROACH, SITTING_SCANNING, CHARGING_PLAYER, DYING }
