/*
 * Checks the client mirror of the lock state and JEI's item list after login, then after a gate
 * opens. A sealed mod's items report locked on the client and are missing from JEI, while
 * corelib:widget stays visible; opening alpha must reach both within 20 ticks.
 */
package fr.jalrinor.forgottengates;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.host.Host;

import fr.jalrinor.forgottengates.client.ClientLocks;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import mezz.jei.api.constants.VanillaTypes;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class LockSyncTest {

    /**
     * Builds a one-item stack from a registry id such as "alpha:ore".
     */
    static ItemStack stack(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)));
    }

    /**
     * Collects the registry id of every item stack JEI's ingredient manager currently lists.
     */
    static Set<String> jeiItems() {
        return Host.jei.getIngredientManager().getAllIngredients(VanillaTypes.ITEM_STACK).stream()
                .map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()).collect(Collectors.toSet());
    }

    @Test
    void loginFillsTheClientMirrorAndJeiHidesSealedItemsUntilTheyOpen() {
        Host host = Worlds.start(false);
        try {
            assertTrue(ClientLocks.isLocked(stack("alpha:ore")));
            assertFalse(ClientLocks.isLocked(stack("corelib:widget")));
            Set<String> shown = jeiItems();
            assertFalse(shown.contains("alpha:ore") || shown.contains("alpha:drill") || shown.contains("beta:gear"));
            assertTrue(shown.contains("corelib:widget"));

            // Opening alpha with 0 days and running 20 ticks lets the new state reach the client;
            // alpha's items return to JEI while beta:gear stays hidden.
            DaysGates.apply(host.server, Map.of("alpha", 0), Map.of());
            host.run(20);
            assertFalse(ClientLocks.isLocked(stack("alpha:ore")));
            shown = jeiItems();
            assertTrue(shown.containsAll(Set.of("alpha:ore", "alpha:drill")));
            assertFalse(shown.contains("beta:gear"));
        } finally {
            host.stop();
        }
    }
}
