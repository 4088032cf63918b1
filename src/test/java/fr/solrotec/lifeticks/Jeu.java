package fr.solrotec.lifeticks;

import hote.Console;
import hote.Hote;

import net.minecraft.server.level.ServerPlayer;

/** La console de la doublure, démarrée une fois par JVM : les essais jouent comme un joueur. */
final class Jeu {

    static final Console CONSOLE = new Console();

    /** Joue chaque ligne et rend tout ce que les joueurs ont vu. */
    static String faire(String... lignes) {
        StringBuilder vu = new StringBuilder();
        for (String ligne : lignes) {
            vu.append(CONSOLE.executer(ligne)).append('\n');
        }
        return vu.toString();
    }

    static ServerPlayer joueur(String nom) {
        return Hote.serveur().joueur(nom);
    }

    private Jeu() {
    }
}
