// Stand-in for Tensura's crowd-control effects, registered under tensura: ids.
package io.github.manasmods.tensura.registry.effects;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;

public final class TensuraMobEffects {
    public static final Holder<MobEffect> PARALYSIS = register("paralysis"), SHADOW_BIND = register("shadow_bind"),
            SLEEP = register("sleep");

    private static Holder<MobEffect> register(String id) {
        return BuiltInRegistries.MOB_EFFECT.register("tensura", id, new MobEffect());
    }
}
