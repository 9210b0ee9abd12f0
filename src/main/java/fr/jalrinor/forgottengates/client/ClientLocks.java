/*
 * Holds the latest lock settings on the client as static sets, which update replaces wholesale.
 * isLocked and isHiddenInJei both take the item's registry namespace as the mod id. They exempt
 * any full item id listed in the always-unlocked set.
 */
package fr.jalrinor.forgottengates.client;

import fr.jalrinor.forgottengates.compat.JeiCompat;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

/** Client-side cache of the lock config, used by item filters such as JEI hiding. */
public final class ClientLocks {

    /**
     * Every set starts empty, so both checks return false until the first update arrives.
     */
    private static Set<String> locked = Set.of();
    private static Set<String> jeiHidden = Set.of();
    private static Set<String> always = Set.of();
    private static boolean daysMode;

    private ClientLocks() {
    }

    public static void update(List<String> lockedMods, List<String> jeiHiddenMods, List<String> alwaysUnlocked,
                              boolean days) {
        daysMode = days;
        locked = new HashSet<>(lockedMods);
        jeiHidden = new HashSet<>(jeiHiddenMods);
        always = new HashSet<>(alwaysUnlocked);
        // After new sets are stored, the JEI compat refresh is called, but only when JEI is
        // loaded.
        if (ModList.get().isLoaded("jei")) {
            JeiCompat.refresh();
        }
    }

    public static void clear() {
        update(List.of(), List.of(), List.of(), false);
    }

    public static boolean daysMode() {
        return daysMode;
    }

    public static boolean isLocked(ItemStack stack) {
        if (stack.isEmpty() || locked.isEmpty()) {
            return false;
        }
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // With locked {"create"} and always {"create:wrench"}, "create:cogwheel" is locked while
        // "create:wrench" is not.
        return locked.contains(key.getNamespace()) && !always.contains(key.toString());
    }

    public static boolean isHiddenInJei(ItemStack stack) {
        if (stack.isEmpty() || jeiHidden.isEmpty()) {
            return false;
        }
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return jeiHidden.contains(key.getNamespace()) && !always.contains(key.toString());
    }
}
