/*
 * Checks the loot filtering of RemoveLockedLootModifier through Host.loot, rolling the same three
 * stacks each time: alpha ore, a gamma gem and a charged book. The output shows whose locks were
 * applied, because a player with alpha and gamma sealed keeps only the plain book. The tests walk
 * the ways a player is found: the entity itself, the killer, the angler, the nearest player to the
 * origin, and any online player. Each test gets a fresh world.
 */
package fr.jalrinor.forgottengates;

import static fr.jalrinor.forgottengates.BlockingTest.charged;
import static fr.jalrinor.forgottengates.BlockingTest.hasCharge;
import static fr.jalrinor.forgottengates.BlockingTest.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;

import example.host.Host;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LootTest {
    private Host host;
    private ServerPlayer sp;

    @BeforeEach
    void start() {
        host = Worlds.start(true);
        sp = host.player;
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * A context in the overworld with no parameters set yet; each case adds only the ones it
     * tests.
     */
    private LootContext ctx() {
        return new LootContext(host.server.overworld());
    }

    /**
     * Items are named by registry id, with "+charge" added when the stack still carries its
     * charge, so the result shows both removed items and a stripped book.
     */
    private static List<String> roll(LootContext context) {
        List<ItemStack> out = Host.loot(List.of(stack("alpha:ore"), stack("gamma:gem"), charged(new ItemStack(Items.BOOK))), context);
        return out.stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()) + (hasCharge(s) ? "+charge" : "")).toList();
    }

    @Test
    void lootRolledForAPlayerLosesWhatIsLockedForThem() {
        // Rolled for the player directly, the alpha and gamma items are removed and the book loses
        // its charge.
        assertEquals(List.of("minecraft:book"), roll(ctx().with(LootContextParams.THIS_ENTITY, sp)));
    }

    @Test
    void withNoDirectPlayerTheLootFollowsTheKillerTheAnglerTheNearestOrAnyOnlinePlayer() {
        Monster mob = new Monster(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("gamma:sprite")), host.server.overworld());
        // For a mob's drop, the player in LAST_DAMAGE_PLAYER decides.
        assertEquals(List.of("minecraft:book"), roll(ctx().with(LootContextParams.THIS_ENTITY, mob)
                .with(LootContextParams.LAST_DAMAGE_PLAYER, sp)));
        // For a fishing hook, the hook's owner decides.
        assertEquals(List.of("minecraft:book"), roll(ctx().with(LootContextParams.THIS_ENTITY, new FishingHook(sp))));

        // Ann is placed at x=100 in creative mode, while the world's player stays near the origin.
        ServerPlayer ann = host.join("Ann", false);
        ann.setPos(100, 0, 0);
        host.login(ann);
        ann.setGameMode(GameType.CREATIVE);
        List<String> all = List.of("alpha:ore", "gamma:gem", "minecraft:book+charge");
        // From x=10 the nearest player is the world's player, so loot is filtered; from x=90 it is
        // creative Ann, and everything is kept with its charge.
        assertEquals(List.of("minecraft:book"), roll(ctx().with(LootContextParams.ORIGIN, new Vec3(10, 0, 0))));
        assertEquals(all, roll(ctx().with(LootContextParams.ORIGIN, new Vec3(90, 0, 0))));

        // With no entity and no origin, and the world's player now in creative, loot is still
        // filtered because survival Ann is online.
        sp.setGameMode(GameType.CREATIVE);
        ann.setGameMode(GameType.SURVIVAL);
        assertEquals(List.of("minecraft:book"), roll(ctx()));
    }
}
