// Stand-in for Tensura's Air Flight art: pressed or held, it lifts the user into flight.
package io.github.manasmods.tensura.ability.battlewill.utility;

import io.github.manasmods.tensura.ability.magic.aspectual.misc.FlightMagic;

import net.minecraft.world.entity.LivingEntity;

public class AirFlightArt {
    public void onPressed(Object instance, LivingEntity entity, int mode, int ticks) { FlightMagic.lift(entity); }
    public boolean onHeld(Object instance, LivingEntity entity, int ticks, int mode) { return FlightMagic.lift(entity); }
}
