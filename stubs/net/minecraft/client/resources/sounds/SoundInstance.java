// Stand-in for Minecraft 1.21.1's SoundInstance (no registry serves Minecraft): the id of a sound to play.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation getLocation();
}
