// Stand-in for Minecraft 1.21.1's IntTag (no registry serves Minecraft): one int.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {

    public static IntTag valueOf(int v) { return new IntTag(v); }

    public int getAsInt() { return value; }

    @Override
    public byte getId() { return TAG_INT; }

    @Override
    public IntTag copy() { return this; }

    @Override
    public String getAsString() { return Integer.toString(value); }
}
