// Stand-in for Minecraft 1.21.1's ByteTag (no registry serves Minecraft): one byte, also how booleans are kept.
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {

    public static ByteTag valueOf(boolean b) { return new ByteTag((byte) (b ? 1 : 0)); }

    @Override
    public byte getId() { return TAG_BYTE; }

    @Override
    public ByteTag copy() { return this; }

    @Override
    public String getAsString() { return value + "b"; }
}
