// Stand-in for Minecraft 1.21.1's DeltaTracker (no registry serves Minecraft): the partial tick handed to HUD layers.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    DeltaTracker ONE = runsNormally -> 1.0f;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
