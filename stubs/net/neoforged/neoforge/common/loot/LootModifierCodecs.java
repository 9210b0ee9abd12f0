// Stand-in helper for NeoForge's loot modifier codecs (the loader is not on the class path):
// the codecs behind IGlobalLootModifier.LOOT_CONDITIONS_CODEC and DIRECT_CODEC.
package net.neoforged.neoforge.common.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Conditions parse as a list; a modifier parses as a map whose "type" id picks the registered
 * MapCodec, which decodes that same map.
 */
final class LootModifierCodecs {
    private LootModifierCodecs() {
    }

    /**
     * A list of loot conditions. No loot condition types exist in this stand-in world, so only an
     * empty list is accepted; a condition entry is reported as an error naming its type.
     */
    static final Codec<LootItemCondition[]> CONDITIONS = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, LootItemCondition[] input) {
            if (input.length > 0) return DataResult.error(() -> "Cannot encode loot conditions: no condition types are known");
            return DataResult.success(ops.createList(List.of()));
        }

        @Override
        public <T> DataResult<LootItemCondition[]> parse(DynamicOps<T> ops, T input) {
            return ops.getList(input).flatMap(list -> {
                if (list.isEmpty()) return DataResult.success(new LootItemCondition[0]);
                // Names only the first entry; "?" when it is not a map or lacks a string
                // "condition".
                String type = ops.getMap(list.get(0)).result().map(m -> m.get("condition"))
                        .flatMap(t -> ops.getStringValue(t).result()).orElse("?");
                return DataResult.error(() -> "Unknown loot condition type: " + type);
            });
        }
    };

    static final Codec<IGlobalLootModifier> DIRECT = new Codec<>() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, IGlobalLootModifier input) {
            MapCodec<IGlobalLootModifier> codec = (MapCodec<IGlobalLootModifier>) input.codec();
            ResourceLocation id = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getKey(input.codec());
            if (id == null) return DataResult.error(() -> "Unregistered loot modifier codec for " + input);
            Map<String, T> out = new LinkedHashMap<>();
            out.put("type", ops.createString(id.toString()));
            return codec.encode(input, ops, out).map(ops::createMap);
        }

        @Override
        public <T> DataResult<IGlobalLootModifier> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(fields -> {
                T typeTree = fields.get("type");
                if (typeTree == null) return DataResult.error(() -> "No key type in " + fields.keySet());
                return ops.getStringValue(typeTree).flatMap(type -> {
                    // A malformed id gives null here, so it fails like an unregistered one.
                    ResourceLocation id = ResourceLocation.tryParse(type);
                    MapCodec<? extends IGlobalLootModifier> codec =
                            id == null ? null : NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(id);
                    if (codec == null) return DataResult.error(() -> "Unknown loot modifier type: " + type);
                    return codec.decode(ops, fields).map(m -> (IGlobalLootModifier) m);
                });
            });
        }
    };
}
