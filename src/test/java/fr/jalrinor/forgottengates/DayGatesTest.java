/*
 * Runs DaysGates over in-game days. A mod's seal opens no earlier than its parent's, is announced
 * once in chat and by an UnlockPayload, and is never announced again. The effective wait of a mod
 * is the larger of its own days and its parents' days. A bound advancement counts as 0 of the
 * mod's own days but adds to the advancements needed. apply clamps values and drops unknown ids,
 * and a loop in the mod dependencies still ends.
 */
package fr.jalrinor.forgottengates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.host.Host;

import fr.jalrinor.forgottengates.net.UnlockPayload;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.moddiscovery.ModInfo;
import net.neoforged.neoforgespi.language.IModInfo;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DayGatesTest {
    /**
     * One Minecraft day is 24000 server ticks.
     */
    private static final int DAY = 24000;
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

    /**
     * Counts chat lines that match the broken message for this name and day exactly, so a repeat
     * announcement would show up as 2.
     */
    static long broken(ServerPlayer sp, String name, int day) {
        String text = Component.translatable("forgotten_gates.days.broken", name, day).getString();
        return sp.chat.stream().filter(c -> c.getString().equals(text)).count();
    }

    @Test
    void aSealBreaksOnItsDayAfterItsParentAndIsAnnouncedOnce() {
        ServerPlayer bob = host.join("Bob", false);
        host.login(bob);
        DaysGates.apply(server, Map.of("alpha", 3, "beta", 1, "gamma", 20), Map.of());
        // After two days and 20 ticks beta is still sealed, although it asked for only 1 day,
        // because its parent alpha waits 3.
        host.run(2 * DAY + 20);
        assertEquals(Set.of("alpha", "beta", "gamma"), DaysGates.sealedNow());
        assertTrue(LockState.isLocked(bob, "beta"));

        // On the third day alpha and beta open together, and both are announced with day 3.
        host.run(DAY);
        assertEquals(Set.of("gamma"), DaysGates.sealedNow());
        assertFalse(LockState.isLocked(bob, "alpha"));
        assertFalse(LockState.isLocked(bob, "beta"));
        for (ServerPlayer sp : List.of(host.player, bob)) {
            assertEquals(1, broken(sp, "Alpha Tech", 3));
            assertEquals(1, broken(sp, "Beta Rails", 3));
            assertTrue(sp.received.stream().anyMatch(p -> p instanceof UnlockPayload u && u.id().equals("alpha")
                    && u.name().equals("Alpha Tech") && u.day() == 3 && !u.byAdv()));
        }
        // A further day passes with no repeat chat line and no second UnlockPayload.
        host.run(DAY);
        assertEquals(1, broken(bob, "Alpha Tech", 3));
        assertEquals(1, bob.received.stream().filter(p -> p instanceof UnlockPayload u && u.id().equals("beta")).count());
    }

    @Test
    void childrenInheritTheirParentsWaitAndAdvancementsAndACycleStops() {
        Map<String, Integer> days = Map.of("alpha", 7, "beta", 3, "gamma", 4);
        // Beta asks for 3 days but its parent alpha asks for 7, so beta waits 7, and alpha is
        // named as the parent holding it back.
        assertEquals(7, DaysGates.effDays(server, days, Map.of(), "beta"));
        assertEquals("Alpha Tech", DaysGates.blockingParent(server, days, Map.of(), "beta"));
        assertEquals("", DaysGates.blockingParent(server, days, Map.of(), "alpha"));
        // With beta at 9 days, beta's own wait is the longer one, so no parent is named.
        assertEquals("", DaysGates.blockingParent(server, Map.of("alpha", 7, "beta", 9), Map.of(), "beta"));
        // Binding beta:ride to beta makes beta's own days count as 0, so beta waits only for
        // alpha's 7.
        assertEquals(7, DaysGates.effDays(server, Map.of("alpha", 7, "beta", 9), Map.of("beta", "beta:ride"), "beta"));

        Map<String, String> adv = Map.of("alpha", "minecraft:story/root", "beta", "gamma:find_gem");
        // Alpha is bound to the root advancement, so its 7 days count as 0. Beta then waits only
        // its own 3.
        assertEquals(0, DaysGates.effDays(server, days, adv, "alpha"));
        assertEquals(3, DaysGates.effDays(server, days, Map.of("alpha", "minecraft:story/root"), "beta"));
        // Beta needs its own gamma:find_gem and its parent alpha's root advancement. Gamma has
        // neither, so its set is empty.
        assertEquals(List.of("gamma:find_gem", "minecraft:story/root"), List.copyOf(DaysGates.advNeeded(server, adv, "beta")));
        assertEquals(Set.of(), DaysGates.advNeeded(server, adv, "gamma"));
        // Alpha's days are 0 here, yet alpha still blocks beta because alpha's advancement has not
        // been earned.
        assertEquals("Alpha Tech", DaysGates.blockingParent(server, Map.of("alpha", 0, "beta", 3), adv, "beta"));

        IModInfo alpha = ModList.get().getModContainerById("alpha").orElseThrow().getModInfo();
        try {
            // Beta already sits under alpha, so making alpha require beta creates a loop. The walk
            // still ends: alpha gets beta's 5 days and both advancements.
            ModList.get().add(new ModInfo("alpha", "Alpha Tech",
                    List.of(new ModInfo.Dependency("beta", IModInfo.DependencyType.REQUIRED))));
            // reset is called after each change to the mod list, both in the try and in finally,
            // so DaysGates reads the current list.
            DaysGates.reset();
            assertEquals(5, DaysGates.effDays(server, Map.of("alpha", 2, "beta", 5), Map.of(), "alpha"));
            assertEquals(Set.of("a:a", "b:b"), DaysGates.advNeeded(server, Map.of("alpha", "a:a", "beta", "b:b"), "alpha"));
        } finally {
            ModList.get().add(alpha);
            DaysGates.reset();
        }
    }

    @Test
    void applyClampsIgnoresUnknownIdsAndMarksPastDaysAnnouncedQuietly() {
        DaysGates.apply(server, Map.of("beta", 4), Map.of("beta", "minecraft:story/root"));
        // Alpha -4 is raised to 0, gamma 250000 is capped at 100000, and the unknown zeta is
        // dropped. Beta's invalid advancement id is dropped, and the earlier root binding is not
        // kept either.
        DaysGates.apply(server, Map.of("alpha", -4, "gamma", 250000, "beta", 4, "zeta", 3), Map.of("beta", "Not Valid"));
        DaysData d = DaysGates.data(server);
        assertEquals(Map.of("alpha", 0, "beta", 4, "gamma", 100000), d.days);
        assertEquals(Map.of(), d.adv);

        host.run(2 * DAY);
        // Two days later alpha, which was already open at 0 days, gets no message for its new day
        // 1. Gamma, sealed until this call, is announced once with day 1, and both are marked
        // announced.
        DaysGates.apply(server, Map.of("alpha", 1, "gamma", 1), Map.of());
        assertTrue(d.announced.containsAll(Set.of("alpha", "gamma")));
        assertEquals(0, broken(host.player, "Alpha Tech", 1));
        assertEquals(1, broken(host.player, "Gamma Gems", 1));
    }
}
