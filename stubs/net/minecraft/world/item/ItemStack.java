// Stand-in for Minecraft 1.21.1's ItemStack (no registry serves Minecraft): an item, a count and its data components.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Optional<?>> components = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return count;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, Optional.of(value));
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        // A component never set on this stack gives null here, where Minecraft falls back to the
        // item's default components.
        Optional<?> v = components.get(type);
        return v == null ? null : (T) v.orElse(null);
    }

    public void remove(DataComponentType<?> type) {
        components.remove(type);
    }

    public DataComponentPatch getComponentsPatch() {
        return new DataComponentPatch(components);
    }

    public ItemStack copy() {
        ItemStack s = new ItemStack(item, count);
        s.components.putAll(components);
        return s;
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
