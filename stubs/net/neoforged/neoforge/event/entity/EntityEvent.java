// Stand-in for NeoForge 1.21.1's EntityEvent (no registry serves NeoForge): base of the entity events the mod listens to.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

/** Abstract: the event bus only lets listeners subscribe to leaf events whose superclasses are abstract. */
public abstract class EntityEvent extends Event {
    private final Entity entity;

    protected EntityEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
