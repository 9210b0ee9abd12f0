// Stand-in for Minecraft 1.21.1's Inventory (no registry serves Minecraft): the 41 player slots.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] slots = new ItemStack[41];

    public Inventory() {
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return slots.length;
    }

    public ItemStack getItem(int i) {
        return slots[i];
    }

    public void setItem(int i, ItemStack stack) {
        slots[i] = stack;
    }

    /** Puts the stack in the first empty slot; false when full. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < 36; i++) {
            if (slots[i].isEmpty()) {
                slots[i] = stack;
                return true;
            }
        }
        return false;
    }

    public void setChanged() {
    }
}
