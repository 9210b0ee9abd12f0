// Stand-in for Minecraft 1.21.1's Heightmap (no registry serves Minecraft): only the kinds are named.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        WORLD_SURFACE, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES
    }
}
