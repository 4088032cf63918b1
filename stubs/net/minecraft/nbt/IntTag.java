// Stand-in for Minecraft's IntTag: an immutable int value.
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    private final int valeur;

    private IntTag(int valeur) {
        this.valeur = valeur;
    }

    public static IntTag valueOf(int valeur) {
        // Always builds a new tag here, while Minecraft's IntTag.valueOf hands back cached tags
        // for -128 to 1024.
        return new IntTag(valeur);
    }

    @Override
    public Number getAsNumber() {
        return valeur;
    }

    @Override
    public byte getId() {
        return TAG_INT;
    }
}
