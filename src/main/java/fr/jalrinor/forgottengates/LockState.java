/*
 * Keeps, per player UUID, the set of mod namespaces sealed for that player and answers lock
 * queries for namespaces, registry keys, items, blocks and entities. refresh rebuilds a player's
 * sets from DaysGates; forget drops one player and reset drops everyone. Players with no entry get
 * an empty set, so nothing is locked for them until their first refresh. Creative and spectator
 * players bypass every check, and notify throttles the red action-bar message per player.
 */
package fr.jalrinor.forgottengates;

import fr.jalrinor.forgottengates.client.ClientLocks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class LockState {
    /**
     * Each value is replaced whole by refresh rather than edited in place.
     */
    private static final Map<UUID, Set<String>> LOCKED = new ConcurrentHashMap<>();
    // Ensemble masqué dans JEI : copie de LOCKED, tenue à part.
    private static final Map<UUID, Set<String>> JEI_HIDDEN = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> LAST_MESSAGE = new ConcurrentHashMap<>();

    private LockState() {}

    public static boolean refresh(ServerPlayer player) {
        // A fresh set receives the advancement seals, so the collection DaysGates.current returned
        // is not modified.
        Set<String> now = new HashSet<>(DaysGates.current(player.server));
        now.addAll(DaysGates.advSealedFor(player));
        Set<String> jei = new HashSet<>(now);
        Set<String> old = LOCKED.put(player.getUUID(), now);
        Set<String> oldJei = JEI_HIDDEN.put(player.getUUID(), jei);
        // True on a player's first call too, because old is null and equals(null) is false.
        return !now.equals(old) || !jei.equals(oldJei);
    }

    public static void forget(UUID id) {
        LOCKED.remove(id);
        JEI_HIDDEN.remove(id);
        LAST_MESSAGE.remove(id);
    }

    public static void reset() {
        LOCKED.clear();
        JEI_HIDDEN.clear();
        LAST_MESSAGE.clear();
    }

    public static Set<String> jeiHiddenFor(Player player) {
        Set<String> s = JEI_HIDDEN.get(player.getUUID());
        return s == null ? Set.of() : s;
    }

    public static boolean stripLockedComponents(Player player, ItemStack stack) {
        if (stack.isEmpty() || bypass(player)) return false;
        var locked = lockedFor(player);
        if (locked.isEmpty()) return false;
        // Types are gathered first and removed afterwards so the patch being iterated is not
        // changed mid-loop.
        List<DataComponentType<?>> remove = new ArrayList<>();
        for (var e : stack.getComponentsPatch().entrySet()) {
            // An empty value marks a component already removed in the patch, so there is nothing
            // to strip.
            if (e.getValue().isEmpty()) continue;
            ResourceLocation k = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey());
            // A component type is stripped when its registry namespace is sealed, e.g. a component
            // registered as "somemod:charge" while "somemod" is locked.
            if (k != null && locked.contains(k.getNamespace())) remove.add(e.getKey());
        }
        for (var t : remove) stack.remove(t);
        return !remove.isEmpty();
    }

    public static Set<String> lockedFor(Player player) {
        Set<String> s = LOCKED.get(player.getUUID());
        return s == null ? Set.of() : s;
    }

    public static boolean bypass(Player player) {
        return player.isCreative() || player.isSpectator();
    }

    public static boolean isLocked(Player player, String namespace) {
        return !bypass(player) && lockedFor(player).contains(namespace);
    }

    public static boolean isLocked(Player player, ResourceLocation key) {
        // Exemptions match the full key string, e.g. "somemod:thing", so one entry stays usable
        // while the rest of its namespace is sealed.
        if (LockConfig.ALWAYS_UNLOCKED.contains(key.toString())) return false;
        return isLocked(player, key.getNamespace());
    }

    public static boolean isLocked(Player player, ItemStack stack) {
        if (stack.isEmpty()) return false;
        return isLocked(player, BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    public static boolean isLocked(Player player, Block block) {
        return isLocked(player, BuiltInRegistries.BLOCK.getKey(block));
    }

    public static boolean isLocked(Player player, Entity entity) {
        return isLocked(player, EntityType.getKey(entity.getType()));
    }

    /** Item verrouillé, côté serveur OU miroir client. */
    public static boolean isLockedAnySide(Player player, ItemStack stack) {
        if (player == null || stack.isEmpty() || bypass(player)) return false;
        // On the client the LOCKED map is not consulted; the answer comes from the ClientLocks
        // mirror.
        if (player.level().isClientSide()) return ClientLocks.isLocked(stack);
        return isLocked(player, stack);
    }

    public static void notify(Player player, String key) {
        long now = System.currentTimeMillis();
        Long last = LAST_MESSAGE.get(player.getUUID());
        // With a cooldown of 3000 ms and a last message at 10000, a call at 12500 is dropped (2500
        // < 3000). The timestamp updates only when a message is shown, so repeated triggers
        // produce one message per window.
        if (last != null && now - last < LockConfig.messageCooldownMs) return;
        LAST_MESSAGE.put(player.getUUID(), now);
        // The second argument true shows the text on the action bar instead of in chat.
        player.displayClientMessage(Component.translatable(key).withStyle(ChatFormatting.RED), true);
    }

    public static void notify(Player player) {
        notify(player, "forgotten_gates.locked.days");
    }
}
