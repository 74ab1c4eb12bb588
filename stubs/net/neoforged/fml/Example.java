// Stand-in host's start: it does NeoForge's part in loading the mod, then runs a short fight in a flat level.
package net.neoforged.fml;

import dev.sytetix.bosses.BossEvents;
import dev.sytetix.bosses.BossMod;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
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
        WitherBoss wither = spawn(level, new WitherBoss(level), 20, 0);
        EnderDragon dragon = spawn(level, new EnderDragon(level), 0, 300);
        Warden warden = spawn(level, new Warden(level), -300, 0);
        for (int i = 0; i < 4; i++) level.addFreshEntity(new EndCrystal(level, 20 * Math.cos(i), level.ground, 300 + 20 * Math.sin(i)));
        for (int i = 0; i < 240; i++) level.tick();
        for (LivingEntity boss : new LivingEntity[] {wither, dragon, warden})
            System.out.printf("%s: health %.0f/%.0f, magicule %.0f, aura %.0f, spiritual health %.0f%n",
                    boss.getClass().getSimpleName(), boss.getHealth(), boss.getMaxHealth(),
                    boss.getAttribute(TensuraAttributes.MAX_MAGICULE).getValue(),
                    boss.getAttribute(TensuraAttributes.MAX_AURA).getValue(),
                    TensuraStorages.getExistenceFrom(boss).getSpiritualHealth());
    }
}
