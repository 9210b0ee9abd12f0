// Stand-in for Minecraft 1.21.1's StringTag (no registry serves Minecraft): one string.
package net.minecraft.nbt;

import java.util.Objects;

public record StringTag(String value) implements Tag {

    public StringTag {
        Objects.requireNonNull(value, "Null string not allowed");
    }

    public static StringTag valueOf(String s) { return new StringTag(s); }

    @Override
    public byte getId() { return TAG_STRING; }

    @Override
    public StringTag copy() { return this; }

    @Override
    public String getAsString() { return value; }
}
