// Stand-in for Minecraft 1.21.1's ClientLevel (no registry serves Minecraft): the client's copy of a dimension;
// entities are added with addFreshEntity and found with Level.getEntitiesOfClass.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }
}
