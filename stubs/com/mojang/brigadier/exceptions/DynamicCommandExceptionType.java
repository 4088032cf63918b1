// Stand-in for Brigadier's DynamicCommandExceptionType: makes exceptions whose message names one value.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;
import java.util.function.Function;

/**
 * Unlike Brigadier, the exception made here does not record this type.
 */
public class DynamicCommandExceptionType {
    private final Function<Object, String> function;

    public DynamicCommandExceptionType(Function<Object, String> function) {
        this.function = function;
    }

    public CommandSyntaxException createWithContext(StringReader reader, Object arg) {
        return new CommandSyntaxException(function.apply(arg), reader.getString(), reader.getCursor());
    }
}
