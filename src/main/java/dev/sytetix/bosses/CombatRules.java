/*
 * Stateless formulas for boss phase, crystal scaling, capped damage reduction and clamped max
 * health.
 */
package dev.sytetix.bosses;

public final class CombatRules {
    public static int phase(boolean dragon, double health) {
        // Dragon thresholds are .7 and .3, others .5 and .2; e.g. health .6 gives dragon phase 1
        // but other bosses phase 0.
        return dragon ? health > .7 ? 0 : health > .3 ? 1 : 2 : health > .5 ? 0 : health > .2 ? 1 : 2;
    }

    public static double crystalFactor(int initial, int remaining) {
        // Grows linearly from .4 with no crystals left to 1 with all of them; e.g. 5 of 10
        // remaining gives .4 + .6 * .5 = .7.
        return initial <= 0 ? 1 : .4 + .6 * Math.min(1, Math.max(0, (double) remaining / initial));
    }

    public static float reduced(float damage, double reduction, double cap) {
        return (float) Math.max(0, Math.min(cap, damage * (1 - reduction)));
    }

    public static float health(double base, double additions, double baseMultipliers, double totalMultipliers) {
        return (float) Math.max(1, Math.min(1_000_000, (base + additions) * (1 + baseMultipliers) * totalMultipliers));
    }
}
