// Stand-in for Minecraft 1.21.1's DamageSource (no registry serves Minecraft): who dealt the damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(Entity entity) {
    public Entity getEntity() {
        return entity;
    }
}
