// Stand-in for FML's ModContainer: a mod's id, its mod bus and its registered configs.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public record ModContainer(String modId, IEventBus bus, List<ModConfig> configs) {
    public ModContainer(String modId, IEventBus bus) { this(modId, bus, new ArrayList<>()); }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) { configs.add(new ModConfig(type, spec)); }

    // Reads or creates <dir>/<modid>-<type>.toml for each config of the type, then posts ModConfigEvent.Loading.
    public void loadConfigs(ModConfig.Type type, Path dir) {
        for (ModConfig config : configs) {
            if (config.type() != type) continue;
            config.getSpec().load(dir.resolve(modId + "-" + type.name().toLowerCase() + ".toml"));
            bus.post(new ModConfigEvent.Loading(config));
        }
    }
}
