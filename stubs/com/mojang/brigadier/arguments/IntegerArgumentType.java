// Stand-in for Brigadier's IntegerArgumentType: an integer argument within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private static final Dynamic2CommandExceptionType TROP_PETIT = new Dynamic2CommandExceptionType(
            (trouve, min) -> "Integer must not be less than " + min + ", found " + trouve);
    private static final Dynamic2CommandExceptionType TROP_GRAND = new Dynamic2CommandExceptionType(
            (trouve, max) -> "Integer must not be more than " + max + ", found " + trouve);

    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int debut = reader.getCursor();
        int valeur = reader.readInt();
        if (valeur < minimum || valeur > maximum) {
            reader.setCursor(debut);
            throw (valeur < minimum ? TROP_PETIT : TROP_GRAND)
                    .createWithContext(reader, valeur, valeur < minimum ? minimum : maximum);
        }
        return valeur;
    }
}
