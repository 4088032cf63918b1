// Stand-in for Brigadier's CommandNode: a node of the command tree (children, requirement, command).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Map<String, LiteralCommandNode<S>> literals = new LinkedHashMap<>();
    private final Map<String, ArgumentCommandNode<S, ?>> arguments = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public abstract String getName();

    public Command<S> getCommand() {
        return command;
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    /** A child whose requirement fails for the source is invisible to it. */
    public boolean canUse(S source) {
        return requirement.test(source);
    }

    /** Adds a child; one of the same name is merged: the new command wins, the grandchildren join. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> present = children.get(node.getName());
        if (present != null) {
            if (node.getCommand() != null) {
                present.command = node.getCommand();
            }
            node.getChildren().forEach(present::addChild);
            return;
        }
        children.put(node.getName(), node);
        if (node instanceof LiteralCommandNode<S> literal) {
            literals.put(literal.getName(), literal);
        } else if (node instanceof ArgumentCommandNode<S, ?> argument) {
            arguments.put(argument.getName(), argument);
        }
    }

    /** Host: the children to try at the reader: the literal named exactly by the next word, else the arguments. */
    public Collection<? extends CommandNode<S>> pertinents(StringReader reader) {
        String reste = reader.getRemaining();
        int espace = reste.indexOf(' ');
        LiteralCommandNode<S> literal = literals.get(espace < 0 ? reste : reste.substring(0, espace));
        return literal != null ? List.of(literal) : arguments.values();
    }

    /** Host: reads this node's part of the input; an argument stores its value under its name. */
    public abstract void analyser(StringReader reader, Map<String, Object> valeurs) throws CommandSyntaxException;
}
