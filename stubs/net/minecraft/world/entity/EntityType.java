// Stand-in for Minecraft 1.21.1's EntityType (no registry serves Minecraft): an entity kind, keyed in BuiltInRegistries.ENTITY_TYPE.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class EntityType<T extends Entity> {
    /**
     * Typed as EntityType<Entity> here, where Minecraft's constants carry their own entity
     * classes.
     */
    public static final EntityType<Entity> PLAYER = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            ResourceLocation.withDefaultNamespace("player"), new EntityType<>());
    public static final EntityType<Entity> ITEM = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            ResourceLocation.withDefaultNamespace("item"), new EntityType<>());
    public static final EntityType<Entity> FISHING_BOBBER = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            ResourceLocation.withDefaultNamespace("fishing_bobber"), new EntityType<>());

    public static ResourceLocation getKey(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(type);
    }
}
