/*
 * Turns the Wither and Ender Dragon into scripted server-side boss fights, and stops players from
 * flying near a living dragon. Each entity tick runs the player flight check, resets boss health
 * and Tensura energy maxima to configured values while keeping their fill fraction, and moves a
 * per-boss State through phase changes, telegraphs, attacks and recovery windows. Damage handlers
 * read the same State, so recovery windows and the dragon's remaining crystals change how much
 * incoming damage is reduced. Other handlers block crowd-control effects, limit Wither terrain
 * damage, expire minions, clear state on death and add trophy drops.
 */
package dev.sytetix.bosses;

import io.github.manasmods.tensura.damage.TensuraDamageHelper;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.DragonChargePlayerPhase;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityMobGriefingEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "tensura_vanilla_bosses")
public final class BossEvents {
    /**
     * Weakly keyed by the boss entity, so an entry can go once the entity object is unreachable;
     * death() also removes it. Entries are created lazily in tick() only when attacks are enabled,
     * so the damage handlers must accept a missing State. Nothing here is saved except
     * initialCrystals, which is mirrored into persistent data.
     */
    static final Map<LivingEntity, State> STATES = new WeakHashMap<>();

    // Per-boss combat state: attack scheduling, telegraphs and recovery windows.
    static final class State {
        /**
         * Ticks left in a Wither charge; while positive, the boss's velocity is overwritten every
         * tick.
         */
        int charge = 0;
        /**
         * Starts at -1 so the first phase is announced but does not summon minions.
         */
        int phase = -1;
        /**
         * Countdown in ticks to the next attack choice; 160 gives an 8-second delay at 20 ticks
         * per second.
         */
        int timer = 160;
        /**
         * Telegraph ticks left; execute() fires on the tick this reaches 0.
         */
        int warning = 0;
        int attack = 0;
        int cycle = 0;
        /**
         * While positive, attacks pause and both reduction methods drop the boss's damage
         * reduction to zero.
         */
        int recovery = 0;
        /**
         * Shockwave step from 1 to 50; the ring radius is wave * 0.55 blocks.
         */
        int wave = 0;
        /**
         * Post-reduction damage the Wither has taken since its guard last broke.
         */
        float guard = 0;
        Vec3 mark;
        Vec3 chargeDirection;
        UUID target;
        UUID crystal;
        /**
         * -1 until the first crystal count; the first count is kept as the baseline for
         * crystalFactor.
         */
        int initialCrystals = -1;
        int lastCrystals = -1;
        /**
         * Whether the dragon was sitting on the previous tick, used to detect the landing edge.
         */
        boolean landed = false;
        List<Vec3> eruptions = new ArrayList<>();
        /**
         * Queue of pending breath-cloud positions, released one every 8 ticks.
         */
        List<Vec3> breaths = new ArrayList<>();
        int breathTick = 0;
        /**
         * Living summoned minions; summon() stops adding once this holds 6.
         */
        Set<UUID> minions = new HashSet<>();
        /**
         * Players already hit by the current shockwave, so each player takes at most one hit per
         * wave.
         */
        Set<UUID> waveHits = new HashSet<>();
    }

    public static boolean boss(Entity entity) {
        return entity instanceof WitherBoss || entity instanceof EnderDragon;
    }

    /**
     * Uses overworld game time so that stored flight deadlines compare on one clock whatever
     * dimension the player is in.
     */
    private static long flightClock(ServerPlayer player) {
        return player.server.overworld().getGameTime();
    }

    private static boolean flightEligible(ServerPlayer player) {
        return Config.FLIGHT.get() && !player.isCreative() && !player.isSpectator() && player.isAlive();
    }

    /**
     * The box query is a cube of half-width radius; the squared-distance test then trims it to a
     * sphere. With radius 64, a dragon at offset (60, 60, 0) lies inside the box but about 85
     * blocks away, so it is rejected.
     */
    private static boolean nearDragon(ServerPlayer player) {
        double radius = Config.FLIGHT_RADIUS.get();
        return !player.level().getEntitiesOfClass(EnderDragon.class, player.getBoundingBox().inflate(radius),
                dragon -> dragon.isAlive() && !dragon.isDeadOrDying()
                        && dragon.getPhaseManager().getCurrentPhase().getPhase() != EnderDragonPhase.DYING
                        && player.distanceToSqr(dragon) <= radius * radius).isEmpty();
    }

