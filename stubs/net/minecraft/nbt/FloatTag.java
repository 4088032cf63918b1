// Stand-in for Minecraft's FloatTag: an immutable float value.
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    private final float valeur;

    private FloatTag(float valeur) {
        this.valeur = valeur;
    }

    public static FloatTag valueOf(float valeur) {
        // Always builds a new tag here, while Minecraft's FloatTag.valueOf hands back one shared
        // tag for 0.0f.
        return new FloatTag(valeur);
    }

    @Override
    public Number getAsNumber() {
        return valeur;
    }

    @Override
    public byte getId() {
        return TAG_FLOAT;
    }
}
