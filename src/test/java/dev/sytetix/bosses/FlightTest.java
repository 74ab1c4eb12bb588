/*
 * Exercises the Ender Dragon's flight seal: a flight attempt near a dragon draws a warning, and
 * flight that goes on after the grace period is cancelled and locked, with the player pushed down,
 * until the lock lifts. exemptions covers the off switch, creative mode and distance, and
 * flightRules checks the pure FlightRules.update step with fixed times.
 */
package dev.sytetix.bosses;

import static dev.sytetix.bosses.FlightRules.Event.*;
import static net.neoforged.fml.Example.spawn;
import static org.junit.jupiter.api.Assertions.*;

import io.github.manasmods.tensura.ability.battlewill.utility.AirFlightArt;
import io.github.manasmods.tensura.ability.magic.aspectual.misc.FlightMagic;
import io.github.manasmods.tensura.ability.skill.common.GravityFlightSkill;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import org.junit.jupiter.api.Test;

class FlightTest extends BossTest {
    static final String WARNING_TEXT = "The Ender Dragon rules the skies! Land immediately, or you will be forced down.";
    /**
     * The four ways a player can start flying in these stubs: holding each of the three flight
     * abilities, or pressing Air Flight.
     */
    final List<Consumer<ServerPlayer>> skills = List.of(p -> new FlightMagic().onHeld(null, p, 1, 0),
            p -> new GravityFlightSkill().onHeld(null, p, 1, 0), p -> new AirFlightArt().onHeld(null, p, 1, 0),
            p -> new AirFlightArt().onPressed(null, p, 0, 1));

    @Test
    void dragonSealsFlightAndSkills() {
        spawn(level, new EnderDragon(level), 30, 0);
        for (Consumer<ServerPlayer> skill : skills) {
            ServerPlayer user = spawn(level, new ServerPlayer(level), 0, 0);
            skill.accept(user);
            assertEquals(List.of(WARNING_TEXT), user.messages);
        }
        player.getAbilities().flying = true;
        player.startFallFlying();
        player.setPos(0, 80, 0);
        // A player still flying after the warning is sealed: flying and elytra gliding stop, and
        // the next tick pulls them downward.
        until(WARNING_TEXT);
        until("The Ender Dragon has sealed your flight!");
        assertTrue(BossEvents.grounded(player));
        assertFalse(player.getAbilities().flying || player.isFallFlying());
        tick(1);
        assertTrue(player.getDeltaMovement().y <= -.12);
        // While the seal holds, none of the four abilities may turn flying back on.
        for (Consumer<ServerPlayer> skill : skills) {
            skill.accept(player);
            assertFalse(player.getAbilities().flying);
        }
        until("The flight seal has faded. You can fly again.");
        assertFalse(BossEvents.grounded(player));
    }

    @Test
    void exemptions() {
        spawn(level, new EnderDragon(level), 30, 0);
        // A creative player and one 300 blocks away must keep flying and get no messages.
        ServerPlayer creative = spawn(level, new ServerPlayer(level), 0, 0), far = spawn(level, new ServerPlayer(level), 300, 0);
        creative.mode = ServerPlayer.GameType.CREATIVE;
        Config.FLIGHT.set(false);
        for (ServerPlayer flyer : List.of(player, creative, far)) flyer.getAbilities().flying = true;
        tick(200);
        assertTrue(player.getAbilities().flying && player.messages.stream().noneMatch(m -> m.contains("skies")));
        Config.FLIGHT.set(true);
        tick(200);
        assertEquals(List.of(), creative.messages);
        assertEquals(List.of(), far.messages);
        assertTrue(creative.getAbilities().flying && far.getAbilities().flying);
    }

    /**
     * The expected pendingUntil, lockedUntil and event come first, then the inputs; grace is fixed
     * at 5 and lock length at 100.
     */
    void rule(long pending, long locked, FlightRules.Event event, long time, boolean enabled, boolean near, boolean attempt,
              boolean landed, long pendingUntil, long lockedUntil) {
        assertEquals(new FlightRules.Result(pending, locked, event),
                FlightRules.update(time, enabled, near, attempt, landed, pendingUntil, lockedUntil, 5, 100));
    }

    @Test
    void flightRules() {
        rule(0, 0, RESTORED, 10, false, true, true, false, 0, 50);
        rule(0, 0, NONE, 10, false, true, true, false, 0, 0);
        rule(0, 50, NONE, 10, true, true, true, false, 0, 50);
        // A lock ends at its own time: time 50 with lockedUntil 50 restores.
        rule(0, 0, RESTORED, 50, true, true, true, false, 0, 50);
        // Leaving the dragon's range, or landing, cancels a pending warning without an event.
        rule(0, 0, NONE, 10, true, false, true, false, 15, 0);
        rule(0, 0, NONE, 10, true, true, false, true, 15, 0);
        // A warning whose time has come, with the player still airborne, locks until 10 + 100 =
        // 110.
        rule(0, 110, LOCKED, 10, true, true, false, false, 10, 0);
        rule(15, 0, NONE, 10, true, true, false, false, 15, 0);
        // A fresh attempt warns and sets the deadline to 10 + 5 = 15.
        rule(15, 0, WARNING, 10, true, true, true, false, 0, 0);
        rule(0, 0, NONE, 10, true, true, false, false, 0, 0);
        assertTrue(new FlightRules.Result(0, 11, NONE).blocked(10));
    }
}
