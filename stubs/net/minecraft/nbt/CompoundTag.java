// Stand-in for Minecraft 1.21.1's CompoundTag (no registry serves Minecraft): named tags in a map; getters give the type's
// empty value when the name is absent or holds another type.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Set<String> getAllKeys() { return tags.keySet(); }

    public boolean contains(String key) { return tags.containsKey(key); }

    public Tag get(String key) { return tags.get(key); }

    public Tag put(String key, Tag value) {
        if (value == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    public void putInt(String key, int v) { tags.put(key, IntTag.valueOf(v)); }

    public void putString(String key, String v) { tags.put(key, StringTag.valueOf(v)); }

    public void putBoolean(String key, boolean v) { tags.put(key, ByteTag.valueOf(v)); }

    /**
     * Reads only IntTag and ByteTag; the game's getInt converts any numeric tag, so a short or
     * long gives 0 here.
     */
    public int getInt(String key) {
        Tag t = tags.get(key);
        if (t instanceof IntTag i) return i.value();
        if (t instanceof ByteTag b) return b.value();
        return 0;
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag s ? s.value() : "";
    }

    /**
     * Other numeric tags give false here; the game reads any numeric tag as a byte.
     */
    public boolean getBoolean(String key) {
        Tag t = tags.get(key);
        if (t instanceof ByteTag b) return b.value() != 0;
        if (t instanceof IntTag i) return (byte) i.value() != 0;
        return false;
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under key if its elements are of elementType (or it is empty), else a new empty list. */
    public ListTag getList(String key, int elementType) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == elementType)) return l;
        return new ListTag();
    }

    @Override
    public byte getId() { return TAG_COMPOUND; }

    @Override
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    @Override
    public String getAsString() {
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue().getAsString())
                .collect(Collectors.joining(",", "{", "}"));
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() { return getAsString(); }
}
