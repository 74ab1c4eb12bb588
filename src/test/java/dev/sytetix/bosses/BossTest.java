package dev.sytetix.bosses;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.fml.Example;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

// Boots the mod as the example does, in a flat level with a survival player at the origin.
abstract class BossTest {
    @TempDir
    Path dir;
    final ServerLevel level = new ServerLevel();
    final ServerPlayer player = Example.spawn(level, new ServerPlayer(level), 0, 0);

    @BeforeEach
    void start() {
        Example.boot(dir);
        // FightTest compares player health against 1024, so change both values together.
        player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1024);
        player.setHealth(1024);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }

    // Ticks until the player is told something that starts with the text.
    void until(String text) {
        // Only messages sent after this call can end the wait.
        player.messages.clear();
        // Gives up after 3000 ticks; the assert then fails with the text as its message.
        for (int i = 0; i < 3000 && player.messages.stream().noneMatch(m -> m.startsWith(text)); i++) level.tick();
        assertTrue(player.messages.stream().anyMatch(m -> m.startsWith(text)), text);
    }
}
