// Stand-in for Minecraft 1.21.1's LocalPlayer (no registry serves Minecraft): the client's player, linked to its
// server side by the host; its game mode comes from Minecraft.gameMode and its sounds go to the SoundManager.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    /** The server side of this client (set by the host). */
    public ServerPlayer serverPlayer;
    /** What Minecraft.getConnection() returns; the host may give it the server's registries. */
    public ClientPacketListener connection = new ClientPacketListener(new RegistryAccess());

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    private GameType mode() {
        MultiPlayerGameMode gm = Minecraft.getInstance().gameMode;
        return gm == null ? GameType.SURVIVAL : gm.getPlayerMode();
    }

    @Override
    public boolean isCreative() {
        return mode() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return mode() == GameType.SPECTATOR;
    }

    @Override
    public void playSound(SoundEvent sound, float volume, float pitch) {
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, volume, pitch));
    }
}
