/*
 * Checks the time and experience rules directly. Adding to the reserve is clamped, and ticks are
 * formatted at 20 per second. Experience points and levels convert both ways at each tier edge,
 * and removing experience floors at zero.
 */
package fr.solrotec.lifeticks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class ReglesTempsTest {

    /**
     * Sets level and bar progress directly, so each case starts from exact experience.
     */
    private static ServerPlayer joueur(String nom, int niveau, float barre) {
        Jeu.faire("connecter " + nom);
        ServerPlayer joueur = Jeu.joueur(nom);
        joueur.experienceLevel = niveau;
        joueur.experienceProgress = barre;
        return joueur;
    }

    @Test
    void ajouterResteEntreZeroEtLeMaximum() {
        ServerPlayer joueur = joueur("Hugo", 0, 0);
        joueur.setData(ModAttachments.TEMPS.get(), Integer.MAX_VALUE - 5);
        // Integer.MAX_VALUE − 5 plus Integer.MAX_VALUE must give the maximum, not wrap negative; 3
        // plus Integer.MIN_VALUE must give 0.
        TimeEvents.ajouter(joueur, Integer.MAX_VALUE);
        assertEquals(Integer.MAX_VALUE, TimeEvents.temps(joueur));
        joueur.setData(ModAttachments.TEMPS.get(), 3);
        TimeEvents.ajouter(joueur, Integer.MIN_VALUE);
        assertEquals(0, TimeEvents.temps(joueur));
    }

    @Test
    void formaterEnHeuresPuisEnJours() {
        // 1,728,000 ticks is 86,400 seconds, one day. 20 × 3661 ticks is 1 h 1 min 1 s. Negative
        // counts show zero.
        assertEquals("23:59:59", TimeEvents.formater(1_727_999));
        assertEquals("1j 00:00:00", TimeEvents.formater(1_728_000));
        assertEquals("2j 01:01:01", TimeEvents.formater(2 * 1_728_000 + 20 * 3661));
        assertEquals("00:00:00", TimeEvents.formater(-20));
    }

    @Test
    void pointsEtNiveauxAuxBordsDesPaliers() {
        // The pairs fit n²+6n up to level 16, 2.5n²−40.5n+360 from 17 to 31, and 4.5n²−162.5n+2220
        // from 32. One point less must fall to the level below.
        int[][] bords = {{15, 315}, {16, 352}, {17, 394}, {30, 1395}, {31, 1507}, {32, 1628}};
        for (int[] bord : bords) {
            assertEquals(bord[1], TimeEvents.pointsExperience(joueur("Ines", bord[0], 0)));
            assertEquals(bord[0], TimeEvents.niveauPour(bord[1]));
            assertEquals(bord[0] - 1, TimeEvents.niveauPour(bord[1] - 1));
        }
        // Half of the 42 points between 352 and 394 adds 21.
        assertEquals(373, TimeEvents.pointsExperience(joueur("Ines", 16, 0.5f)));
        assertEquals(0, TimeEvents.niveauPour(-1));
        for (int niveau = 0; niveau <= 60; niveau++) {
            assertEquals(niveau, TimeEvents.niveauPour(TimeEvents.pointsExperience(joueur("Ines", niveau, 0))));
        }
    }

    @Test
    void retirerXpLaisseLeSolde() {
        ServerPlayer joueur = joueur("Jade", 0, 0);
        joueur.giveExperiencePoints(2000);
        // 2000 − 493 leaves 1507, exactly level 31 with an empty bar. Then 1507 − 1155 leaves 352,
        // level 16.
        TimeEvents.retirerXp(joueur, 493);
        assertEquals(31, joueur.experienceLevel);
        assertEquals(1507, TimeEvents.pointsExperience(joueur));
        TimeEvents.retirerXp(joueur, 1155);
        assertEquals(16, joueur.experienceLevel);
        assertEquals(352, TimeEvents.pointsExperience(joueur));
        // 400 is more than the 352 left, so points and total experience both stop at zero.
        TimeEvents.retirerXp(joueur, 400);
        assertEquals(0, TimeEvents.pointsExperience(joueur));
        assertEquals(0, joueur.totalExperience);
    }
}
