// Stand-in for FML's ModConfig: a mod's config of one type.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec getSpec) {
    public enum Type { COMMON, CLIENT, SERVER }
}
