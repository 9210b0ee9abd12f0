// Stand-in for Minecraft 1.21.1's LootContextParam (no registry serves Minecraft): a typed loot context key.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParam<T> {
    private final String name;

    public LootContextParam(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
