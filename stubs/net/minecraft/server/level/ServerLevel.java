// Stand-in for Minecraft's ServerLevel: a flat world of entities on ground at a fixed height, no blocks but the ground.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityMobGriefingEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel {
    private final MinecraftServer server = new MinecraftServer(this);
    private final List<Entity> entities = new ArrayList<>();
    private final GameRules rules = new GameRules();
    private long gameTime;
    public int ground = 64, destroyedBlocks;

    public MinecraftServer getServer() { return server; }
    public boolean isClientSide() { return false; }
    public long getGameTime() { return gameTime; }
    public GameRules getGameRules() { return rules; }
    public int getHeight(Heightmap.Types type, int x, int z) { return ground; }
    public int getMinBuildHeight() { return -64; }
    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }
    public List<ServerPlayer> players() { return getEntitiesOfClass(ServerPlayer.class, null, player -> true); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }
    /**
     * Plays nothing, unlike Minecraft, which sends the sound to nearby players.
     */
    public void playSound(ServerPlayer except, BlockPos pos, String sound, SoundSource source, float volume, float pitch) { }

    public Entity getEntity(UUID id) {
        return entities.stream().filter(entity -> entity.getUUID().equals(id)).findFirst().orElse(null);
    }

    // With no box, all of the type, dead ones too.
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        // Here a null box also skips the filter, unlike Minecraft, where the predicate always
        // applies.
        return entities.stream().filter(type::isInstance).map(type::cast).filter(entity -> box == null
                || entity.isAlive() && entity.getBoundingBox().intersects(box) && filter.test(entity)).toList();
    }

    public int sendParticles(String type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Sends nothing and returns count; Minecraft returns how many players it sent to.
        return count;
    }

    // Mob griefing decides whether the ground within the radius is hit; what Detonate leaves listed is destroyed.
    public Explosion explode(Entity source, double x, double y, double z, float radius) {
        // Unlike NeoForge, no ExplosionEvent.Start is posted to cancel the blast, and no entity is
        // hurt.
        Explosion explosion = new Explosion(source, new ArrayList<>());
        if (NeoForge.EVENT_BUS.post(new EntityMobGriefingEvent(source)).canGrief())
            for (int dx = (int) -radius; dx <= radius; dx++)
                for (int dz = (int) -radius; dz <= radius; dz++)
                    if (dx * dx + dz * dz + Math.pow(ground - .5 - y, 2) <= radius * radius)
                        explosion.getToBlow().add(new BlockPos((int) x + dx, ground - 1, (int) z + dz));
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(explosion));
        destroyedBlocks += explosion.getToBlow().size();
        return explosion;
    }

    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isAlive()) continue;
            entity.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        entities.removeIf(entity -> !entity.isAlive());
    }
}
