// Stand-in for Minecraft 1.21.1's DisplayInfo (no registry serves Minecraft): how an advancement is shown.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public record DisplayInfo(ItemStack icon, Component title, Component description, AdvancementType type, boolean hidden) {
    public ItemStack getIcon() {
        return icon;
    }

    public Component getTitle() {
        return title;
    }

    public Component getDescription() {
        return description;
    }

    public AdvancementType getType() {
        return type;
    }

    public boolean isHidden() {
        return hidden;
    }
}