    /**
     * True while the stored lock deadline is still ahead of the flight clock for an eligible
     * player.
     */
    public static boolean grounded(Entity entity) {
        return entity instanceof ServerPlayer player
                && (flightEligible(player) && player.getPersistentData().getLong("sytetixFlightLockedUntil") > flightClock(player));
    }

    /**
     * Forces the attempt flag on, so this call counts as trying to fly even if the player is idle.
     */
    public static boolean flightAttempt(Entity entity) {
        return entity instanceof ServerPlayer player && updateFlight(player, true);
    }

    /**
     * Feeds the stored pending and lock deadlines into FlightRules.update and writes the returned
     * ones back. Grace and duration are configured in seconds and multiplied by 20 into ticks, so
     * a grace of 5 becomes 100 ticks. Standing on the ground counts as landing only when this is
     * not an attempt. The return value says whether flight is blocked at this moment.
     */
    private static boolean updateFlight(ServerPlayer player, boolean attempt) {
        long now = flightClock(player);
        CompoundTag data = player.getPersistentData();
        boolean enabled = flightEligible(player);
        FlightRules.Result result = FlightRules.update(now, enabled, enabled && nearDragon(player), attempt,
            player.onGround() && !attempt, data.getLong("sytetixFlightPendingUntil"), data.getLong("sytetixFlightLockedUntil"),
            Config.FLIGHT_GRACE.get() * 20L, Config.FLIGHT_DURATION.get() * 20L);
        data.putLong("sytetixFlightPendingUntil", result.pendingUntil());
        data.putLong("sytetixFlightLockedUntil", result.lockedUntil());
        data.remove("sytetixDominion");
        switch (result.event()) {
            case WARNING -> player.displayClientMessage(Component.literal(
                    "The Ender Dragon rules the skies! Land immediately, or you will be forced down.")
                    .withStyle(ChatFormatting.LIGHT_PURPLE), false);
            case LOCKED -> player.displayClientMessage(Component.literal("The Ender Dragon has sealed your flight!")
                    .withStyle(ChatFormatting.DARK_PURPLE), false);
            case RESTORED -> player.displayClientMessage(Component.literal("The flight seal has faded. You can fly again.")
                    .withStyle(ChatFormatting.GREEN), false);
            default -> {
            }
        }
        return result.blocked(now);
    }

    // Survival players within 192 blocks of the boss.
    static List<ServerPlayer> players(LivingEntity center) {
        return ((ServerLevel) center.level()).players().stream()
                .filter(p -> !p.isCreative() && !p.isSpectator() && p.isAlive() && p.distanceToSqr(center) < 192 * 192)
                .toList();
    }

    /**
     * The true flag shows the message above the hotbar rather than in chat.
     */
    static void tell(LivingEntity boss, String message) {
        for (ServerPlayer player : players(boss)) player.displayClientMessage(
                Component.literal(message).withStyle(ChatFormatting.LIGHT_PURPLE), true);
    }

    static void particles(ServerLevel level, Vec3 pos, boolean dragon, int count) {
        level.sendParticles(dragon ? ParticleTypes.DRAGON_BREATH : ParticleTypes.SOUL, pos.x, pos.y + 0.2,
                pos.z, count, 0.6, 0.1, 0.6, 0.02);
    }

    /**
     * Places 24 particles at PI/12 (15°) steps, which closes a full circle in the horizontal
     * plane.
     */
    static void ring(ServerLevel level, Vec3 pos, double radius, boolean dragon) {
        for (int i = 0; i < 24; i++) {
            double angle = i * Math.PI / 12;
            particles(level, pos.add(Math.cos(angle) * radius, 0, Math.sin(angle) * radius), dragon, 1);
        }
    }

    /**
     * Player damage from mobAttack passes through damage() with the boss as source, so it is
     * scaled by the dragon or Wither damage multiplier. The spiritual part is applied separately
     * with a fixed 20.
     */
    static void hit(LivingEntity boss, ServerPlayer player, float amount, boolean spiritual) {
        player.hurt(boss.damageSources().mobAttack(boss), amount);
        if (spiritual) TensuraDamageHelper.directSpiritualHurt(player, boss, 20);
    }

