/*
 * The haut-droite corner with margins 10 and 6 gives 582,6, six pixels left of the 588 seen when
 * the margins go unread.
 */
package fr.solrotec.lifeticks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ReglagesHudTest {

    @Test
    void leCoinEtLesMargesPlacentLeCompteur() throws Exception {
        Hud.config("lifeticks-client.json", "{\"coin\": \"haut-droite\", \"marge_x\": 10, \"marge_y\": 6}");
        assertEquals("582,6 23:59:59", Hud.compteur("connecter Eve", "tic 20"));
    }
}
