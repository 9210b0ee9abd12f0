// Stand-in for Minecraft 1.21.1's ListTag (no registry serves Minecraft): an ordered list of tags all of one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    /** Adds the tag; false (nothing added) when it is of another type than the elements already there. */
    public boolean add(Tag t) {
        if (!list.isEmpty() && t.getId() != type) return false;
        type = t.getId();
        return list.add(t);
    }

    public int size() { return list.size(); }

    public boolean isEmpty() { return list.isEmpty(); }

    public Tag get(int i) { return list.get(i); }

    /** The i-th string, or "" when out of range or not a string list. */
    public String getString(int i) {
        if (i >= 0 && i < list.size() && list.get(i) instanceof StringTag s) return s.value();
        return "";
    }

    public byte getElementType() { return list.isEmpty() ? 0 : type; }

    @Override
    public byte getId() { return TAG_LIST; }

    @Override
    public ListTag copy() {
        ListTag c = new ListTag();
        for (Tag t : list) c.add(t.copy());
        return c;
    }

    @Override
    public String getAsString() {
        return list.stream().map(Tag::getAsString).collect(Collectors.joining(",", "[", "]"));
    }

    @Override
    public boolean equals(Object o) { return o instanceof ListTag l && l.list.equals(list); }

    @Override
    public int hashCode() { return list.hashCode(); }

    @Override
    public String toString() { return getAsString(); }
}
