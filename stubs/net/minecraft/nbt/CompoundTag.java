// Stand-in for Minecraft's CompoundTag: named tags; a missing key (or one of another type) reads as 0, "" or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

/**
 * Only these accessors exist here. Minecraft's CompoundTag also has short, double and byte-array
 * accessors, remove, merge, and reading and writing.
 */
public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here. Minecraft's CompoundTag keeps them in a HashMap, so
     * getAllKeys order there does not follow insertion.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Nullable
    public Tag put(String cle, Tag tag) {
        return tags.put(cle, tag);
    }

    @Nullable
    public Tag get(String cle) {
        return tags.get(cle);
    }

    public boolean contains(String cle) {
        return tags.containsKey(cle);
    }

    /** True when the key holds that type; TAG_ANY_NUMERIC (99) matches any numeric type. */
    public boolean contains(String cle, int type) {
        Tag tag = tags.get(cle);
        if (tag == null) {
            return false;
        }
        return tag.getId() == type || type == TAG_ANY_NUMERIC && tag instanceof NumericTag;
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public void putByte(String cle, byte valeur) {
        tags.put(cle, ByteTag.valueOf(valeur));
    }

    public void putBoolean(String cle, boolean valeur) {
        tags.put(cle, ByteTag.valueOf(valeur));
    }

    public void putInt(String cle, int valeur) {
        tags.put(cle, IntTag.valueOf(valeur));
    }

    public void putLong(String cle, long valeur) {
        tags.put(cle, LongTag.valueOf(valeur));
    }

    public void putFloat(String cle, float valeur) {
        tags.put(cle, FloatTag.valueOf(valeur));
    }

    public void putString(String cle, String valeur) {
        tags.put(cle, StringTag.valueOf(valeur));
    }

    public void putIntArray(String cle, int[] valeurs) {
        tags.put(cle, new IntArrayTag(valeurs));
    }

    /** Stored as four ints, most significant first. */
    public void putUUID(String cle, UUID id) {
        long fort = id.getMostSignificantBits(), faible = id.getLeastSignificantBits();
        putIntArray(cle, new int[] {(int) (fort >> 32), (int) fort, (int) (faible >> 32), (int) faible});
    }

    public boolean hasUUID(String cle) {
        return tags.get(cle) instanceof IntArrayTag t && t.getAsIntArray().length == 4;
    }

    public UUID getUUID(String cle) {
        if (!hasUUID(cle)) {
            throw new IllegalArgumentException("Not a UUID (4 ints): " + cle);
        }
        int[] v = getIntArray(cle);
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    public byte getByte(String cle) {
        return tags.get(cle) instanceof NumericTag n ? n.getAsByte() : 0;
    }

    public boolean getBoolean(String cle) {
        return getByte(cle) != 0;
    }

    public int getInt(String cle) {
        return tags.get(cle) instanceof NumericTag n ? n.getAsInt() : 0;
    }

    public long getLong(String cle) {
        return tags.get(cle) instanceof NumericTag n ? n.getAsLong() : 0L;
    }

    public float getFloat(String cle) {
        return tags.get(cle) instanceof NumericTag n ? n.getAsFloat() : 0F;
    }

    public String getString(String cle) {
        return tags.get(cle) instanceof StringTag s ? s.getAsString() : "";
    }

    public int[] getIntArray(String cle) {
        return tags.get(cle) instanceof IntArrayTag t ? t.getAsIntArray() : new int[0];
    }

    public CompoundTag getCompound(String cle) {
        return tags.get(cle) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under that key if its elements are of that type (or it is empty), else a new empty list. */
    public ListTag getList(String cle, int typeElements) {
        if (tags.get(cle) instanceof ListTag liste && (liste.isEmpty() || liste.getElementType() == typeElements)) {
            return liste;
        }
        return new ListTag();
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copie = new CompoundTag();
        tags.forEach((cle, tag) -> copie.tags.put(cle, tag.copy()));
        return copie;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
