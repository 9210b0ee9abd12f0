/*
 * Tests the server side of the gates menu: who may edit the gates, and how each setup choice sent
 * as a SetupChoicePayload rewrites the world's DaysData for the three detected mods alpha, beta
 * and gamma. Each test starts a world with Worlds.start, drives it through joined players and
 * ticks, and stops it in a finally block so a failing assertion does not leave the world running.
 * The second test changes the static DaysConfig.chaosAdvancementChance, which other tests also
 * read, and puts the old value back on exit.
 */
package fr.jalrinor.forgottengates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.host.Host;

import fr.jalrinor.forgottengates.net.OpenGatesPayload;
import fr.jalrinor.forgottengates.net.SetupChoicePayload;

import java.util.Map;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class GatesMenuTest {

    @Test
    void canEditIsForOperatorsAndTheOwnerOnlyUntilSetupIsDone() {
        Host host = Worlds.start(false);
        try {
            ServerPlayer op = host.join("Op", true);
            ServerPlayer eve = host.join("Eve", false);
            assertTrue(GatesMenu.canEdit(host.player));
            assertTrue(GatesMenu.canEdit(op));
            assertFalse(GatesMenu.canEdit(eve));
            // Once setup is marked done, the world's own player loses the right to edit while the
            // operator keeps it and Eve stays refused.
            DaysGates.data(host.server).setupDone = true;
            assertFalse(GatesMenu.canEdit(host.player));
            assertTrue(GatesMenu.canEdit(op));
            assertFalse(GatesMenu.canEdit(eve));
        } finally {
            host.stop();
        }
    }

    /**
     * The payload goes from the client side, so one tick is needed for the server to handle it
     * before the world data is read back; callers reuse the returned DaysData to check days and
     * advancement gates.
     */
    private static DaysData choose(Host host, int choice, int min, int max) {
        PacketDistributor.sendToServer(new SetupChoicePayload(choice, min, max));
        host.tick();
        return DaysGates.data(host.server);
    }

    @Test
    void setupChoicesApplyTheirModeAndNonEditorsAreRefused() {
        Host host = Worlds.start(true);
        int chance = DaysConfig.chaosAdvancementChance;
        try {
            ServerPlayer eve = host.join("Eve", false);
            // Calling setupChoice directly for a player who may not edit answers with a chat
            // message as the first line Eve receives.
            GatesMenu.setupChoice(eve, SetupChoicePayload.ALL_FREE, 0, 0);
            assertEquals("You do not have permission to change the gates.", eve.chat.get(0).getString());
            // MANUAL sets every mod to 10 days, leaves setupDone false, and its last packet to the
            // player is an OpenGatesPayload so the editor can open.
            DaysData d = choose(host, SetupChoicePayload.MANUAL, 0, 0);
            assertEquals(Map.of("alpha", 10, "beta", 10, "gamma", 10), d.days);
            assertFalse(d.setupDone);
            assertInstanceOf(OpenGatesPayload.class, host.player.received.get(host.player.received.size() - 1));

            // The bounds are passed reversed, min 5 and max 3, yet every value lands in 3..5; the
            // choice also clears advancement gates and marks setup done.
            d = choose(host, SetupChoicePayload.RANDOM_DAYS, 5, 3);
            assertTrue(d.adv.isEmpty() && d.setupDone);
            assertTrue(d.days.values().stream().allMatch(v -> v >= 3 && v <= 5), d.days.toString());
            assertEquals(Set.of("alpha", "beta", "gamma"), choose(host, SetupChoicePayload.RANDOM_ADV, 1, 2).adv.keySet());
            // With a chance of 0 no mod gets an advancement gate, and with 100 each of the three
            // does.
            DaysConfig.chaosAdvancementChance = 0;
            assertTrue(choose(host, SetupChoicePayload.CHAOS, 1, 2).adv.isEmpty());
            DaysConfig.chaosAdvancementChance = 100;
            assertEquals(3, choose(host, SetupChoicePayload.CHAOS, 1, 2).adv.size());

            // SAME_DAYS gives every mod the first number, 7, and ignores the second, 2.
            d = choose(host, SetupChoicePayload.SAME_DAYS, 7, 2);
            assertEquals(Map.of("alpha", 7, "beta", 7, "gamma", 7), d.days);
            assertTrue(d.adv.isEmpty());
            assertEquals(Map.of("alpha", 0, "beta", 0, "gamma", 0), choose(host, SetupChoicePayload.ALL_FREE, 7, 9).days);
            // Choice 9 still applied 6 to each mod, and choice -1 with -4 gave 0 to each, so a
            // negative day count ends at zero.
            assertEquals(Map.of("alpha", 6, "beta", 6, "gamma", 6), choose(host, 9, 6, 1).days);
            assertEquals(Map.of("alpha", 0, "beta", 0, "gamma", 0), choose(host, -1, -4, 1).days);
        } finally {
            // Restored before stopping so later tests see the configured chance.
            DaysConfig.chaosAdvancementChance = chance;
            host.stop();
        }
    }
}
