// Stand-in for Minecraft's TextColor: the RGB colour of a text style.
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int valeur;

    private TextColor(int valeur) {
        this.valeur = valeur;
    }

    /** The colour of a ChatFormatting colour, null for a format such as BOLD. */
    @Nullable
    public static TextColor fromLegacyFormat(ChatFormatting format) {
        return format.isColor() ? new TextColor(format.getColor()) : null;
    }

    /** RGB, 0xRRGGBB. */
    public int getValue() {
        return valeur;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextColor c && c.valeur == valeur;
    }

    @Override
    public int hashCode() {
        return valeur;
    }
}
