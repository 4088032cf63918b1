package fr.solrotec.lifeticks;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Journal d'événements serveur au format JSON Lines: un objet JSON par ligne
 * dans {@code lifeticks-journal.jsonl} à la racine de la partie.
 *
 * <p>Best-effort: la toute première erreur d'écriture désactive le journal
 * pour le reste de la session, sans jamais interrompre le jeu.
 */
public final class Journal {

    /**
     * The file sits in the game directory, so every world run from that directory shares one
     * journal.
     */
    private static final Path FICHIER = FMLPaths.GAMEDIR.get().resolve("lifeticks-journal.jsonl");
    private static Writer sortie;
    private static boolean casse = false;

    /**
     * Inscrit une ligne. {@code details} doit être une liste
     * {@code [clé, valeur, clé, valeur, ...]}: les valeurs numériques ou
     * booléennes sont écrites brutes, les autres en chaîne échappée.
     */
    public static synchronized void ev(String action, Player joueur, BlockPos pos, Object... details) {
        // Client-side calls are dropped so only the server writes. A null player skips that check.
        // Once casse is set, every later call returns here.
        if (casse || joueur != null && joueur.level().isClientSide) {
            return;
        }
        try {
            // The file is opened on the first event, in append mode, so lines from earlier
            // sessions are kept.
            if (sortie == null) {
                sortie = Files.newBufferedWriter(FICHIER, StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            StringBuilder b = new StringBuilder(160).append('{');
            champ(b, "t", System.currentTimeMillis());
            b.append(',');
            champ(b, "action", action);
            if (joueur != null) {
                b.append(',');
                champ(b, "joueur", joueur.getGameProfile().getName());
            }
            if (pos != null) {
                b.append(',');
                champ(b, "pos", pos.getX() + "," + pos.getY() + "," + pos.getZ());
            }
            // Details are read in pairs, and an odd trailing key is ignored: ("a", 1, "b") writes
            // only "a":1.
            for (int i = 0; i + 1 < details.length; i += 2) {
                b.append(',');
                champ(b, String.valueOf(details[i]), details[i + 1]);
            }
            b.append("}\n");
            sortie.write(b.toString());
            // Each line is flushed so it reaches the file without waiting for the buffer to fill.
            sortie.flush();
        } catch (IOException e) {
            // The writer is never reopened after this.
            casse = true;
        }
    }

    /**
     * Résumé d'une pile pour le journal, au format
     * {@code nombre x identifiant} (ou {@code vide}).
     */
    public static String pile(ItemStack pile) {
        if (pile == null || pile.isEmpty()) {
            return "vide";
        }
        // For example, 16 stone gives "16xminecraft:stone".
        return pile.getCount() + "x" + BuiltInRegistries.ITEM.getKey(pile.getItem());
    }

    private static void champ(StringBuilder b, String cle, Object valeur) {
        b.append('"').append(echapper(cle)).append("\":");
        if (valeur == null) {
            b.append("null");
        } else if (valeur instanceof Number || valeur instanceof Boolean) {
            b.append(valeur);
        } else {
            b.append('"').append(echapper(String.valueOf(valeur))).append('"');
        }
    }

    private static String echapper(String s) {
        // Backslashes go first so the ones added before quotes are not doubled again. Line breaks
        // become spaces so one event stays on one line.
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", " ").replace("\r", " ");
    }

    private Journal() {
    }
}
