// Stand-in for NeoForge's LivingDamageEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public abstract class LivingDamageEvent extends LivingEvent {
    protected LivingDamageEvent(LivingEntity entity) { super(entity); }

    public static class Pre extends LivingDamageEvent {
        private float newDamage;

        /**
         * Unlike NeoForge's, keeps no damage source or original amount.
         */
        public Pre(LivingEntity entity, float damage) {
            super(entity);
            newDamage = damage;
        }

        public float getNewDamage() { return newDamage; }
        public void setNewDamage(float newDamage) { this.newDamage = newDamage; }
    }
}
