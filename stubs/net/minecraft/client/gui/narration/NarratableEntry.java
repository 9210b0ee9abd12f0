// Stand-in for Minecraft 1.21.1's NarratableEntry (no registry serves Minecraft): a marker, no narrator here.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
