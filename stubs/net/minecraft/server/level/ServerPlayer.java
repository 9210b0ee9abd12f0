// Stand-in for Minecraft 1.21.1's ServerPlayer (no registry serves Minecraft): a connected player on the server.
// What reaches the player (chat, action bar, payloads) is kept in lists for the host and tests to read.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer server;
    public final List<Component> chat = new ArrayList<>();
    public final List<Component> actionBar = new ArrayList<>();
    public final List<CustomPacketPayload> received = new ArrayList<>();
    /** The client attached to this player, or null. */
    public LocalPlayer client;
    private final PlayerAdvancements advancements;
    private int permissionLevel;
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.advancements = new PlayerAdvancements(this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    public void setPermissionLevel(int level) {
        permissionLevel = level;
    }

    /**
     * Reads the level stored by setPermissionLevel, which Minecraft lacks; there the server
     * derives it from operator status.
     */
    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public void setGameMode(GameType mode) {
        gameMode = mode;
    }

    @Override
    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public void sendSystemMessage(Component message) {
        chat.add(message);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        (actionBar ? this.actionBar : chat).add(message);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissionLevel);
    }

    /** Moves the player, to another level if needed. */
    public void teleportTo(ServerLevel to, double x, double y, double z, float yRot, float xRot) {
        // A move to another level here only swaps the two levels' entity lists and posts no event,
        // unlike NeoForge, which posts PlayerChangedDimensionEvent.
        if (to != level) {
            level.removeEntity(this);
            level = to;
            to.addFreshEntity(this);
        }
        setPos(x, y, z);
        setRot(yRot, xRot);
    }
}
