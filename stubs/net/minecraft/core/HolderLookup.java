// Stand-in for Minecraft 1.21.1's HolderLookup (no registry serves Minecraft): only the Provider type is used.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
