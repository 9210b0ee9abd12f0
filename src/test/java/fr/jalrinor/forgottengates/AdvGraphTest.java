/*
 * Tests AdvGraph in a test world whose gate editor lists three mods: alpha, beta and gamma. A
 * randomize request sent from the client is answered with a proposal in an OpenGatesPayload, and
 * the saved days are left as they were. Random advancement picks never require the mod they seal
 * and never form a cycle. impossible returns only the mods caught in a cycle. Each test gets a
 * fresh host from Worlds.start(true), which is stopped after it.
 */
package fr.jalrinor.forgottengates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.host.Host;

import fr.jalrinor.forgottengates.net.OpenGatesPayload;
import fr.jalrinor.forgottengates.net.RandomizePayload;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AdvGraphTest {
    private Host host;
    private MinecraftServer server;

    @BeforeEach
    void start() {
        host = Worlds.start(true);
        server = host.server;
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    @Test
    void randomizeFromTheScreenSendsAProposalAndStoresNothing() {
        // Copies the saved day map before the request, so the final check compares against a
        // snapshot rather than against the same live map.
        Map<String, Integer> before = new HashMap<>(DaysGates.data(server).days);
        host.player.received.clear();
        // Asks for days-only mode with a range of 2 to 4 days. The payload goes through the host's
        // network, so one server tick is needed before the reply arrives.
        PacketDistributor.sendToServer(new RandomizePayload(AdvGraph.MODE_DAYS, 2, 4));
        host.tick();
        OpenGatesPayload open = (OpenGatesPayload) host.player.received.stream()
                .filter(p -> p instanceof OpenGatesPayload).findFirst().orElseThrow();
        assertTrue(open.proposal());
        // There is one row per mod. In days mode every row carries a day count from 2 to 4 and no
        // advancement.
        assertEquals(3, open.rows().size());
        assertTrue(open.rows().stream().allMatch(r -> r.days() >= 2 && r.days() <= 4 && r.adv().isEmpty()));
        // A proposal is only shown to the player: the stored days must not change and setup must
        // not be marked done.
        assertEquals(before, DaysGates.data(server).days);
        assertFalse(DaysGates.data(server).setupDone);
    }

    @Test
    void randomAdvancementsNeverNeedTheirOwnModAndFormNoCycle() {
        // Forty draws make the property checks below run over many random outcomes, not a single
        // lucky one.
        for (int i = 0; i < 40; i++) {
            AdvGraph.Proposal p = AdvGraph.randomize(server, AdvGraph.MODE_ADVANCEMENTS, 1, 5);
            p.adv().forEach((mod, adv) ->
                    assertFalse(AdvGraph.depsOf(server, ResourceLocation.parse(adv)).contains(mod), mod + " -> " + adv));
            // Two specific advancements are pinned as choices alpha must never receive.
            assertFalse(Set.of("gamma:find_gem", "alpha:enter_depths").contains(p.adv().get("alpha")));
            // Taken together, the picks must leave no mod stuck in a cycle.
            assertEquals(Set.of(), AdvGraph.impossible(server, p.adv()));
            assertTrue(p.days().values().stream().allMatch(d -> d >= 1 && d <= 5));
        }
    }

    @Test
    void impossibleReportsExactlyTheModsOnACycle() {
        // Alpha waits on a gamma advancement and gamma waits on an alpha one, so both are
        // reported. Beta also waits on alpha:enter_depths but is not part of the loop, so it is
        // left out.
        assertEquals(Set.of("alpha", "gamma"), AdvGraph.impossible(server,
                Map.of("alpha", "gamma:find_gem", "gamma", "alpha:enter_depths", "beta", "alpha:enter_depths")));
        // Here the chain is vanilla root, then alpha, then gamma, then beta, which has no loop, so
        // the result is empty.
        assertEquals(Set.of(), AdvGraph.impossible(server,
                Map.of("alpha", "minecraft:story/root", "gamma", "alpha:enter_depths", "beta", "gamma:find_gem")));
    }
}
