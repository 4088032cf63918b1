// Stand-in for Brigadier's Dynamic2CommandExceptionType: makes exceptions whose message names two values.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;
import java.util.function.BiFunction;

/**
 * Unlike Brigadier, the exception made here does not record this type.
 */
public class Dynamic2CommandExceptionType {
    private final BiFunction<Object, Object, String> function;

    public Dynamic2CommandExceptionType(BiFunction<Object, Object, String> function) {
        this.function = function;
    }

    public CommandSyntaxException createWithContext(StringReader reader, Object a, Object b) {
        return new CommandSyntaxException(function.apply(a, b), reader.getString(), reader.getCursor());
    }
}
