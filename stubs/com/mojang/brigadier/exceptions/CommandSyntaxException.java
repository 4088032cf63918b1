// Stand-in for Brigadier's CommandSyntaxException: a refused command, with where in the input it failed.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    /** Host: a message with no place in the input. */
    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    /** Host: a message and the input position it points at. */
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, then, when the input is known, the position and up to 10 characters before it. */
    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return super.getMessage();
        }
        int fin = Math.min(cursor, input.length());
        return super.getMessage() + " at position " + fin + ": " + (fin > 10 ? "..." : "")
                + input.substring(Math.max(0, fin - 10), fin) + "<--[HERE]";
    }
}
