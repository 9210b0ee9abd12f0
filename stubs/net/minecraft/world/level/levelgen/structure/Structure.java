// Stand-in for Minecraft 1.21.1's Structure (no registry serves Minecraft): a structure kind, keyed in the server's registry.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