    @SubscribeEvent
    public static void tick(EntityTickEvent.Post event) {
        Entity entity = event.getEntity();
        // All fight logic runs on the server only; the client sees only the results.
        if (entity.level().isClientSide()) return;
        if (entity instanceof ServerPlayer player) {
            double floor = player.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, player.getBlockX(), player.getBlockZ());
            // Besides real flight, elytra or no-gravity, a player more than 3 blocks above the
            // surface who is not falling faster than 0.02 per tick counts as hovering and so as
            // trying to fly.
            boolean attempt = player.getAbilities().flying || player.isFallFlying() || player.isNoGravity()
                    || (player.getY() > floor + 3 && player.getDeltaMovement().y >= -0.02 && !player.onGround());
            // When flight is blocked, every means of flight is removed, and a player above the
            // surface is pushed down at no less than 0.12 per tick. Fall distance is reset on
            // those ticks so the forced descent does not build up fall damage.
            if (updateFlight(player, attempt)) {
                player.setNoGravity(false);
                if (player.getAbilities().flying) {
                    player.getAbilities().flying = false;
                    player.onUpdateAbilities();
                }
                if (player.isFallFlying()) player.stopFallFlying();
                if (player.getY() > floor + 3) {
                    Vec3 v = player.getDeltaMovement();
                    player.setDeltaMovement(v.x, Math.min(v.y, -0.12), v.z);
                    player.fallDistance = 0;
                }
            }
            return;
        }
        if (entity instanceof Warden warden && warden.isAlive()) {
            AttributeInstance attr = warden.getAttribute(Attributes.MAX_HEALTH);
            double hp = Config.WARDEN_HP.get();
            // Keeps the health fraction across the change: 250 of 500 is 0.5, so a new maximum of
            // 1000 gives 500 health.
            if (attr != null && attr.getBaseValue() != hp) {
                float ratio = warden.getHealth() / warden.getMaxHealth();
                attr.setBaseValue(hp);
                warden.setHealth(warden.getMaxHealth() * ratio);
            }
            applyEnergy(warden);
            return;
        }
        // Only a living Wither or Dragon goes past this point.
        if (!(entity instanceof LivingEntity boss) || !boss(boss) || !boss.isAlive()) return;
        ServerLevel level = (ServerLevel) boss.level();
        // Skipping the Wither's spawn charge-up means sytetixSpawnFinished is set only after it,
        // so the terrain handlers still let the spawn explosion break blocks.
        if (boss instanceof WitherBoss wither && wither.getInvulnerableTicks() > 0) return;
        if (!(boss instanceof Warden)) boss.setCustomName(null);
        boss.getPersistentData().putBoolean("sytetixSpawnFinished", true);
        double hp = boss instanceof Warden ? Config.WARDEN_HP.get()
                : boss instanceof EnderDragon ? Config.DRAGON_HP.get() : Config.WITHER_HP.get();
        AttributeInstance attr = boss.getAttribute(Attributes.MAX_HEALTH);
        // Rescales health at the same fraction: 300 of 300 with a configured 900 becomes 900 of
        // 900.
        if (attr != null && attr.getBaseValue() != hp) {
            float ratio = boss.getHealth() / boss.getMaxHealth();
            attr.setBaseValue(hp);
            boss.setHealth((float) (hp * ratio));
        }
        applyEnergy(boss);
        // Every 10 ticks while a crystal beam is linked, the dragon gains the configured crystal
        // healing minus 1, capped at its maximum health.
        if (boss instanceof EnderDragon dragon && boss.tickCount % 10 == 0) {
            if (dragon.nearestCrystal != null) {
                boss.setHealth((float) Math.min(boss.getMaxHealth(), boss.getHealth() + Config.CRYSTAL_HEALING.get() - 1));
            }
        }

        // With attacks disabled, bosses still get their configured health and energy but no State
        // is created.
        if (!Config.ATTACKS.get()) return;
        State state = STATES.computeIfAbsent(boss, k -> new State());
        boolean dragon = boss instanceof EnderDragon;
        float ratio = boss.getHealth() / boss.getMaxHealth();
        int phase = CombatRules.phase(dragon, ratio);
        // On a phase change the boss announces it to nearby players; minions are summoned only on
        // later changes, never on the first assignment from -1.
        if (state.phase != phase) {
            boolean firstPhase = state.phase < 0;
            state.phase = phase;
            tell(boss, (dragon ? "Ender Dragon" : "Wither") + " — "
                    + (phase == 2 ? "Final Rage" : phase == 1 ? (dragon ? "Phase II" : "Phase II • Shielded") : "Phase I"));
            if (!firstPhase) summon(boss, state, dragon);
        }
        // Dead or unloaded minions are pruned so the cap of 6 in summon() counts only live ones.
        state.minions.removeIf(uuid -> {
            Entity minion = level.getEntity(uuid);
            return minion == null || !minion.isAlive();
        });

