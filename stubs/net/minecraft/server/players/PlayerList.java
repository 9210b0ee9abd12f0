// Stand-in for Minecraft 1.21.1's PlayerList (no registry serves Minecraft): the online players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public void placeNewPlayer(ServerPlayer player) {
        // No PlayerLoggedInEvent is posted here, nor PlayerLoggedOutEvent on remove, unlike
        // NeoForge.
        players.add(player);
        player.serverLevel().addFreshEntity(player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
        player.level().removeEntity(player);
    }

    public void broadcastSystemMessage(Component message, boolean actionBar) {
        for (ServerPlayer p : players) p.displayClientMessage(message, actionBar);
    }
}
