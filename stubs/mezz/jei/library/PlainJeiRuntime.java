// Stand-in for JEI's runtime (JEI is not on the class path): the host creates one and hands it to the
// mod's plugin (plugin.onRuntimeAvailable(runtime)); getIngredientManager().getAllIngredients(ITEM_STACK)
// is what JEI shows. It starts with one stack of every registered item except air.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class PlainJeiRuntime implements IJeiRuntime {
    private final Manager manager = new Manager();

    public PlainJeiRuntime() {
        List<ItemStack> items = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (item != Items.AIR) items.add(new ItemStack(item));
        }
        manager.addIngredientsAtRuntime(VanillaTypes.ITEM_STACK, items);
    }

    @Override
    public IIngredientManager getIngredientManager() {
        return manager;
    }

    /** Keeps a shown list per ingredient type; item stacks count as the same ingredient when their item is. */
    private static final class Manager implements IIngredientManager {
        private final Map<IIngredientType<?>, List<Object>> shown = new HashMap<>();

        private static Object uid(Object ingredient) {
            return ingredient instanceof ItemStack stack ? stack.getItem() : ingredient;
        }

        private static boolean contains(List<Object> list, Object ingredient) {
            Object id = uid(ingredient);
            for (Object o : list) {
                if (uid(o).equals(id)) return true;
            }
            return false;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <V> Collection<V> getAllIngredients(IIngredientType<V> type) {
            return List.copyOf((List<V>) (List<?>) shown.getOrDefault(type, List.of()));
        }

        @Override
        public <V> void addIngredientsAtRuntime(IIngredientType<V> type, Collection<V> ingredients) {
            List<Object> list = shown.computeIfAbsent(type, t -> new ArrayList<>());
            for (V ingredient : ingredients) {
                if (!contains(list, ingredient)) list.add(ingredient);
            }
        }

        @Override
        public <V> void removeIngredientsAtRuntime(IIngredientType<V> type, Collection<V> ingredients) {
            List<Object> list = shown.get(type);
            if (list == null) return;
            for (V ingredient : ingredients) {
                Object id = uid(ingredient);
                list.removeIf(o -> uid(o).equals(id));
            }
        }
    }
}