        if (dragon) {
            EnderDragon dragonEntity = (EnderDragon) boss;
            // Crystals within 160 blocks are recounted every 20 ticks, and at once on the first
            // tick. The first count is stored in persistent data so it survives a reload.
            if (boss.tickCount % 20 == 0 || state.initialCrystals < 0) {
                List<EndCrystal> crystals = level.getEntitiesOfClass(
                        EndCrystal.class, dragonEntity.getBoundingBox().inflate(160));
                int count = crystals.size();
                if (state.initialCrystals < 0) {
                    state.initialCrystals = boss.getPersistentData().contains("sytetixInitialCrystals")
                            ? boss.getPersistentData().getInt("sytetixInitialCrystals") : count;
                    boss.getPersistentData().putInt("sytetixInitialCrystals", state.initialCrystals);
                    state.lastCrystals = count;
                }
                // When the count falls from some crystals to none, the dragon gets a 120-tick
                // recovery and is sent to land.
                if (state.lastCrystals > 0 && count == 0) {
                    state.recovery = 120;
                    dragonEntity.getPhaseManager().setPhase(EnderDragonPhase.LANDING_APPROACH);
                    tell(boss, "All crystals shattered — Dragon defenses weakened!");
                }
                state.lastCrystals = count;
            }
            boolean landedNow = dragonEntity.getPhaseManager().getCurrentPhase().isSitting();
            // On the tick the dragon first sits, recovery is raised to at least 160 in the final
            // phase or 100 otherwise. A shockwave then starts from the ground height under the
            // dragon.
            if (landedNow && !state.landed) {
                state.recovery = Math.max(state.recovery, state.phase == 2 ? 160 : 100);
                state.wave = 1;
                state.mark = new Vec3(dragonEntity.getX(), level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        dragonEntity.getBlockX(), dragonEntity.getBlockZ()), dragonEntity.getZ());
                state.waveHits.clear();
                tell(boss, "End Shockwave — Jump!");
            }
            state.landed = landedNow;
            // Periodically force the dragon to come down so it can be fought.
            if (boss.tickCount % 600 == 0 && state.warning == 0 && !landedNow) {
                dragonEntity.getPhaseManager().setPhase(EnderDragonPhase.LANDING_APPROACH);
            }
        }

        // breathTick advances only while clouds are queued, so the six clouds of a sweep are
        // spread over 48 ticks.
        if (!state.breaths.isEmpty() && ++state.breathTick % 8 == 0) {
            cloud(boss, state.breaths.remove(0));
        }
        // Runs before the charge and recovery checks, so a wave started on landing expands during
        // recovery. Only grounded players within 1.5 blocks of the ring's edge are hit, so jumping
        // avoids it. After 50 steps the ring is 27.5 blocks wide and the wave ends.
        if (state.wave > 0) {
            double radius = state.wave * 0.55;
            ring(level, state.mark, radius, true);
            for (ServerPlayer player : players(boss)) {
                if (player.onGround() && Math.abs(Math.hypot(player.getX() - state.mark.x,
                        player.getZ() - state.mark.z) - radius) < 1.5 && state.waveHits.add(player.getUUID()))
                    hit(boss, player, 8, false);
            }
            if (++state.wave > 50) state.wave = 0;
        }

        // Each charge tick overwrites velocity and hits every player within 4 blocks (16 squared)
        // for 14. The last tick starts a 60-tick recovery, and returning here skips all other
        // scheduling.
        if (state.charge > 0) {
            boss.setDeltaMovement(state.chargeDirection);
            for (ServerPlayer player : players(boss)) {
                if (player.distanceToSqr(boss) < 16) hit(boss, player, 14, false);
            }
            if (--state.charge == 0) state.recovery = 60;
            return;
        }

        if (state.recovery > 0) {
            --state.recovery;
            if (dragon) {
                EnderDragon dragonEntity = (EnderDragon) boss;
                // Restarting the sitting-scanning phase on each recovery tick keeps it from moving
                // on, so the dragon stays down until recovery ends.
                if (dragonEntity.getPhaseManager().getCurrentPhase().getPhase() == EnderDragonPhase.SITTING_SCANNING)
                    dragonEntity.getPhaseManager().getCurrentPhase().begin();
                // If the dragon is still airborne when recovery ends, it is sent to land.
                if (state.recovery == 0 && !dragonEntity.getPhaseManager().getCurrentPhase().isSitting())
                    dragonEntity.getPhaseManager().setPhase(EnderDragonPhase.LANDING_APPROACH);
            }
            // The Wither's velocity is cut to 40% each recovery tick, which nearly stops it.
            if (!dragon) boss.setDeltaMovement(boss.getDeltaMovement().scale(0.4));
            return;
        }

        // Telegraph markers redraw each tick, with rings every 4 ticks and eruption rings every 8.
        // The attack resolves on the tick the countdown reaches 0.
        if (state.warning > 0) {
            particles(level, state.mark, dragon, 6);
            if (state.warning % 4 == 0) ring(level, state.mark, 3, dragon);
            if (!dragon && state.attack == 1) {
                for (Vec3 pos : state.eruptions) {
                    particles(level, pos, false, 2);
                    if (state.warning % 8 == 0) ring(level, pos, 3, false);
                }
            }
            if (--state.warning == 0) execute(boss, state, dragon);
            return;
        }

        if (--state.timer > 0) return;
        List<ServerPlayer> candidates = players(boss);
        // With no one in range, the boss retries after 40 ticks instead of waiting the full
        // interval.
        if (candidates.isEmpty()) {
            state.timer = 40;
            return;
        }
        // The target and the attack both rotate on cycle. For a Wither at cycle 5, the attack is 5
        // % 3 = 2, a charge, and cycle becomes 6. In phase 0 a charge becomes a Soul Eruption.
        ServerPlayer player = candidates.get(state.cycle % candidates.size());
        state.target = player.getUUID();
        state.mark = player.position();
        state.attack = state.cycle++ % (dragon ? 4 : 3);
        if (!dragon && phase == 0 && state.attack == 2) state.attack = 1;
        state.eruptions.clear();
        // Eruptions are fixed at every candidate's position when the telegraph starts, so players
        // must move off those spots.
        if (!dragon && state.attack == 1) {
            for (ServerPlayer candidate : candidates) state.eruptions.add(candidate.position());
        }
        state.warning = 40;
        for (int i = -1; i <= 1; i++)
            particles(level, boss.position().add(i * 1.3, 2, 0), dragon, 12);
        // The next-attack timer starts now and includes the 40-tick warning, so in phase 1 attacks
        // begin 180 ticks apart.
        state.timer = phase == 2 ? 120 : phase == 1 ? 180 : 240;
        // Crystal Overload picks a crystal with the already-advanced cycle and marks it. With no
        // crystals left it falls back to Breath Sweep before the announcement is chosen.
        if (dragon && state.attack == 3) {
            List<EndCrystal> crystals = level.getEntitiesOfClass(
                    EndCrystal.class, boss.getBoundingBox().inflate(160));
            if (crystals.isEmpty()) {
                state.attack = 0;
            } else {
                state.crystal = crystals.get(state.cycle % crystals.size()).getUUID();
                state.mark = crystals.get(state.cycle % crystals.size()).position();
            }
        }
        String name = dragon ? switch (state.attack) {
            case 0 -> "Breath Sweep — Find a gap!";
            case 1 -> "Dragon Dive — Leave the marked ground!";
            case 2 -> "End Shockwave — Jump!";
            default -> "Crystal Overload — Break the marked crystal!";
        } : switch (state.attack) {
            case 0 -> "Three-head Barrage — Dodge!";
            case 1 -> "Soul Eruption — Move!";
            default -> "Wither Charge — Dodge!";
        };
        tell(boss, name);
        level.playSound(null, boss.blockPosition(),
                dragon ? SoundEvents.ENDER_DRAGON_GROWL : SoundEvents.WITHER_AMBIENT, SoundSource.HOSTILE, 2, 0.7f);
    }

    /**
     * Creates a 2-block cloud that lasts 100 ticks after a 10-tick delay and applies level-one
     * instant damage to entities inside it.
     */
    static void cloud(LivingEntity boss, Vec3 pos) {
        ServerLevel level = (ServerLevel) boss.level();
        AreaEffectCloud cloud = new AreaEffectCloud(level, pos.x, pos.y, pos.z);
        cloud.setOwner(boss);
        cloud.setRadius(2);
        cloud.setDuration(100);
        cloud.setWaitTime(10);
        cloud.setParticle(ParticleTypes.DRAGON_BREATH);
        cloud.addEffect(new MobEffectInstance(MobEffects.HARM, 1, 0));
        level.addFreshEntity(cloud);
    }

    // Applies configured energy maxima, keeping the current fill fraction.
    static void applyEnergy(LivingEntity boss) {
        boolean dragon = boss instanceof EnderDragon;
        IExistence storage = TensuraStorages.getExistenceFrom(boss);
        AttributeInstance magicule = boss.getAttribute(TensuraAttributes.MAX_MAGICULE);
        AttributeInstance aura = boss.getAttribute(TensuraAttributes.MAX_AURA);
        AttributeInstance spiritual = boss.getAttribute(TensuraAttributes.MAX_SPIRITUAL_HEALTH);
        double maxMagicule = (boss instanceof Warden ? Config.WARDEN_MAGICULES : dragon
                ? Config.DRAGON_MAGICULES : Config.WITHER_MAGICULES).get();
        double maxAura = (boss instanceof Warden ? Config.WARDEN_AURA : dragon ? Config.DRAGON_AURA : Config.WITHER_AURA).get();
        double maxSpiritual = (boss instanceof Warden ? Config.WARDEN_SH : dragon ? Config.DRAGON_SH : Config.WITHER_SH).get();
        boolean changed = false;
        // The fill fraction is taken against the current effective maximum and capped at 1; a zero
        // maximum counts as full. A pool of 400 of 1000 is 0.4, so with a new maximum of 5000 it
        // refills to 2000.
        if (magicule != null && magicule.getBaseValue() != maxMagicule) {
            double ratio = magicule.getValue() > 0 ? Math.min(1, storage.getMagicule() / magicule.getValue()) : 1.0;
            magicule.setBaseValue(maxMagicule);
            storage.setMagicule(magicule.getValue() * ratio);
            changed = true;
        }
        if (aura != null && aura.getBaseValue() != maxAura) {
            double ratio = aura.getValue() > 0 ? Math.min(1, storage.getAura() / aura.getValue()) : 1.0;
            aura.setBaseValue(maxAura);
            storage.setAura(aura.getValue() * ratio);
            changed = true;
        }
        if (spiritual != null && spiritual.getBaseValue() != maxSpiritual) {
            double ratio = spiritual.getValue() > 0 ? Math.min(1, storage.getSpiritualHealth() / spiritual.getValue()) : 1.0;
            spiritual.setBaseValue(maxSpiritual);
            storage.setSpiritualHealth(spiritual.getValue() * ratio);
            changed = true;
        }
        // Storage is marked dirty only when a maximum actually changed, so per-tick calls after
        // the first adjustment write nothing.
        if (changed) storage.markDirty();
    }

    static void execute(LivingEntity boss, State state, boolean dragon) {
        ServerLevel level = (ServerLevel) boss.level();
        List<ServerPlayer> players = players(boss);
        if (dragon) {
            EnderDragon dragonEntity = (EnderDragon) boss;
            switch (state.attack) {
                case 0 -> {
                    // Queues six clouds 3 blocks apart along the x axis, from -9 to +9, leaving
                    // the marked spot itself as the gap.
                    for (int i = -3; i <= 3; i++) if (i != 0) state.breaths.add(state.mark.add(i * 3, 0, 0));
                }
                case 1 -> {
                    // Sends the dragon to dive 2 blocks above the marked ground; the 80-tick
                    // recovery that follows also lets it land afterwards.
                    dragonEntity.getPhaseManager().setPhase(EnderDragonPhase.CHARGING_PLAYER);
                    ((DragonChargePlayerPhase) dragonEntity.getPhaseManager().getPhase(EnderDragonPhase.CHARGING_PLAYER))
                            .setTarget(state.mark.add(0, 2, 0));
                    state.recovery = 80;
                }
                case 2 -> {
                    state.wave = 1;
                    state.waveHits.clear();
                }
                case 3 -> {
                    // The overload only fires if the marked crystal is still alive. The ring is
                    // drawn at 12 blocks, but players within 24 blocks horizontally are hit.
                    Entity entity = level.getEntity(state.crystal);
                    if (entity instanceof EndCrystal && entity.isAlive()) {
                        ring(level, entity.position(), 12, true);
                        for (ServerPlayer player : players)
                            if (Math.hypot(player.getX() - entity.getX(), player.getZ() - entity.getZ()) < 24)
                                hit(boss, player, 10, false);
                    }
                    state.crystal = null;
                }
            }
            return;
        }
        switch (state.attack) {
            case 0 -> {
                // Each of the three heads aims at a different player, rotating by cycle, and fires
                // three skulls 0.16 radians apart in yaw. That gives up to 9 skulls.
                for (int i = 0; i < 3 && !players.isEmpty(); i++) {
                    ServerPlayer player = players.get((state.cycle + i) % players.size());
                    Vec3 source = boss.position().add((i - 1) * 1.3, 2, 0);
                    Vec3 direction = player.getEyePosition().subtract(source).normalize();
                    for (int j = -1; j <= 1; j++) {
                        WitherSkull skull = new WitherSkull(level, boss, direction.yRot(j * 0.16f));
                        skull.setPos(source);
                        level.addFreshEntity(skull);
                    }
                }
            }
            case 1 -> {
                for (Vec3 pos : state.eruptions) ring(level, pos, 3, false);
                // Any player within 3.5 blocks of an eruption point takes 12 physical damage plus
                // the spiritual hit.
                for (ServerPlayer player : players)
                    if (state.eruptions.stream().anyMatch(pos -> player.position().distanceTo(pos) < 3.5))
                        hit(boss, player, 12, true);
                state.eruptions.clear();
            }
            case 2 -> {
                // The charge heads for the marked position at 1.2 blocks per tick for 20 ticks,
                // about 24 blocks in all.
                Vec3 direction = state.mark.subtract(boss.position());
                state.chargeDirection = direction.normalize().scale(1.2);
                state.charge = 20;
            }
        }
    }

    static void summon(LivingEntity boss, State state, boolean dragon) {
        ServerLevel level = (ServerLevel) boss.level();
        List<ServerPlayer> players = players(boss);
        if (players.isEmpty()) return;
        // Adds up to 3 minions per call without going past 6. Each spawns 4 blocks from a player
        // at angles of 0, 2 and 4 radians and is set to target that player.
        for (int i = 0; i < 3 && state.minions.size() < 6; i++) {
            Mob minion = dragon ? EntityType.ENDERMAN.create(level) : EntityType.WITHER_SKELETON.create(level);
            if (minion == null) continue;
            ServerPlayer player = players.get(i % players.size());
            Vec3 pos = player.position().add(4 * Math.cos(i * 2), 0, 4 * Math.sin(i * 2));
            double floor = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(pos.x), (int) Math.floor(pos.z));
            // A column with no blocks reports the minimum build height, so minions are not dropped
            // over the void.
            if (floor <= level.getMinBuildHeight()) continue;
            minion.moveTo(pos.x, floor, pos.z, 0, 0);
            minion.setTarget(player);
            // Minions expire 600 ticks (30 s) after spawning; expire() discards them.
            minion.getPersistentData().putLong("sytetixExpiry", level.getGameTime() + 600);
            level.addFreshEntity(minion);
            state.minions.add(minion.getUUID());
        }
    }

    @SubscribeEvent
    public static void expire(EntityTickEvent.Post event) {
        if (event.getEntity().level().isClientSide()) return;
        // A missing key reads as 0, so only entities given an expiry are ever discarded.
        long expiry = event.getEntity().getPersistentData().getLong("sytetixExpiry");
        if (expiry > 0 && event.getEntity().level().getGameTime() >= expiry) event.getEntity().discard();
    }

    public static float spiritualDamage(LivingEntity boss, float amount) {
        if (!boss(boss)) return amount;
        State state = STATES.get(boss);
        // Spiritual reduction is scaled by the crystal factor while the dragon has a crystal
        // baseline, and is zero during recovery. The capped result then comes from
        // CombatRules.reduced.
        double reduction = Config.spiritual(boss instanceof EnderDragon);
        if (boss instanceof EnderDragon && state != null && state.initialCrystals > 0)
            reduction *= CombatRules.crystalFactor(state.initialCrystals, state.lastCrystals);
        if (state != null && state.recovery > 0) reduction = 0;
        return CombatRules.reduced(amount, reduction, Config.CAP.get());
    }

    public static float reduction(LivingEntity boss, DamageSource source, float amount) {
        if (!boss(boss)) return amount;
        State state = STATES.get(boss);
        // Spiritual sources are checked first, then Tensura magic, and anything else counts as
        // physical.
        double reduction = TensuraDamageHelper.isSpiritual(source) ? Config.spiritual(boss instanceof EnderDragon)
                : TensuraDamageHelper.isTensuraMagic(source) ? Config.magic(boss instanceof EnderDragon)
                : Config.physical(boss instanceof EnderDragon);
        // Dark damage against the Wither is reduced by at least 60%, whatever its category's
        // setting.
        if (boss instanceof WitherBoss && TensuraDamageHelper.isDarkDamage(source)) reduction = Math.max(reduction, 0.60);
        if (boss instanceof EnderDragon && state != null && state.initialCrystals > 0)
            reduction *= CombatRules.crystalFactor(state.initialCrystals, state.lastCrystals);
        if (state != null && state.recovery > 0) reduction = 0;
        return CombatRules.reduced(amount, reduction, Config.CAP.get());
    }

    @SubscribeEvent
    public static void damage(LivingIncomingDamageEvent event) {
        if (boss(event.getEntity())) {
            event.setAmount(reduction(event.getEntity(), event.getSource(), event.getAmount()));
            State state = STATES.get(event.getEntity());
            // Enough accumulated damage breaks the Wither's guard and opens a recovery window.
            if (state != null && event.getEntity() instanceof WitherBoss) {
                state.guard += event.getAmount();
                if (state.guard >= 150 && state.recovery == 0) {
                    state.guard = 0;
                    state.warning = 0;
                    state.recovery = 80;
                    tell(event.getEntity(), "Wither Guard Broken — Attack!");
                }
            }
        } else if (boss(event.getSource().getEntity()) || event.getSource().getEntity() instanceof Warden)
            event.setAmount((float) (event.getAmount() * (event.getSource().getEntity() instanceof Warden ? Config.WARDEN_DAMAGE.get()
                    : event.getSource().getEntity() instanceof EnderDragon ? Config.DRAGON_DAMAGE.get() : Config.WITHER_DAMAGE.get())));
    }

    @SubscribeEvent
    public static void cap(LivingDamageEvent.Pre event) {
        // Applied after all other changes to the damage amount, so no single hit on a boss can
        // exceed the configured cap.
        if (boss(event.getEntity()))
            event.setNewDamage((float) Math.min(Config.CAP.get(), event.getNewDamage()));
    }

    @SubscribeEvent
    public static void control(MobEffectEvent.Applicable event) {
        if (!boss(event.getEntity())) return;
        // Matches the effect's registry id against the blocked set, so the boss cannot be stunned,
        // bound, slept, slowed or levitated.
        ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(event.getEffectInstance().getEffect().value());
        if (id != null && Set.of("tensura:paralysis", "tensura:shadow_bind", "tensura:sleep",
                "minecraft:slowness", "minecraft:levitation").contains(id.toString()))
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
    }

    @SubscribeEvent
    public static void terrain(EntityMobGriefingEvent event) {
        // Once the Wither's spawn has finished, neither it nor any wither skull may grief blocks
        // while the terrain option is on.
        if (Config.TERRAIN.get() && ((event.getEntity() instanceof WitherBoss && event.getEntity().getPersistentData().getBoolean("sytetixSpawnFinished")) || event.getEntity() instanceof WitherSkull)) event.setCanGrief(false);
    }

    @SubscribeEvent
    public static void explosion(ExplosionEvent.Detonate event) {
        // Only the block list is cleared, so these explosions still damage entities.
        if (Config.TERRAIN.get() && ((event.getExplosion().getDirectSourceEntity() instanceof WitherBoss wither && wither.getPersistentData().getBoolean("sytetixSpawnFinished")) || event.getExplosion().getDirectSourceEntity() instanceof WitherSkull)) event.getAffectedBlocks().clear();
    }

    @SubscribeEvent
    public static void death(LivingDeathEvent event) {
        if (!boss(event.getEntity()) || event.getEntity().level().isClientSide()) return;
        // Removing the State ends the fight, and live minions are discarded so none outlive their
        // boss.
        State state = STATES.remove(event.getEntity());
        if (state == null) return;
        for (UUID uuid : state.minions) {
            Entity minion = ((ServerLevel) event.getEntity().level()).getEntity(uuid);
            if (minion != null) minion.discard();
        }
    }

    @SubscribeEvent
    public static void drops(LivingDropsEvent event) {
        // A trophy is added only when rewards are enabled and the doMobLoot game rule allows
        // drops; it drops at the boss's death position.
        if (!boss(event.getEntity()) || !Config.REWARDS.get()
                || !event.getEntity().level().getGameRules().getBoolean(GameRules.RULE_DOMOBLOOT)) return;
        ItemStack trophy = new ItemStack(event.getEntity() instanceof Warden ? Items.SCULK_CATALYST
                : event.getEntity() instanceof EnderDragon ? Items.DRAGON_HEAD : Items.NETHER_STAR);
        trophy.set(DataComponents.CUSTOM_NAME, Component.literal(event.getEntity() instanceof Warden ? "Warden Trophy"
                : event.getEntity() instanceof EnderDragon ? "Ender Dragon Trophy" : "Wither Trophy").withStyle(ChatFormatting.GOLD));
        event.getDrops().add(new ItemEntity(event.getEntity().level(), event.getEntity().getX(),
                event.getEntity().getY(), event.getEntity().getZ(), trophy));
    }
}
