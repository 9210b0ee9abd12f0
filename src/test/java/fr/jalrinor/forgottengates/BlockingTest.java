/*
 * Posts NeoForge events by hand against the test world and checks how the lock handlers react
 * while alpha is still sealed. Use of a locked item, block, placement or entity is cancelled, with
 * an action-bar message limited by a cooldown, unless the player is in creative. Locked items and
 * the alpha:charge component are removed from pickups, block drops, mob drops and the inventory.
 * The cooldown field is static, so teardown puts it back for the next test.
 */
package fr.jalrinor.forgottengates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.host.Host;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BlockingTest {
    private Host host;
    private ServerPlayer sp;
    private ServerLevel level;

    @BeforeEach
    void start() {
        host = Worlds.start(true);
        sp = host.player;
        level = host.server.overworld();
    }

    @AfterEach
    void stop() {
        // The tests below change this static cooldown. Resetting it to the configured value keeps
        // later tests from inheriting 0 or 60 seconds.
        LockConfig.messageCooldownMs = DaysConfig.messageCooldownMs;
        host.stop();
    }

    static ItemStack stack(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)));
    }

    @SuppressWarnings("unchecked")
    static ItemStack charged(ItemStack s) {
        s.set((DataComponentType<Integer>) BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse("alpha:charge")), 5);
        return s;
    }

    /**
     * Counts any entry in the stack's component patch as a charge. This works because the only
     * patch these tests ever add is alpha:charge.
     */
    static boolean hasCharge(ItemStack s) {
        return !s.getComponentsPatch().entrySet().isEmpty();
    }

    private Monster beast() {
        return new Monster(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("alpha:beast")), level);
    }

    /**
     * Posts the event on the main bus and reports whether any handler cancelled it.
     */
    private static boolean cancelled(ICancellableEvent e) {
        NeoForge.EVENT_BUS.post((Event) e);
        return e.isCanceled();
    }

    private static String text(String key) {
        return Component.translatable(key).getString();
    }

    @Test
    void lockedUsePlacementBlocksAndEntitiesAreCancelledWithACooledDownMessageButNotInCreative() {
        Block oreBlock = BuiltInRegistries.BLOCK.get(ResourceLocation.parse("alpha:ore_block"));
        BlockPos pos = new BlockPos(3, 64, 3);
        BlockPos air = new BlockPos(3, 65, 3);
        // Flag 3 both updates neighbours and sends the change to clients, so the ore block is
        // really there when the click is checked.
        level.setBlock(pos, oreBlock.defaultBlockState(), 3);
        // Covers item use, block placement, clicking a locked block, and both kinds of entity
        // interaction with an alpha beast.
        List<ICancellableEvent> locked = List.of(
                new PlayerInteractEvent.RightClickItem(sp, stack("alpha:drill")),
                new BlockEvent.EntityPlaceEvent(sp, level, air, oreBlock.defaultBlockState()),
                new PlayerInteractEvent.RightClickBlock(sp, ItemStack.EMPTY, pos),
                new PlayerInteractEvent.EntityInteract(sp, ItemStack.EMPTY, beast()),
                new PlayerInteractEvent.EntityInteractSpecific(sp, ItemStack.EMPTY, beast()));
        // With a cooldown of 0, every blocked action adds exactly one locked.days line to the
        // action bar, which the loop counts.
        LockConfig.messageCooldownMs = 0;
        for (ICancellableEvent e : locked) {
            int before = sp.actionBar.size();
            assertTrue(cancelled(e), e.getClass().getSimpleName());
            assertEquals(before + 1, sp.actionBar.size());
            assertEquals(text("forgotten_gates.locked.days"), sp.actionBar.get(before).getString());
        }
        // A vanilla book, and a click on an empty spot above the ore, are not locked and go
        // through.
        assertFalse(cancelled(new PlayerInteractEvent.RightClickItem(sp, new ItemStack(Items.BOOK))));
        assertFalse(cancelled(new PlayerInteractEvent.RightClickBlock(sp, new ItemStack(Items.BOOK), air)));

        // With a 60-second cooldown the last message is still recent, so this further blocked use
        // is cancelled without a new line.
        LockConfig.messageCooldownMs = 60_000;
        int before = sp.actionBar.size();
        assertTrue(cancelled(new PlayerInteractEvent.RightClickItem(sp, stack("alpha:ore"))));
        assertEquals(before, sp.actionBar.size());

        // In creative mode the same actions are not cancelled.
        sp.setGameMode(GameType.CREATIVE);
        for (ICancellableEvent e : List.of(
                new PlayerInteractEvent.RightClickItem(sp, stack("alpha:drill")),
                new BlockEvent.EntityPlaceEvent(sp, level, air, oreBlock.defaultBlockState()),
                new PlayerInteractEvent.RightClickBlock(sp, ItemStack.EMPTY, pos),
                new PlayerInteractEvent.EntityInteract(sp, ItemStack.EMPTY, beast()))) {
            assertFalse(cancelled(e), e.getClass().getSimpleName());
        }
        ItemEntity dropped = new ItemEntity(level, 0, 64, 0, stack("alpha:ore"));
        // Pickup of a locked item is also left at DEFAULT in creative, so the normal pickup rules
        // apply.
        ItemEntityPickupEvent.Pre pickup = NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(sp, dropped));
        assertEquals(TriState.DEFAULT, pickup.getCanPickup());
    }

    @Test
    void lockedItemsAndComponentsNeverReachThePlayer() {
        BlockPos pos = new BlockPos(3, 64, 3);
        ItemEntity ore = new ItemEntity(level, 0, 64, 0, stack("alpha:ore"));
        level.addFreshEntity(ore);
        // In survival a locked ore is refused and its item entity is removed from the world, not
        // left lying there.
        ItemEntityPickupEvent.Pre pickup = NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(sp, ore));
        assertEquals(TriState.FALSE, pickup.getCanPickup());
        assertTrue(ore.isRemoved());
        // A charged vanilla book may be picked up, but the locked component is taken off its stack
        // first.
        ItemEntity book = new ItemEntity(level, 0, 64, 0, charged(new ItemStack(Items.BOOK)));
        pickup = NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(sp, book));
        assertEquals(TriState.DEFAULT, pickup.getCanPickup());
        assertFalse(hasCharge(book.getItem()));

        List<ItemEntity> drops = drops();
        // Breaking a locked alpha block empties all drops and sets its experience from 5 to 0.
        BlockDropsEvent ev = NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, pos,
                BuiltInRegistries.BLOCK.get(ResourceLocation.parse("alpha:ore_block")).defaultBlockState(), drops, sp, 5));
        assertTrue(drops.isEmpty());
        assertEquals(0, ev.getDroppedExperience());
        drops = drops();
        // For a vanilla block (air here) only the locked ore drop is removed. The book stays,
        // without its charge, and the 5 experience is kept.
        ev = NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, pos, Blocks.AIR.defaultBlockState(), drops, sp, 5));
        assertEquals(List.of(Items.BOOK), drops.stream().map(ie -> ie.getItem().getItem()).toList());
        assertFalse(hasCharge(drops.get(0).getItem()));
        assertEquals(5, ev.getDroppedExperience());

        // Both item drops and experience drops of an alpha beast are cancelled outright.
        assertTrue(cancelled(new LivingDropsEvent(beast(), new DamageSource(sp), drops())));
        assertTrue(cancelled(new LivingExperienceDropEvent(beast(), sp, 5)));
        drops = drops();
        // A player's death drops are not cancelled. They are filtered instead, so one of the two
        // entries, the book, is left.
        assertFalse(cancelled(new LivingDropsEvent(host.join("Bob", false), new DamageSource(sp), drops)));
        assertEquals(1, drops.size());

        // Slot 3 holds a gamma gem, slot 4 a charged book, and the cursor carries an alpha drill.
        // The periodic sweep within 20 ticks must clear each of them.
        sp.getInventory().setItem(3, stack("gamma:gem"));
        sp.getInventory().setItem(4, charged(new ItemStack(Items.BOOK)));
        sp.containerMenu.setCarried(stack("alpha:drill"));
        host.run(20);
        assertTrue(sp.getInventory().getItem(3).isEmpty());
        assertTrue(sp.containerMenu.getCarried().isEmpty());
        assertEquals(Items.BOOK, sp.getInventory().getItem(4).getItem());
        assertFalse(hasCharge(sp.getInventory().getItem(4)));
        // The sweep ends by telling the player that items vanished.
        assertEquals(text("forgotten_gates.vanished"), sp.actionBar.get(sp.actionBar.size() - 1).getString());
    }

    /**
     * Returns a new mutable list each call, because the drop handlers remove entries from it in
     * place.
     */
    private List<ItemEntity> drops() {
        return new ArrayList<>(List.of(new ItemEntity(level, 0, 64, 0, stack("alpha:ore")),
                new ItemEntity(level, 0, 64, 0, charged(new ItemStack(Items.BOOK)))));
    }
}
