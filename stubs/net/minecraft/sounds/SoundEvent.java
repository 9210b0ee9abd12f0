// Stand-in for Minecraft 1.21.1's SoundEvent (no registry serves Minecraft): a named sound; nothing is played.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
}
