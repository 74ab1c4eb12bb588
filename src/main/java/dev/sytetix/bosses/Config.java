/*
 * Declares the server config for boss stats, damage reductions, flight suppression and feature
 * toggles, and migrates older files when they load. The static block defines every value on one
 * builder before building SPEC from it. The physical, magic and spiritual getters choose the
 * dragon or wither entry by a flag. onLoad runs its migration until the stored revision reaches 2:
 * it replaces a known legacy stat set with the current defaults, raises an old grace value, then
 * saves.
 */
package dev.sytetix.bosses;

import java.util.Arrays;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.DoubleValue WARDEN_HP, WARDEN_DAMAGE, WARDEN_MAGICULES, WARDEN_AURA, WARDEN_SH;
    public static final ModConfigSpec.BooleanValue FLIGHT, ATTACKS, TERRAIN, REWARDS;
    public static final ModConfigSpec.IntValue FLIGHT_GRACE, FLIGHT_DURATION, STATS_REVISION;
    public static final ModConfigSpec.DoubleValue FLIGHT_RADIUS, WITHER_HP, DRAGON_HP, WITHER_DAMAGE, DRAGON_DAMAGE,
            CAP, WITHER_PHYSICAL, WITHER_MAGIC, WITHER_SPIRITUAL, DRAGON_PHYSICAL, DRAGON_MAGIC, DRAGON_SPIRITUAL,
            WITHER_MAGICULES, WITHER_AURA, WITHER_SH, DRAGON_MAGICULES, DRAGON_AURA, DRAGON_SH, CRYSTAL_HEALING;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        // Revision marker that onLoad checks and advances; 0 means not migrated, 2 means fully
        // migrated.
        STATS_REVISION = b.comment("Internal migration marker for boss stat and flight warning defaults.")
                .defineInRange("bossStatDefaultsRevision", 0, 0, 100);
        FLIGHT_RADIUS = b.defineInRange("dragonFlightRadius", 50D, 1D, 256D);
        FLIGHT_GRACE = b.defineInRange("flightGraceSeconds", 7, 1, 60);
        FLIGHT_DURATION = b.defineInRange("flightSealSeconds", 60, 1, 600);
        FLIGHT = b.define("dragonFlightSuppression", true);
        ATTACKS = b.define("customAttacks", true);
        TERRAIN = b.comment("Prevent Wither explosions and block breaking, after its spawn explosion.")
                .define("protectWitherTerrain", true);
        REWARDS = b.define("bonusTrophies", true);
        WITHER_HP = b.defineInRange("witherHealth", 2000D, 1D, 1_000_000D);
        DRAGON_HP = b.defineInRange("dragonHealth", 1000D, 1D, 1_000_000D);
        WITHER_DAMAGE = b.defineInRange("witherDamageMultiplier", 3D, 1D, 100D);
        DRAGON_DAMAGE = b.defineInRange("dragonDamageMultiplier", 2D, 1D, 100D);
        CAP = b.defineInRange("maximumHealthDamagePerHit", 80D, 1D, 1_000_000D);
        // Every reduction range stops at .95, so a reduction applied as damage * (1 - r) still
        // keeps at least 5% of the damage.
        WITHER_PHYSICAL = b.defineInRange("witherPhysicalReduction", .35D, 0D, .95D);
        WITHER_MAGIC = b.defineInRange("witherMagicReduction", .5D, 0D, .95D);
        WITHER_SPIRITUAL = b.defineInRange("witherSpiritualReduction", .5D, 0D, .95D);
        DRAGON_PHYSICAL = b.defineInRange("dragonPhysicalReduction", .35D, 0D, .95D);
        DRAGON_MAGIC = b.defineInRange("dragonMagicReduction", .5D, 0D, .95D);
        DRAGON_SPIRITUAL = b.defineInRange("dragonSpiritualReduction", .5D, 0D, .95D);
        WITHER_MAGICULES = b.defineInRange("witherMagicules", 500_000D, 1D, 1_000_000_000D);
        WITHER_AURA = b.defineInRange("witherAura", 300_000D, 1D, 1_000_000_000D);
        WITHER_SH = b.defineInRange("witherSpiritualHealth", 200_000D, 1D, 2_000_000D);
        DRAGON_MAGICULES = b.defineInRange("dragonMagicules", 150_000D, 1D, 1_000_000_000D);
        DRAGON_AURA = b.defineInRange("dragonAura", 250_000D, 1D, 1_000_000_000D);
        DRAGON_SH = b.defineInRange("dragonSpiritualHealth", 100_000D, 1D, 2_000_000D);
        CRYSTAL_HEALING = b.defineInRange("crystalHealingMultiplier", 1D, 1D, 10D);
        WARDEN_HP = b.defineInRange("wardenHealth", 1500D, 1D, 1_000_000D);
        WARDEN_DAMAGE = b.defineInRange("wardenDamageMultiplier", 2D, 1D, 100D);
        WARDEN_MAGICULES = b.defineInRange("wardenMagicules", 300_000D, 1D, 1_000_000_000D);
        WARDEN_AURA = b.defineInRange("wardenAura", 300_000D, 1D, 1_000_000_000D);
        WARDEN_SH = b.defineInRange("wardenSpiritualHealth", 150_000D, 1D, 2_000_000D);
        SPEC = b.build();
    }

    /**
     * Each of these getters returns the dragon value when the flag is true and the wither value
     * otherwise; the warden has no reduction entries here.
     */
    public static double physical(boolean dragon) {
        return (dragon ? DRAGON_PHYSICAL : WITHER_PHYSICAL).get();
    }

    public static double magic(boolean dragon) {
        return (dragon ? DRAGON_MAGIC : WITHER_MAGIC).get();
    }

    public static double spiritual(boolean dragon) {
        return (dragon ? DRAGON_SPIRITUAL : WITHER_SPIRITUAL).get();
    }

    public static void onLoad(ModConfigEvent.Loading event) {
        // Returns early for loads of other specs and for files already at revision 2 or later, so
        // the migration and save happen at most once per file.
        if (event.getConfig().getSpec() != SPEC || STATS_REVISION.get() >= 2) return;
        // The order of this snapshot must match legacy entry by entry; legacy is the current
        // default set with each wither and dragon pair swapped, e.g. wither health 1,000 and
        // dragon health 2,000 instead of 2,000 and 1,000.
        double[] current = {WITHER_HP.get(), DRAGON_HP.get(), WITHER_MAGICULES.get(), DRAGON_MAGICULES.get(),
                WITHER_AURA.get(), DRAGON_AURA.get(), WITHER_SH.get(), DRAGON_SH.get(), WITHER_DAMAGE.get(),
                DRAGON_DAMAGE.get()};
        double[] legacy = {1_000, 2_000, 150_000, 500_000, 250_000, 300_000, 100_000, 200_000, 2, 3};
        // Only a revision 0 file whose ten values all equal the legacy set exactly is rewritten;
        // if even one value differs, every stat is left as the user set it. Arrays.equals compares
        // the doubles exactly.
        if (STATS_REVISION.get() < 1 && Arrays.equals(current, legacy)) {
            WITHER_HP.set(2_000D);
            DRAGON_HP.set(1_000D);
            WITHER_MAGICULES.set(500_000D);
            DRAGON_MAGICULES.set(150_000D);
            WITHER_AURA.set(300_000D);
            DRAGON_AURA.set(250_000D);
            WITHER_SH.set(200_000D);
            DRAGON_SH.set(100_000D);
            WITHER_DAMAGE.set(3D);
            DRAGON_DAMAGE.set(2D);
        }
        // A grace of exactly 3 seconds is treated as the old default and raised to 7; this check
        // runs for files at revision 0 or 1, and other values are kept.
        if (FLIGHT_GRACE.get() == 3) FLIGHT_GRACE.set(7);
        // The marker is set and the file saved last, so the file is written at revision 2 even
        // when no value changed.
        STATS_REVISION.set(2);
        SPEC.save();
    }
}
