// Stand-in for NeoForge 21.1's ClientPlayerNetworkEvent (no registry serves NeoForge's client): posted by Minecraft.disconnect().
package net.neoforged.neoforge.client.event;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    private final MultiPlayerGameMode gameMode;
    private final LocalPlayer player;

    protected ClientPlayerNetworkEvent(MultiPlayerGameMode gameMode, LocalPlayer player) {
        this.gameMode = gameMode;
        this.player = player;
    }

    public LocalPlayer getPlayer() {
        return player;
    }

    /** Fired on the game bus when the client leaves a world; gameMode and player may be null. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut(MultiPlayerGameMode gameMode, LocalPlayer player) {
            super(gameMode, player);
        }
    }
}
