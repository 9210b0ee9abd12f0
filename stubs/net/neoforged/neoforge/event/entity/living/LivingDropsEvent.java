// Stand-in for NeoForge 1.21.1's LivingDropsEvent (no registry serves NeoForge): only what the mod and the example host use.
package net.neoforged.neoforge.event.entity.living;

import java.util.Collection;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when a dead entity is about to drop its items; listeners edit the live drops collection or cancel all drops. */
public class LivingDropsEvent extends LivingEvent implements ICancellableEvent {
    private final DamageSource source;
    private final Collection<ItemEntity> drops;

    public LivingDropsEvent(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops) {
        super(entity);
        this.source = source;
        this.drops = drops;
    }

    public DamageSource getSource() {
        return source;
    }

    /** The caller's own collection: changes made by listeners are what gets dropped. */
    public Collection<ItemEntity> getDrops() {
        return drops;
    }
}
