// Stand-in for Minecraft's DamageSource: a damage type id and the entity responsible.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity getEntity) {
}
