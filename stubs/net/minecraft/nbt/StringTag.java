// Stand-in for Minecraft's StringTag: an immutable string value.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String valeur;

    private StringTag(String valeur) {
        this.valeur = valeur;
    }

    /**
     * No null check here, so a null value fails only later, in equals or hashCode; Minecraft's
     * StringTag rejects null when the tag is made.
     */
    public static StringTag valueOf(String valeur) {
        return new StringTag(valeur);
    }

    public String getAsString() {
        return valeur;
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag s && s.valeur.equals(valeur);
    }

    @Override
    public int hashCode() {
        return valeur.hashCode();
    }
}
