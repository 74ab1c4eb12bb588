/*
 * Checks what booting the mod does to its server config file in the temp directory and to boss
 * stats. It covers a fresh file at stats revision 2, the migration of unedited old stats, the
 * registered griefing handler, and boss health and energy rewritten from config while attribute
 * modifiers and fill are kept.
 */
package dev.sytetix.bosses;

import static net.neoforged.fml.Example.boot;
import static net.neoforged.fml.Example.spawn;
import static org.junit.jupiter.api.Assertions.*;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;

import java.nio.file.Files;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityMobGriefingEvent;
import org.junit.jupiter.api.Test;

class LoadTest extends BossTest {
    /**
     * Reads the file that boot writes into the per-test temp directory.
     */
    String file() throws Exception {
        return Files.readString(dir.resolve("tensura_vanilla_bosses-server.toml"));
    }

    @Test
    void loadCreatesConfigAndRegistersHandlers() throws Exception {
        assertTrue(file().contains("bossStatDefaultsRevision = 2") && file().contains("witherHealth = 2000.0"));
        // A Wither skull may not grief, which shows the mob griefing handler is on the event bus.
        assertFalse(NeoForge.EVENT_BUS.post(new EntityMobGriefingEvent(new WitherSkull(level, null, Vec3.ZERO))).canGrief());
    }

    @Test
    void migration() throws Exception {
        // Ten boss stat lines and no revision key; left unedited like this, they are migrated.
        String legacy = "witherHealth = 1000.0\ndragonHealth = 2000.0\nwitherMagicules = 150000.0\ndragonMagicules = 500000.0\n"
                + "witherAura = 250000.0\ndragonAura = 300000.0\nwitherSpiritualHealth = 100000.0\n"
                + "dragonSpiritualHealth = 200000.0\nwitherDamageMultiplier = 2.0\ndragonDamageMultiplier = 3.0\n";
        Files.writeString(dir.resolve("tensura_vanilla_bosses-server.toml"), legacy + "flightGraceSeconds = 3\ndragonFlightRadius = 80.0\n");
        boot(dir);
        // Migration turns witherHealth 1000 into 2000, damage 2 into 3, dragon spiritual health
        // 200,000 into 100,000 and dragonHealth 2000 into 1000, raises a grace of 3 to 7 and keeps
        // the radius.
        assertEquals(2000, Config.WITHER_HP.get());
        assertEquals(3, Config.WITHER_DAMAGE.get());
        assertEquals(100_000, Config.DRAGON_SH.get());
        assertEquals(7, Config.FLIGHT_GRACE.get());
        assertEquals(80, Config.FLIGHT_RADIUS.get());
        assertTrue(file().contains("bossStatDefaultsRevision = 2") && file().contains("dragonHealth = 1000.0"));
        // Edited stats, or a file already at revision 1, are not migrated; a grace of 5 is kept.
        for (String kept : new String[] {legacy.replace("witherAura = 250000.0", "witherAura = 1.0"), legacy + "bossStatDefaultsRevision = 1\n"}) {
            Files.writeString(dir.resolve("tensura_vanilla_bosses-server.toml"), kept + "flightGraceSeconds = 5\n");
            boot(dir);
            assertEquals(1000, Config.WITHER_HP.get());
            assertEquals(5, Config.FLIGHT_GRACE.get());
            // The revision read back is 2 even when the stats were left alone.
            assertEquals(2, Config.STATS_REVISION.get());
        }
    }

    @Test
    void bossHealthAboveCapKeepsRatioAndModifiers() {
        WitherBoss wither = spawn(level, new WitherBoss(level), 0, 0);
        EnderDragon dragon = spawn(level, new EnderDragon(level), 0, 0);
        Warden warden = spawn(level, new Warden(level), 0, 0);
        wither.setHealth(150);
        // For the dragon, +500 on top of a 1000 base gives 1500; for the Warden, a ×1001 total
        // multiplier is capped at 1,000,000.
        dragon.getAttribute(Attributes.MAX_HEALTH).addTransientModifier(new AttributeModifier(null, 500, AttributeModifier.Operation.ADD_VALUE));
        warden.getAttribute(Attributes.MAX_HEALTH).addTransientModifier(new AttributeModifier(null, 1000, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        tick(220);
        assertEquals(2000, wither.getMaxHealth());
        // The Wither set to 150 health ends at 1000 of a 2000 maximum.
        assertEquals(1000, wither.getHealth());
        assertEquals(1500, dragon.getMaxHealth());
        assertEquals(1_000_000, warden.getMaxHealth());
    }

    @Test
    void bossEnergyFromConfigKeepsFill() {
        EnderDragon dragon = spawn(level, new EnderDragon(level), 0, 0);
        TensuraStorages.getExistenceFrom(dragon).setMagicule(250);
        level.tick();
        assertEquals(150_000, dragon.getAttribute(TensuraAttributes.MAX_MAGICULE).getValue());
        // A magicule fill of 250 becomes 37,500 of the new 150,000, a quarter, while aura reads
        // 250,000 and spiritual health 100,000.
        assertEquals(37_500, TensuraStorages.getExistenceFrom(dragon).getMagicule());
        assertEquals(250_000, TensuraStorages.getExistenceFrom(dragon).getAura());
        assertEquals(100_000, TensuraStorages.getExistenceFrom(dragon).getSpiritualHealth());
    }
}
