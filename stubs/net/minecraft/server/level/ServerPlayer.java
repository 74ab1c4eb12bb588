// Stand-in for Minecraft's ServerPlayer: game mode, flight and the messages it is shown (kept and printed).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Abilities;

public class ServerPlayer extends LivingEntity {
    public enum GameType { SURVIVAL, CREATIVE, SPECTATOR }

    public final MinecraftServer server;
    public final List<String> messages = new ArrayList<>();
    private final Abilities abilities = new Abilities();
    public GameType mode = GameType.SURVIVAL;
    private boolean fallFlying;

    public ServerPlayer(ServerLevel level) {
        super(level, 20);
        server = level.getServer();
    }

    public boolean isCreative() { return mode == GameType.CREATIVE; }
    public boolean isSpectator() { return mode == GameType.SPECTATOR; }
    public Abilities getAbilities() { return abilities; }
    /**
     * Sends nothing, unlike Minecraft, which syncs the abilities to the client.
     */
    public void onUpdateAbilities() { }
    public boolean isFallFlying() { return fallFlying; }
    public void startFallFlying() { fallFlying = true; }
    public void stopFallFlying() { fallFlying = false; }
    protected boolean flying() { return super.flying() || abilities.flying || fallFlying; }

    /**
     * actionBar is ignored; Minecraft shows such messages above the hotbar.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message.getString());
        System.out.println("  [player] " + message.getString());
    }
}
