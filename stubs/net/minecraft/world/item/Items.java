// Stand-in for Minecraft's Items: those the mod drops.
package net.minecraft.world.item;

public final class Items {
    public static final Item NETHER_STAR = new Item("minecraft:nether_star"), DRAGON_HEAD = new Item("minecraft:dragon_head"),
            SCULK_CATALYST = new Item("minecraft:sculk_catalyst");
}
