// Stand-in for Minecraft's IntArrayTag: an array of ints (UUIDs are stored as four of them).
package net.minecraft.nbt;

import java.util.Arrays;

public final class IntArrayTag implements Tag {
    private final int[] valeurs;

    public IntArrayTag(int[] valeurs) {
        this.valeurs = valeurs;
    }

    public int[] getAsIntArray() {
        return valeurs;
    }

    @Override
    public byte getId() {
        return TAG_INT_ARRAY;
    }

    @Override
    public Tag copy() {
        return new IntArrayTag(valeurs.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntArrayTag t && Arrays.equals(t.valeurs, valeurs);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(valeurs);
    }
}
