// Stand-in for Brigadier's RootCommandNode: the nameless top of the tree, holding the registered commands.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;
import java.util.Map;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, source -> true);
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public void analyser(StringReader reader, Map<String, Object> valeurs) {
    }
}
