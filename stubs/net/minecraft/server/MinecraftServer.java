// Stand-in for Minecraft's server: it holds the one level.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;

public record MinecraftServer(ServerLevel overworld) {
}
