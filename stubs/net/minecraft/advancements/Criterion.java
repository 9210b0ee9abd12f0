// Stand-in for Minecraft 1.21.1's Criterion (no registry serves Minecraft): a criterion kept as its JSON
// ({"trigger": ..., "conditions": ...}), which CODEC gives back.
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;

public record Criterion<T>(JsonElement json) {
    public static final Codec<Criterion<?>> CODEC = Codec.json(Criterion::json, Criterion::new);
}
