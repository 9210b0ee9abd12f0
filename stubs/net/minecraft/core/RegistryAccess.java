// Stand-in for Minecraft 1.21.1's RegistryAccess (no registry serves Minecraft): the server's dynamic registries.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    /** The host adds each dynamic registry (structures, dimensions) here. */
    public <T> MappedRegistry<T> add(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> reg = new MappedRegistry<>(key);
        registries.put(key, reg);
        return reg;
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<T> reg = (Registry<T>) registries.get(key);
        if (reg == null) throw new IllegalStateException("Missing registry: " + key.location());
        return reg;
    }

    public <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) {
        return RegistryOps.create(ops, this);
    }
}
