// Stand-in for Minecraft 1.21.1's SimpleSoundInstance (no registry serves Minecraft): a sound id with volume and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final float volume;
    private final float pitch;

    public SimpleSoundInstance(SoundEvent sound, float volume, float pitch) {
        this.location = sound.location();
        this.volume = volume;
        this.pitch = pitch;
    }

    /** A GUI sound at volume 0.25, like the game's. */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound, 0.25F, pitch);
    }

    @Override
    public ResourceLocation getLocation() {
        return location;
    }
}
