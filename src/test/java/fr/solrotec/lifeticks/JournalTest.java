/*
 * Checks the JSON-lines event log. A server-side event becomes one object holding the time,
 * action, player, position and key/value pairs. The same call made for the client's player writes
 * nothing.
 */
package fr.solrotec.lifeticks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;

class JournalTest {

    @Test
    void uneLigneJsonParEvenementServeurSeulement() throws Exception {
        Jeu.faire("connecter Jojo");
        // The trailing "seule" has no value and must not appear. The text's quote and backslash
        // come out escaped, and its newline comes out as a space.
        Journal.ev("essai", Jeu.joueur("Jojo"), new BlockPos(1, 2, 3),
                "n", 5, "ok", true, "texte", "a\"b\\c\nd", "seule");
        // Le même joueur vu du client : rien n'est écrit.
        Journal.ev("essai.client", Minecraft.getInstance().player, null, "n", 1);
        List<String> lignes = Files.readAllLines(FMLPaths.GAMEDIR.get().resolve("lifeticks-journal.jsonl"));
        // The time changes from run to run, so its digits are replaced by 0 before the last line
        // is compared.
        assertEquals("{\"t\":0,\"action\":\"essai\",\"joueur\":\"Jojo\",\"pos\":\"1,2,3\",\"n\":5,\"ok\":true,"
                + "\"texte\":\"a\\\"b\\\\c d\"}", lignes.get(lignes.size() - 1).replaceFirst("\"t\":\\d+", "\"t\":0"));
    }
}
