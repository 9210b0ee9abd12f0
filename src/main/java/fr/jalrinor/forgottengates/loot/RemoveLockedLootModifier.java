package fr.jalrinor.forgottengates.loot;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import fr.jalrinor.forgottengates.LockConfig;
import fr.jalrinor.forgottengates.LockState;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

public class RemoveLockedLootModifier extends LootModifier {
    public static final MapCodec<RemoveLockedLootModifier> CODEC =
            RecordCodecBuilder.mapCodec(inst -> codecStart(inst).apply(inst, RemoveLockedLootModifier::new));

    public RemoveLockedLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        // Find the player the loot is rolled for: this entity, then the last damaging player,
        // then the owner of a fishing hook.
        Player player = null;
        Entity e = context.getParamOrNull(LootContextParams.THIS_ENTITY);
        if (e instanceof Player p) player = p;
        if (player == null) {
            player = context.getParamOrNull(LootContextParams.LAST_DAMAGE_PLAYER);
        }
        if (player == null && e instanceof FishingHook hook) {
            player = hook.getPlayerOwner(); // fishing loot is rolled for the hook, not the player
        }
        ServerLevel level = context.getLevel();
        if (player == null) {
            Vec3 origin = context.getParamOrNull(LootContextParams.ORIGIN);
            if (origin != null) {
                // no direct player: fall back to the nearest one within the spawn-check radius
                player = level.getNearestPlayer(origin.x, origin.y, origin.z, LockConfig.spawnCheckRadius, false);
            }
        }

        if (player != null) {
            Player who = player;
            loot.removeIf(stack -> LockState.isLocked(who, stack));
            loot.forEach(stack -> LockState.stripLockedComponents(who, stack));
        } else {
            // no attributable player: remove any stack locked for any online player and strip
            // the components locked for each of them
            loot.removeIf(stack -> {
                for (ServerPlayer sp : level.getServer().getPlayerList().getPlayers()) {
                    if (LockState.isLocked(sp, stack)) return true;
                }
                return false;
            });
            for (ServerPlayer sp : level.getServer().getPlayerList().getPlayers()) {
                loot.forEach(stack -> LockState.stripLockedComponents(sp, stack));
            }
        }
        return loot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
