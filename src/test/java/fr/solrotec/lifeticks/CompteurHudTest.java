/*
 * Checks the on-screen countdown through the test client's recorded drawing calls and its compact
 * `Hud.compteur` rendering. The tests cover when the counter first appears and when it is hidden,
 * and the pause shown for an idle player. Test order 1 runs first, so the settings file does not
 * exist yet when it starts.
 */
package fr.solrotec.lifeticks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CompteurHudTest {

    /**
     * Removes any client settings file so the first test can see it being created.
     */
    @BeforeAll
    static void sansReglages() throws Exception {
        Hud.config("lifeticks-client.json", null);
    }

    @Test
    @Order(1)
    void leCompteurVientAvecLaPremiereSynchroEtCreeLesReglages() throws Exception {
        // Right after connecting, no synchronisation has happened yet, so nothing is drawn and no
        // settings file exists.
        assertEquals("", Hud.compteur("connecter Ana"));
        assertFalse(Files.exists(Hud.REGLAGES));
        Jeu.faire("tic 20");
        List<GuiGraphics.Texte> vus = Minecraft.getInstance().dessiner(null);
        assertEquals(1, vus.size());
        GuiGraphics.Texte t = vus.get(0);
        // After 20 ticks the reserve is 1,728,000 − 20 = 1,727,980 ticks, which is 86,399 seconds,
        // shown as 23:59:59.
        assertEquals("23:59:59 4 347 33cd8a", t.texte() + " " + t.x() + " " + t.y() + " " + Integer.toHexString(t.couleur() & 0xFFFFFF));
        String modele = Files.readString(Hud.REGLAGES);
        assertTrue(modele.contains("\"coin\": \"bas-gauche\"") && modele.contains("\"mekanism:scuba_mask\": 1"), modele);
    }

    @Test
    void masqueParTchatF1CreatifEtSpectateur() {
        Jeu.faire("connecter Cleo", "tic 20");
        // Each pair is one hiding action followed by the action that undoes it, covering the cases
        // named by the test. The counter must vanish after the first action and come back
        // unchanged after the second.
        for (String[] cas : new String[][] {{"touche 84", "fermer"}, {"touche 290", "touche 290"},
                {"mode Cleo creatif", "mode Cleo survie"}, {"mode Cleo spectateur", "mode Cleo survie"}}) {
            assertEquals("", Hud.compteur(cas[0]), cas[0]);
            assertEquals("4,347 23:59:59", Hud.compteur(cas[1]), cas[1]);
        }
    }

    @Test
    void enPauseQuandLeJoueurNeBougePlus() {
        // After 6,040 idle ticks the reserve shows 23:55:00, which is exactly 6,000 ticks (five
        // minutes) below the starting 24 h, so the ticks after that point were not charged.
        assertEquals("4,347 En pause (23:55:00)", Hud.compteur("connecter Dan", "tic 6040"));
    }
}
