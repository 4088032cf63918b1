// Stand-in for Minecraft's ListTag: an ordered list of tags, all of one type (the first element's).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> elements = new ArrayList<>();

    /** Adds at the end; a tag of another type than the elements already there is refused. */
    public boolean add(Tag tag) {
        if (!elements.isEmpty() && tag.getId() != getElementType()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId()
                    + " to list of " + getElementType());
        }
        return elements.add(tag);
    }

    public Tag get(int i) {
        return elements.get(i);
    }

    /** The compound at i, or an empty compound when there is none. */
    public CompoundTag getCompound(int i) {
        return i >= 0 && i < elements.size() && elements.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public int size() {
        return elements.size();
    }

    public boolean isEmpty() {
        return elements.isEmpty();
    }

    /** Type id of the elements, 0 while empty. */
    public byte getElementType() {
        return elements.isEmpty() ? 0 : elements.get(0).getId();
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        ListTag copie = new ListTag();
        elements.forEach(t -> copie.elements.add(t.copy()));
        return copie;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListTag l && l.elements.equals(elements);
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }
}
