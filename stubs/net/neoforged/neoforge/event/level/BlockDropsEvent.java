// Stand-in for NeoForge 1.21.1's BlockDropsEvent (no registry serves NeoForge): only what the mod and the example host use.
package net.neoforged.neoforge.event.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/** Posted when a broken block (state) is about to drop its items and experience; listeners edit both. */
public class BlockDropsEvent extends BlockEvent {
    private final List<ItemEntity> drops;
    private final Entity breaker;
    private int droppedExperience;

    /** breaker may be null (explosion, piston...). drops is the caller's own list: what remains in it is dropped. */
    public BlockDropsEvent(LevelAccessor level, BlockPos pos, BlockState state, List<ItemEntity> drops, Entity breaker, int droppedExperience) {
        super(level, pos, state);
        this.drops = drops;
        this.breaker = breaker;
        this.droppedExperience = droppedExperience;
    }

    public List<ItemEntity> getDrops() {
        return drops;
    }

    public Entity getBreaker() {
        return breaker;
    }

    public int getDroppedExperience() {
        return droppedExperience;
    }

    public void setDroppedExperience(int droppedExperience) {
        this.droppedExperience = droppedExperience;
    }
}
