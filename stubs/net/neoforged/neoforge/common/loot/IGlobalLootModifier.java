// Stand-in for NeoForge's IGlobalLootModifier (the loader is not on the class path): changes the loot
// a loot table rolled. DIRECT_CODEC reads/writes a modifier as {"type": "<codec id>", ...its fields},
// the type looked up in NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.
package net.neoforged.neoforge.common.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public interface IGlobalLootModifier {
    /** The "conditions" list of a modifier. */
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = LootModifierCodecs.CONDITIONS;

    /** A whole modifier, dispatched on its "type" field. */
    Codec<IGlobalLootModifier> DIRECT_CODEC = LootModifierCodecs.DIRECT;

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    MapCodec<? extends IGlobalLootModifier> codec();
}
