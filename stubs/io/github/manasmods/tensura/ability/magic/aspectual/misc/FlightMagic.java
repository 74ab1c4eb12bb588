// Stand-in for Tensura's Flight Magic: held, it lifts the user into flight.
package io.github.manasmods.tensura.ability.magic.aspectual.misc;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public class FlightMagic {
    public boolean onHeld(Object instance, LivingEntity entity, int ticks, int mode) { return lift(entity); }

    public static boolean lift(LivingEntity entity) {
        if (entity instanceof ServerPlayer player) player.getAbilities().flying = true;
        else entity.setNoGravity(true);
        entity.setPos(entity.position().add(0, 1, 0));
        return true;
    }
}
