/*
 * Writes JSON to the config file and reloads it, then checks the static fields of DaysConfig and
 * LockConfig and their effect in a world. Presets, ignored mods, always-unlocked items and random
 * bounds are applied. A broken file falls back to the defaults. Out-of-range or oddly written
 * values are clamped or normalised.
 */
package fr.jalrinor.forgottengates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.host.Host;

import fr.jalrinor.forgottengates.net.OpenGatesPayload;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigTest {

    @BeforeEach
    void loaded() {
        // Starts and stops a world once before each test, so every test loads its config from the
        // same starting state.
        Worlds.start(true).stop();
    }

    @AfterEach
    void restore() throws Exception {
        // Deletes the file and reloads, so no test's config leaks into the next one.
        Files.deleteIfExists(DaysConfig.path());
        LockConfig.load();
    }

    /**
     * Each write is followed straight away by a load, so the assertions read the new values.
     */
    private static void write(String json) throws Exception {
        Files.writeString(DaysConfig.path(), json);
        LockConfig.load();
    }

    private static ItemStack stack(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)));
    }

    @Test
    void theFileSetsPresetsIgnoredModsAlwaysUnlockedItemsAndBounds() throws Exception {
        write("{\"mods\": {\"alpha\": 3}, \"ignored_mods\": [\"gamma\"], \"always_unlocked\": [\"alpha:ore\"],"
                + " \"random_min_days\": 4, \"random_max_days\": 40}");
        assertEquals(List.of("alpha:ore"), List.copyOf(LockConfig.ALWAYS_UNLOCKED));
        Host host = Worlds.start(true);
        try {
            // The ore goes into slot 0 and the drill into slot 1. After the sweep the
            // always-unlocked ore stays, while the drill is removed even though the same mod is
            // locked.
            host.player.getInventory().add(stack("alpha:ore"));
            host.player.getInventory().add(stack("alpha:drill"));
            host.run(20);
            assertTrue(LockState.lockedFor(host.player).contains("alpha"));
            assertEquals("alpha:ore", BuiltInRegistries.ITEM.getKey(host.player.getInventory().getItem(0).getItem()).toString());
            assertTrue(host.player.getInventory().getItem(1).isEmpty());

            host.command("/gates");
            OpenGatesPayload p = (OpenGatesPayload) host.player.received.stream()
                    .filter(x -> x instanceof OpenGatesPayload).reduce((a, b) -> b).orElseThrow();
            // Alpha uses its preset of 3 days and beta the default of 10. Gamma is ignored, so it
            // gets no row.
            assertEquals(List.of("alpha:3", "beta:10"), p.rows().stream().map(r -> r.id() + ":" + r.days()).toList());
            assertEquals(List.of(4, 40), List.of(p.randomMin(), p.randomMax()));
        } finally {
            host.stop();
        }
    }

    @Test
    void aBrokenFileGivesTheDefaults() throws Exception {
        // Three kinds of broken file: text that is not JSON, an array at the root, and a wrong
        // type for ignored_mods. Each one is written after a valid file, to show the load replaces
        // old values instead of keeping them.
        for (String broken : new String[] {"{not json", "[1, 2]", "{\"mods\": {\"alpha\": 3}, \"ignored_mods\": 5}"}) {
            write("{\"default_days\": 4, \"mods\": {\"alpha\": 3}, \"ignored_mods\": [\"gamma\"], \"always_unlocked\": [\"alpha:ore\"]}");
            write(broken);
            assertEquals(10, DaysConfig.defaultDays, broken);
            assertTrue(DaysConfig.PRESETS.isEmpty() && DaysConfig.IGNORED.isEmpty(), broken);
            assertTrue(LockConfig.ALWAYS_UNLOCKED.isEmpty(), broken);
        }
    }

    @Test
    void valuesAreClampedAndNormalised() throws Exception {
        // Every value here is out of range or oddly written: default -4 becomes 0, and a maximum
        // of 5 below the minimum of 20 is raised to 20. A chance of 150 becomes 100, " ALPHA " is
        // trimmed and lowercased, and "soon" is dropped so beta uses the default. Gamma's -2
        // becomes 0, the padded item id is normalised, and a check interval of 0 becomes 1.
        write("{\"default_days\": -4, \"random_min_days\": 20, \"random_max_days\": 5, \"chaos_advancement_chance\": 150,"
                + " \"mods\": {\" ALPHA \": 3, \"beta\": \"soon\", \"gamma\": -2}, \"always_unlocked\": [\" Alpha:Ore \"],"
                + " \"structure_check_ticks\": 0}");
        assertEquals(0, DaysConfig.defaultDays);
        assertEquals(List.of(20, 20, 100), List.of(DaysConfig.randomMinDays, DaysConfig.randomMaxDays, DaysConfig.chaosAdvancementChance));
        assertEquals(Map.of("alpha", 3, "gamma", 0), DaysConfig.PRESETS);
        assertEquals(0, DaysConfig.defaultFor("beta"));
        assertTrue(LockConfig.ALWAYS_UNLOCKED.contains("alpha:ore"));
        assertEquals(1, LockConfig.structureCheckTicks);
        // The boolean keys left out of the file load as true, except random_include_challenges,
        // which is false.
        assertTrue(DaysConfig.lockDimensions && DaysConfig.lockStructures && DaysConfig.setupReminder && DaysConfig.useBuiltinFree);
        assertFalse(DaysConfig.randomChallenges);

        write("{\"random_min_days\": -1, \"chaos_advancement_chance\": -3, \"lock_dimensions\": false, \"random_include_challenges\": true}");
        // A minimum of -1 becomes 0, a missing maximum gives 100, and a chance of -3 becomes 0.
        assertEquals(List.of(0, 100, 0), List.of(DaysConfig.randomMinDays, DaysConfig.randomMaxDays, DaysConfig.chaosAdvancementChance));
        assertFalse(DaysConfig.lockDimensions);
        assertTrue(DaysConfig.randomChallenges);
    }
}
