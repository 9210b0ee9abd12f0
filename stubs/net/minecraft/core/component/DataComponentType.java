// Stand-in for Minecraft 1.21.1's DataComponentType (no registry serves Minecraft): a typed key of item data.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
