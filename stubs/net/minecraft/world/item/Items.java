// Stand-in for Minecraft 1.21.1's Items (no registry serves Minecraft): the vanilla items the mod names, under "minecraft".
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers only ten vanilla items, each a plain Item with default properties, unlike Minecraft's
 * full item list.
 */
public final class Items {
    public static final Item AIR = register("air");
    public static final Item BOOK = register("book");
    public static final Item CHAIN = register("chain");
    public static final Item CLOCK = register("clock");
    public static final Item COMPASS = register("compass");
    public static final Item EMERALD = register("emerald");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item KNOWLEDGE_BOOK = register("knowledge_book");
    public static final Item NETHER_STAR = register("nether_star");
    public static final Item BLAZE_POWDER = register("blaze_powder");

    private Items() {
    }

    private static Item register(String name) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
    }
}
