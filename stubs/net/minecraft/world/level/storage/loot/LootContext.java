// Stand-in for Minecraft 1.21.1's LootContext (no registry serves Minecraft): the level and parameters of one loot roll.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params = new HashMap<>();

    public LootContext(ServerLevel level) {
        this.level = level;
    }

    public <T> LootContext with(LootContextParam<T> param, T value) {
        params.put(param, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamOrNull(LootContextParam<T> param) {
        return (T) params.get(param);
    }

    public ServerLevel getLevel() {
        return level;
    }
}
