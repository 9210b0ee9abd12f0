// Stand-in for Minecraft 1.21.1's FishingHook (no registry serves Minecraft): a bobber owned by a player.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class FishingHook extends Entity {
    private final Player owner;

    public FishingHook(Player owner) {
        super(EntityType.FISHING_BOBBER, owner.level());
        this.owner = owner;
    }

    public Player getPlayerOwner() {
        return owner;
    }
}
