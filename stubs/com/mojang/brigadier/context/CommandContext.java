// Stand-in for Brigadier's CommandContext: the source and the parsed arguments handed to a command.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    /** Host: built by the dispatcher once the whole input has been parsed. */
    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = Map.copyOf(arguments);
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object valeur = arguments.get(name);
        if (valeur == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        if (!clazz.isInstance(valeur)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                    + valeur.getClass().getSimpleName() + ", not " + clazz.getSimpleName());
        }
        return clazz.cast(valeur);
    }
}
