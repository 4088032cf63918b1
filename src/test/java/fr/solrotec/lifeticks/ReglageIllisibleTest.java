/*
 * An unreadable marge_x stops the reading but keeps the haut-droite corner already read, so
 * marge_y 20 is never applied: 588,4.
 */
package fr.solrotec.lifeticks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ReglageIllisibleTest {

    @Test
    void uneValeurIllisibleArreteLaLectureSansPerdreLeCoin() throws Exception {
        Hud.config("lifeticks-client.json", "{\"coin\": \"haut-droite\", \"marge_x\": \"large\", \"marge_y\": 20}");
        assertEquals("588,4 23:59:59", Hud.compteur("connecter Fred", "tic 20"));
    }
}
