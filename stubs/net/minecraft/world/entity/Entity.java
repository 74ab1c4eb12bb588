// Stand-in for Minecraft's Entity: position, movement by its delta with gravity down to the ground, persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final ServerLevel level;
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag data = new CompoundTag();
    private Vec3 position = Vec3.ZERO, delta = Vec3.ZERO;
    private boolean noGravity, removed;
    public int tickCount;
    public float fallDistance;
    public Component customName;

    public Entity(ServerLevel level) { this.level = level; }

    public ServerLevel level() { return level; }
    public UUID getUUID() { return uuid; }
    public CompoundTag getPersistentData() { return data; }
    public boolean isAlive() { return !removed; }
    public void discard() { removed = true; }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public int getBlockX() { return (int) Math.floor(getX()); }
    public int getBlockZ() { return (int) Math.floor(getZ()); }
    public BlockPos blockPosition() { return new BlockPos(getBlockX(), (int) Math.floor(getY()), getBlockZ()); }
    public Vec3 getEyePosition() { return position.add(0, 1.6, 0); }
    public void setPos(Vec3 position) { this.position = position; }
    public void setPos(double x, double y, double z) { setPos(new Vec3(x, y, z)); }
    /**
     * Yaw and pitch are dropped here; Minecraft sets the rotation from them.
     */
    public void moveTo(double x, double y, double z, float yaw, float pitch) { setPos(x, y, z); }
    public Vec3 getDeltaMovement() { return delta; }
    public void setDeltaMovement(Vec3 delta) { this.delta = delta; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    protected boolean flying() { return noGravity; }
    /**
     * Derived from height above ground here; Minecraft sets this flag from collisions during
     * movement.
     */
    public boolean onGround() { return getY() <= ground(); }
    public double distanceToSqr(Entity other) { return Math.pow(position.distanceTo(other.position), 2); }
    public void setCustomName(Component name) { customName = name; }
    public DamageSources damageSources() { return new DamageSources(); }

    private int ground() {
        return level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, getBlockX(), getBlockZ());
    }

    public AABB getBoundingBox() {
        // A fixed 0.6 by 1.8 box for every entity, where Minecraft sizes it from each entity
        // type's dimensions.
        return new AABB(getX() - .3, getY(), getZ() - .3, getX() + .3, getY() + 1.8, getZ() + .3);
    }

    public void tick() {
        tickCount++;
        if (!flying()) delta = delta.add(0, -.08, 0);
        setPos(getX() + delta.x, Math.max(ground(), getY() + delta.y), getZ() + delta.z);
        if (onGround() && delta.y < 0) delta = new Vec3(delta.x, 0, delta.z);
    }
}
