// Stand-in host's start: it does NeoForge's part in loading the mod, then runs a short fight in a flat level.
package net.neoforged.fml;

import dev.sytetix.bosses.BossEvents;
import dev.sytetix.bosses.BossMod;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;

import java.nio.file.Path;

import io.github.manasmods.tensura.ability.magic.aspectual.misc.FlightMagic;
import io.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.*;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

public final class Example {
    private static boolean registered;

    // Builds the mod bus and container, constructs the mod, registers BossEvents and loads the server config.
    public static synchronized void boot(Path configDir) {
        IEventBus bus = BusBuilder.builder().build();
        ModContainer container = new ModContainer("tensura_vanilla_bosses", bus);
        new BossMod(bus, container);
        // Unlike FML, which loads a mod once, boot may run more than once; the flag keeps
        // BossEvents from going on the game bus twice, though BossMod is built anew each call.
        if (!registered) NeoForge.EVENT_BUS.register(BossEvents.class);
        registered = true;
        container.loadConfigs(ModConfig.Type.SERVER, configDir);
    }

    public static <T extends LivingEntity> T spawn(ServerLevel level, T entity, double x, double z) {
        entity.setPos(x, level.ground, z);
        level.addFreshEntity(entity);
        return entity;
    }

    public static void main(String[] args) {
        boot(Path.of("run", "serverconfig"));
        ServerLevel level = new ServerLevel();
        ServerPlayer player = spawn(level, new ServerPlayer(level), 0, 0);
        player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1024);
        player.setHealth(1024);
        WitherBoss wither = spawn(level, new WitherBoss(level), 10, 0);
        EnderDragon dragon = spawn(level, new EnderDragon(level), 0, 30);
        Warden warden = spawn(level, new Warden(level), -300, 0);
        for (int i = 0; i < 2; i++) level.addFreshEntity(new EndCrystal(level, 20 * i - 10, 70, 40));
        System.out.println("Flight Magic near the dragon: " + new FlightMagic().onHeld(null, player, 1, 0));
        for (int t = 1; dragon.isAlive() || wither.isAlive(); t++) {
            level.tick();
            if (t == 200) System.out.println("Flight Magic while sealed: " + new FlightMagic().onHeld(null, player, 1, 0));
            if (t == 240) System.out.printf("Blocks destroyed by the Wither's spawn: %d; paralysis on the Wither: %s%n",
                    level.destroyedBlocks, wither.addEffect(new MobEffectInstance(TensuraMobEffects.PARALYSIS, 100, 0)));
            if (t == 1300) level.getEntitiesOfClass(EndCrystal.class, null, crystal -> true).forEach(Entity::discard);
            if (t > 700 && t % 10 == 0)
                (t < 1300 ? wither : dragon).hurt(new DamageSource(t % 20 == 0 ? "tensura:magic" : "minecraft:player", player), 60);
            if (t % 300 == 0) print(wither, dragon);
        }
        print(wither, dragon, warden, player);
        System.out.println("Blocks destroyed: " + level.destroyedBlocks);
        level.getEntitiesOfClass(ItemEntity.class, null, item -> true).forEach(item -> System.out.println("Dropped: "
                + item.getItem().getItem().id() + " \"" + item.getItem().get(DataComponents.CUSTOM_NAME).getString() + "\""));
    }

    static void print(LivingEntity... entities) {
        for (LivingEntity entity : entities)
            System.out.printf("%s: health %.0f/%.0f, magicule %.0f, aura %.0f, spiritual health %.0f%n",
                    entity.getClass().getSimpleName(), entity.getHealth(), entity.getMaxHealth(),
                    entity.getAttribute(TensuraAttributes.MAX_MAGICULE).getValue(),
                    entity.getAttribute(TensuraAttributes.MAX_AURA).getValue(),
                    TensuraStorages.getExistenceFrom(entity).getSpiritualHealth());
    }
}
