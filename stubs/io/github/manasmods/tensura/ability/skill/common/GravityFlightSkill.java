// Stand-in for Tensura's Gravity Flight skill: held, it lifts the user into flight.
package io.github.manasmods.tensura.ability.skill.common;

import io.github.manasmods.tensura.ability.magic.aspectual.misc.FlightMagic;

import net.minecraft.world.entity.LivingEntity;

public class GravityFlightSkill {
    public boolean onHeld(Object instance, LivingEntity entity, int ticks, int mode) { return FlightMagic.lift(entity); }
}
