// Stand-in for Minecraft's Font: every character is 6 pixels wide, a line 9 high.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    /** Pixels per character, the advance of the game's usual glyph. */
    static final int AVANCE = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        return text == null ? 0 : AVANCE * text.codePointCount(0, text.length());
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** The longest start of text that fits in maxWidth pixels. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int n = Math.max(0, maxWidth / AVANCE);
        int total = text.codePointCount(0, text.length());
        return n >= total ? text : text.substring(0, text.offsetByCodePoints(0, n));
    }
}
