// Stand-in for Minecraft's GameRules: boolean rules by name, on unless set off.
package net.minecraft.world.level;

import java.util.HashSet;

public final class GameRules extends HashSet<String> {
    public static final String RULE_DOMOBLOOT = "doMobLoot";

    public boolean getBoolean(String rule) { return !contains(rule); }
    public void set(String rule, boolean value) { if (value) remove(rule); else add(rule); }
}
