// Stand-in for Minecraft 1.21.1's ServerAdvancementManager (no registry serves Minecraft): the loaded advancements.
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> byId = new LinkedHashMap<>();

    /**
     * Minecraft fills its map from data packs and has no add.
     */
    public void add(AdvancementHolder holder) {
        byId.put(holder.id(), holder);
    }

    public AdvancementHolder get(ResourceLocation id) {
        return byId.get(id);
    }

    public Collection<AdvancementHolder> getAllAdvancements() {
        return byId.values();
    }
}
