/*
 * Mod entry point that hooks Config.onLoad onto the mod event bus and registers Config.SPEC as the
 * server config.
 */
package dev.sytetix.bosses;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod("tensura_vanilla_bosses")
public final class BossMod {
    public BossMod(IEventBus bus, ModContainer container) {
        bus.addListener(Config::onLoad);
        container.registerConfig(ModConfig.Type.SERVER, Config.SPEC);
    }
}
