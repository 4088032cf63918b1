// Stand-in for Minecraft's ByteTag: an immutable byte value.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private final byte valeur;

    private ByteTag(byte valeur) {
        this.valeur = valeur;
    }

    public static ByteTag valueOf(byte valeur) {
        return new ByteTag(valeur);
    }

    /** 1 for true, 0 for false. */
    public static ByteTag valueOf(boolean valeur) {
        return new ByteTag((byte) (valeur ? 1 : 0));
    }

    @Override
    public Number getAsNumber() {
        return valeur;
    }

    @Override
    public byte getId() {
        return TAG_BYTE;
    }
}
