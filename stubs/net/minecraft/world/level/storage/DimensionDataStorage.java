// Stand-in for Minecraft 1.21.1's DimensionDataStorage (no registry serves Minecraft): saved data of one world.
// What is saved stays in memory, keyed by the world's name, so it loads back after a server restart within one run.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private static final Map<String, Map<String, CompoundTag>> DISK = new ConcurrentHashMap<>();

    private final String world;
    private final HolderLookup.Provider provider;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(String world, HolderLookup.Provider provider) {
        this.world = world;
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            CompoundTag saved = DISK.getOrDefault(world, Map.of()).get(n);
            return saved == null ? factory.constructor().get() : factory.deserializer().apply(saved, provider);
        });
    }

    /** Writes every dirty value to this world's store. */
    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                DISK.computeIfAbsent(world, w -> new ConcurrentHashMap<>()).put(name, data.save(new CompoundTag(), provider));
                data.setDirty(false);
            }
        });
    }
}
