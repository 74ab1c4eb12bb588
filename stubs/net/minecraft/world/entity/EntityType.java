// Stand-in for Minecraft's EntityType: the minion types the mod creates.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;

public final class EntityType<T extends Entity> {
    /**
     * Plain Mobs here, not Minecraft's enderman or wither skeleton classes.
     */
    public static final EntityType<Mob> ENDERMAN = new EntityType<>(level -> new Mob(level, 40)),
            WITHER_SKELETON = new EntityType<>(level -> new Mob(level, 20));
    private final Function<ServerLevel, T> factory;

    private EntityType(Function<ServerLevel, T> factory) {
        this.factory = factory;
    }

    public T create(ServerLevel level) {
        return factory.apply(level);
    }
}
