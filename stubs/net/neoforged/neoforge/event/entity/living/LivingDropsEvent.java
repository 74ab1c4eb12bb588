// Stand-in for NeoForge's LivingDropsEvent: the items a dying entity drops.
package net.neoforged.neoforge.event.entity.living;

import java.util.ArrayList;
import java.util.Collection;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;

public class LivingDropsEvent extends LivingEvent {
    private final Collection<ItemEntity> drops = new ArrayList<>();

    public LivingDropsEvent(LivingEntity entity) { super(entity); }

    public Collection<ItemEntity> getDrops() { return drops; }
}
