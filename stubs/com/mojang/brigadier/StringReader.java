// Stand-in for Brigadier's StringReader: a cursor over the command text, reading words and integers.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class StringReader {
    private static final SimpleCommandExceptionType ENTIER_ATTENDU = new SimpleCommandExceptionType("Expected integer");
    private static final DynamicCommandExceptionType ENTIER_INVALIDE =
            new DynamicCommandExceptionType(texte -> "Invalid integer '" + texte + "'");

    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    public boolean canRead(int length) {
        return cursor + length <= string.length();
    }

    public boolean canRead() {
        return canRead(1);
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public char read() {
        return string.charAt(cursor++);
    }

    public void skip() {
        cursor++;
    }

    /** Reads digits, '-' and '.' as one integer; the cursor goes back to the start when it is not one. */
    public int readInt() throws CommandSyntaxException {
        int debut = cursor;
        while (canRead() && (Character.isDigit(peek()) || peek() == '-' || peek() == '.')) {
            skip();
        }
        String nombre = string.substring(debut, cursor);
        if (nombre.isEmpty()) {
            throw ENTIER_ATTENDU.createWithContext(this);
        }
        try {
            return Integer.parseInt(nombre);
        } catch (NumberFormatException e) {
            cursor = debut;
            throw ENTIER_INVALIDE.createWithContext(this, nombre);
        }
    }

    /** Reads letters, digits and {@code _ - . +} (possibly none). */
    public String readUnquotedString() {
        int debut = cursor;
        while (canRead() && (Character.isLetterOrDigit(peek()) && peek() < 128 || "_-.+".indexOf(peek()) >= 0)) {
            skip();
        }
        return string.substring(debut, cursor);
    }
}
