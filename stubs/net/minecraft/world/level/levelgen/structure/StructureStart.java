// Stand-in for Minecraft 1.21.1's StructureStart (no registry serves Minecraft): one placed structure and its box.
package net.minecraft.world.level.levelgen.structure;

public record StructureStart(Structure structure, BoundingBox box) {
    public boolean isValid() {
        return true;
    }

    public Structure getStructure() {
        return structure;
    }

    public BoundingBox getBoundingBox() {
        return box;
    }
}
