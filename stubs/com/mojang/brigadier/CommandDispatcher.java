// Stand-in for Brigadier's CommandDispatcher: holds the command tree, walks an input through it and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType INCONNUE =
            new SimpleCommandExceptionType("Unknown or incomplete command, see below for error");
    private static final SimpleCommandExceptionType ARGUMENT_INCORRECT =
            new SimpleCommandExceptionType("Incorrect argument for command");
    private static final SimpleCommandExceptionType SEPARATEUR =
            new SimpleCommandExceptionType("Expected whitespace to end one argument, but found trailing data");

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> noeud = command.build();
        root.addChild(noeud);
        return noeud;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /**
     * Parses the input through the tree, then runs the command of the node it ends on. Fails when some input
     * is left (with the one argument error met there, if exactly one) or when that node has no command.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader lecteur = new StringReader(input);
        Analyse<S> analyse = analyser(root, lecteur, source, new LinkedHashMap<>());
        lecteur.setCursor(analyse.curseur());
        if (lecteur.canRead()) {
            if (analyse.erreurs().size() == 1) {
                throw analyse.erreurs().get(0);
            }
            throw (analyse.curseur() == 0 ? INCONNUE : ARGUMENT_INCORRECT).createWithContext(lecteur);
        }
        if (analyse.noeud().getCommand() == null) {
            throw INCONNUE.createWithContext(lecteur);
        }
        return analyse.noeud().getCommand().run(new CommandContext<>(source, analyse.valeurs()));
    }

    /** How far a walk went: the last node matched, the cursor after it, its values, the errors met beyond. */
    private record Analyse<S>(CommandNode<S> noeud, int curseur, Map<String, Object> valeurs,
            List<CommandSyntaxException> erreurs) {
        /** Input all read counts first, then no errors. */
        int rang(int longueur) {
            return (curseur == longueur ? 2 : 0) + (erreurs.isEmpty() ? 1 : 0);
        }
    }

    /** Tries each usable child at the cursor; keeps the best walk, or stops at this node with the errors. */
    private Analyse<S> analyser(CommandNode<S> noeud, StringReader lecteur, S source, Map<String, Object> valeurs) {
        int debut = lecteur.getCursor();
        int longueur = lecteur.getString().length();
        List<CommandSyntaxException> erreurs = new ArrayList<>();
        Analyse<S> meilleure = null;
        for (CommandNode<S> enfant : noeud.pertinents(lecteur)) {
            if (!enfant.canUse(source)) {
                continue;
            }
            lecteur.setCursor(debut);
            Map<String, Object> essai = new LinkedHashMap<>(valeurs);
            try {
                enfant.analyser(lecteur, essai);
                if (lecteur.canRead() && lecteur.peek() != ' ') {
                    throw SEPARATEUR.createWithContext(lecteur);
                }
            } catch (CommandSyntaxException e) {
                erreurs.add(e);
                continue;
            }
            Analyse<S> suite;
            if (lecteur.canRead(2)) {
                lecteur.skip();
                suite = analyser(enfant, lecteur, source, essai);
            } else {
                suite = new Analyse<>(enfant, lecteur.getCursor(), essai, List.of());
            }
            if (meilleure == null || suite.rang(longueur) > meilleure.rang(longueur)) {
                meilleure = suite;
            }
        }
        return meilleure != null ? meilleure : new Analyse<>(noeud, debut, valeurs, erreurs);
    }
}
