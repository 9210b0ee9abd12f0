// Stand-in for NeoForge 1.21.1's PlayerInteractEvent (no registry serves NeoForge): only what the mod and the example host use.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.ICancellableEvent;

/** A player using an item, a block or an entity; the stack is the one in the hand used. Cancelling stops the use. */
public abstract class PlayerInteractEvent extends PlayerEvent {
    private final ItemStack itemStack;

    protected PlayerInteractEvent(Player player, ItemStack itemStack) {
        super(player);
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    /** The level the player is in. */
    public Level getLevel() {
        return getEntity().level();
    }

    /** Right click with an item in the air. */
    public static class RightClickItem extends PlayerInteractEvent implements ICancellableEvent {
        public RightClickItem(Player player, ItemStack itemStack) {
            super(player, itemStack);
        }
    }

    /** Right click on the block at pos. */
    public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
        private final BlockPos pos;

        public RightClickBlock(Player player, ItemStack itemStack, BlockPos pos) {
            super(player, itemStack);
            this.pos = pos;
        }

        public BlockPos getPos() {
            return pos;
        }
    }

    /** Right click on an entity. */
    public static class EntityInteract extends PlayerInteractEvent implements ICancellableEvent {
        private final Entity target;

        public EntityInteract(Player player, ItemStack itemStack, Entity target) {
            super(player, itemStack);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }

    /** Right click on a precise point of an entity (posted before EntityInteract). */
    public static class EntityInteractSpecific extends PlayerInteractEvent implements ICancellableEvent {
        private final Entity target;

        public EntityInteractSpecific(Player player, ItemStack itemStack, Entity target) {
            super(player, itemStack);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }
}
