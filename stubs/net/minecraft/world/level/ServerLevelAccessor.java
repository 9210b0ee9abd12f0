// Stand-in for Minecraft 1.21.1's ServerLevelAccessor (no registry serves Minecraft): a server-side level view.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
    // Declared as Level (ServerLevel narrows it): the mod tests `getLevel() instanceof ServerLevel level`,
    // which Java 17 rejects when the expression type is already ServerLevel.
    Level getLevel();
}
