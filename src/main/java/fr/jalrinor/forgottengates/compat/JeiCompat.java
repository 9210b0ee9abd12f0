package fr.jalrinor.forgottengates.compat;

import fr.jalrinor.forgottengates.client.ClientLocks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Gated JEI integration: items the client lock state hides are removed from JEI (and re-added when
 * no longer hidden) via the {@link IIngredientManager}.
 */
public final class JeiCompat {

    private static IJeiRuntime runtime;
    /** Items currently removed from JEI, keyed by id so we can restore them on unlock. */
    private static final Map<ResourceLocation, ItemStack> HIDDEN = new HashMap<>();

    private JeiCompat() {}

    static void setRuntime(IJeiRuntime rt) {
        runtime = rt;
        refresh();
    }

    static void clearRuntime() {
        runtime = null;
        HIDDEN.clear();
    }

    /** Re-sync JEI with the current lock state. Call after a client lock-state change. */
    public static void refresh() {
        if (runtime == null) return;
        IIngredientManager im = runtime.getIngredientManager();

        List<ItemStack> toHide = new ArrayList<>();
        Set<ResourceLocation> shouldHide = new HashSet<>();

        for (Item item : BuiltInRegistries.ITEM) {
            if (item == Items.AIR) continue;
            ItemStack stack = new ItemStack(item);
            if (ClientLocks.isHiddenInJei(stack)) {
                ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
                shouldHide.add(id);
                if (!HIDDEN.containsKey(id)) {
                    HIDDEN.put(id, stack);
                    toHide.add(stack);
                }
            }
        }

        List<ItemStack> toShow = new ArrayList<>();
        Iterator<Map.Entry<ResourceLocation, ItemStack>> it = HIDDEN.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ResourceLocation, ItemStack> e = it.next();
            if (!shouldHide.contains(e.getKey())) {
                toShow.add(e.getValue());
                it.remove();
            }
        }

        if (!toHide.isEmpty()) {
            im.removeIngredientsAtRuntime(VanillaTypes.ITEM_STACK, toHide);
        }
        if (!toShow.isEmpty()) {
            im.addIngredientsAtRuntime(VanillaTypes.ITEM_STACK, toShow);
        }
    }
}
