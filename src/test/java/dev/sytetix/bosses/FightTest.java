/*
 * Runs boss fights through the booted mod: tests spawn a Wither or Ender Dragon near the player at
 * the origin, tick until an announced phase or attack reaches the player's chat, then check
 * health, entities and effects. Other tests hit bosses directly to check damage reduction,
 * immunity, terrain, trophies and minion clean-up, and the last checks CombatRules with fixed
 * numbers.
 */
package dev.sytetix.bosses;

import static net.neoforged.fml.Example.spawn;
import static org.junit.jupiter.api.Assertions.*;

import io.github.manasmods.tensura.damage.TensuraDamageHelper;
import io.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import io.github.manasmods.tensura.storage.TensuraStorages;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.DragonChargePlayerPhase;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class FightTest extends BossTest {
    <T extends Entity> List<T> all(Class<T> type) {
        return level.getEntitiesOfClass(type, null, e -> true);
    }

    /**
     * Returns the health actually lost after the mod has handled the hit, not the amount asked
     * for; 100 physical damage on the Wither gives 65.
     */
    float hit(LivingEntity target, String type, float amount) {
        float health = target.getHealth();
        target.hurt(new DamageSource(type, player), amount);
        return health - target.getHealth();
    }

    @Test
    void witherPhasesAttacksAndMinions() {
        WitherBoss wither = spawn(level, new WitherBoss(level), 10, 0);
        // until fails after 3000 ticks without the text, so these calls must follow the order in
        // which the fight announces things.
        until("Wither — Phase I");
        until("Three-head Barrage");
        tick(40);
        tick(20);
        assertTrue(player.getHealth() < 1024);
        until("Soul Eruption");
        tick(40);
        assertEquals(80, TensuraStorages.getExistenceFrom(player).getSpiritualHealth());
        // Forty percent health must announce Phase II and bring exactly three mobs targeting the
        // player, all of them gone 600 ticks later.
        wither.setHealth(wither.getMaxHealth() * .4f);
        until("Wither — Phase II");
        assertEquals(3, all(Mob.class).stream().filter(m -> m.getTarget() == player).count());
        tick(600);
        assertTrue(all(Mob.class).stream().noneMatch(m -> m.getTarget() == player && m.isAlive()));
        until("Wither Charge");
        tick(45);
        assertTrue(wither.getX() < 9);
    }

    @Test
    void dragonAttacks() {
        EnderDragon dragon = spawn(level, new EnderDragon(level), 10, 0);
        level.addFreshEntity(new EndCrystal(level, 20, 70, 0));
        until("Ender Dragon — Phase I");
        until("Breath Sweep");
        tick(100);
        // Six Breath Sweep clouds must lie at least 3 blocks from x = 0, and the player standing
        // there must get no Instant Damage.
        assertEquals(6, all(AreaEffectCloud.class).stream().filter(c -> Math.abs(c.getX()) >= 3).count());
        assertFalse(player.hasEffect(MobEffects.HARM));
        until("Dragon Dive");
        tick(40);
        assertEquals(EnderDragonPhase.CHARGING_PLAYER, dragon.getPhaseManager().getCurrentPhase().getPhase());
        assertEquals(66, ((DragonChargePlayerPhase) dragon.getPhaseManager().getCurrentPhase()).target.y);
        until("End Shockwave");
        float health = player.getHealth();
        tick(60);
        assertEquals(16, health - player.getHealth());
        until("Crystal Overload");
        health = player.getHealth();
        tick(40);
        assertEquals(20, health - player.getHealth());
    }

    @Test
    void dragonCrystals() {
        // With both crystals up and healing set to 3, health set to 900 after the first tick must
        // read 903 nine ticks later.
        Config.CRYSTAL_HEALING.set(3D);
        EnderDragon dragon = spawn(level, new EnderDragon(level), 10, 0);
        EndCrystal first = new EndCrystal(level, 20, 70, 0), last = new EndCrystal(level, -20, 70, 0);
        level.addFreshEntity(first);
        level.addFreshEntity(last);
        tick(1);
        dragon.setHealth(900);
        tick(9);
        assertEquals(903, dragon.getHealth());
        first.discard();
        tick(20);
        DamageSource physical = new DamageSource("minecraft:player", player);
        // With one crystal left, 100 physical damage becomes 75.5; once all crystals are
        // shattered, 50 passes unchanged.
        assertEquals(75.5f, BossEvents.reduction(dragon, physical, 100));
        last.discard();
        until("All crystals shattered");
        assertEquals(50, BossEvents.reduction(dragon, physical, 50));
        until("End Shockwave");
        assertTrue(dragon.getPhaseManager().getCurrentPhase().isSitting());
    }

    @Test
    void damageRules() {
        WitherBoss wither = spawn(level, new WitherBoss(level), 10, 0);
        tick(221);
        // The Wither must lose 50 spiritual health for 100 and 80 for 1000 from its 200,000, the
        // half-then-cap-at-80 pattern of CombatRules.reduced(…, .5, 80) below.
        TensuraDamageHelper.directSpiritualHurt(wither, player, 100);
        TensuraDamageHelper.directSpiritualHurt(wither, player, 1000);
        assertEquals(200_000 - 50 - 80, TensuraStorages.getExistenceFrom(wither).getSpiritualHealth());
        // The same 100 by kind: physical loses 35 percent, magic 50, dark magic 60; the stub
        // helper counts dark_magic as both magic and dark.
        assertEquals(65, hit(wither, "minecraft:player", 100));
        assertEquals(50, hit(wither, "tensura:magic", 100));
        assertEquals(40, hit(wither, "tensura:dark_magic", 100));
        // The dark-magic hit breaks the guard; after that, 50 spiritual passes in full and 500
        // physical is held to 80.
        assertEquals("Wither Guard Broken — Attack!", player.messages.get(player.messages.size() - 1));
        assertEquals(50, hit(wither, "tensura:spiritual", 50));
        assertEquals(80, hit(wither, "minecraft:player", 500));
        // These two bosses never join the level and only act as attackers; 10 damage from each
        // becomes 30, 20 and 20, leaving 954.
        for (Mob boss : new Mob[] {wither, new EnderDragon(level), new Warden(level)})
            player.hurt(boss.damageSources().mobAttack(boss), 10);
        assertEquals(1024 - 30 - 20 - 20, player.getHealth());
    }

    @Test
    void crowdControlImmunity() {
        WitherBoss wither = spawn(level, new WitherBoss(level), 10, 0);
        for (var effect : List.of(TensuraMobEffects.PARALYSIS, TensuraMobEffects.SHADOW_BIND, TensuraMobEffects.SLEEP,
                MobEffects.MOVEMENT_SLOWDOWN, MobEffects.LEVITATION))
            assertFalse(wither.addEffect(new MobEffectInstance(effect, 100, 0)));
        assertTrue(wither.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0)));
        // Paralysis still lands on the player, so the immunity belongs to the boss alone.
        assertTrue(player.addEffect(new MobEffectInstance(TensuraMobEffects.PARALYSIS, 100, 0)));
    }

    @Test
    void witherTerrain() {
        WitherBoss wither = spawn(level, new WitherBoss(level), 10, 0);
        tick(220);
        int spawnBlocks = level.destroyedBlocks;
        assertTrue(spawnBlocks > 0);
        // Explosions by the Wither and by its skull break nothing beyond the spawn blocks until
        // TERRAIN is switched off.
        level.explode(wither, 10, 64, 0, 3);
        level.explode(new WitherSkull(level, wither, Vec3.ZERO), 10, 64, 0, 3);
        assertEquals(spawnBlocks, level.destroyedBlocks);
        Config.TERRAIN.set(false);
        level.explode(wither, 10, 64, 0, 3);
        assertTrue(level.destroyedBlocks > spawnBlocks);
    }

    @Test
    void trophies() {
        for (Mob boss : new Mob[] {new WitherBoss(level), new EnderDragon(level)}) {
            boss.setHealth(1);
            hit(boss, "minecraft:player", 10);
        }
        assertEquals(List.of("Wither Trophy", "Ender Dragon Trophy"),
                all(ItemEntity.class).stream().map(i -> i.getItem().get(DataComponents.CUSTOM_NAME).getString()).toList());
        level.getGameRules().set(GameRules.RULE_DOMOBLOOT, false);
        hit(new WitherBoss(level), "minecraft:player", 1000);
        // The loot rule is restored first, so the next kill drops nothing only because REWARDS is
        // off.
        level.getGameRules().set(GameRules.RULE_DOMOBLOOT, true);
        Config.REWARDS.set(false);
        hit(new WitherBoss(level), "minecraft:player", 1000);
        assertEquals(2, all(ItemEntity.class).size());
    }

    @Test
    void bossDeathRemovesMinions() {
        WitherBoss wither = spawn(level, new WitherBoss(level), 10, 0);
        tick(221);
        wither.setHealth(wither.getMaxHealth() * .4f);
        tick(1);
        // The minus one leaves out the Wither itself, so three minions were alive.
        assertEquals(3, all(Mob.class).stream().filter(Mob::isAlive).count() - 1);
        wither.setHealth(1);
        hit(wither, "minecraft:player", 10);
        assertEquals(0, all(Mob.class).stream().filter(Mob::isAlive).count());
    }

    @Test
    void combatRules() {
        // A boundary fraction belongs to the later phase: with the flag set 0.7 is phase 1, and
        // without it 0.5 is.
        assertEquals(List.of(0, 1, 2, 0, 1, 2), List.of(CombatRules.phase(true, .71), CombatRules.phase(true, .7),
                CombatRules.phase(true, .3), CombatRules.phase(false, .51), CombatRules.phase(false, .5), CombatRules.phase(false, .2)));
        assertEquals(1, CombatRules.crystalFactor(0, 0));
        assertEquals(.4, CombatRules.crystalFactor(4, 0));
        assertEquals(1, CombatRules.crystalFactor(4, 8));
        // reduced clamps amount × factor into the range 0 to cap: -5 gives 0, and 1000 × 0.5 = 500
        // gives 80.
        assertEquals(0, CombatRules.reduced(-5, .5, 80));
        assertEquals(80, CombatRules.reduced(1000, .5, 80));
        // health clamps into the range 1 to 1,000,000, the same cap the Warden meets in LoadTest.
        assertEquals(1, CombatRules.health(-10, 0, 0, 1));
        assertEquals(1_000_000, CombatRules.health(1e9, 0, 0, 1));
    }
}
