// Stand-in for Minecraft's LongTag: an immutable long value.
package net.minecraft.nbt;

public final class LongTag extends NumericTag {
    private final long valeur;

    private LongTag(long valeur) {
        this.valeur = valeur;
    }

    public static LongTag valueOf(long valeur) {
        // Always builds a new tag here, while Minecraft's LongTag.valueOf hands back cached tags
        // for -128 to 1024.
        return new LongTag(valeur);
    }

    @Override
    public Number getAsNumber() {
        return valeur;
    }

    @Override
    public byte getId() {
        return TAG_LONG;
    }
}
