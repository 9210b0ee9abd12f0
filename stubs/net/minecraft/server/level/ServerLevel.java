// Stand-in for Minecraft 1.21.1's ServerLevel (no registry serves Minecraft): a dimension of the server.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final StructureManager structures = new StructureManager();
    private final DimensionDataStorage storage;
    private long dayTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, String world) {
        super(dimension, false);
        this.server = server;
        this.storage = new DimensionDataStorage(world + "/" + dimension.location(), server.registryAccess());
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public List<ServerPlayer> players() {
        // Builds a new list on each call by filtering the level's entities; Minecraft returns the
        // level's own player list.
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public StructureManager structureManager() {
        return structures;
    }

    public DimensionDataStorage getDataStorage() {
        return storage;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }
}
