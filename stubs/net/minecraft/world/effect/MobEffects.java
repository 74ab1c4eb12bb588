// Stand-in for Minecraft's MobEffects, registered under their ids.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public final class MobEffects {
    public static final Holder<MobEffect> HARM = register("instant_damage"), MOVEMENT_SLOWDOWN = register("slowness"),
            LEVITATION = register("levitation"), WEAKNESS = register("weakness");

    public static Holder<MobEffect> register(String id) {
        return BuiltInRegistries.MOB_EFFECT.register("minecraft", id, new MobEffect());
    }
}
