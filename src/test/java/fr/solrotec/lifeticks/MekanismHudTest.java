/*
 * With Mekanism's HUD not reversed, a scuba_mask in inventory slot 39 plus a given jetpack must
 * push the counter from y 347 up to 331.
 */
package fr.solrotec.lifeticks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MekanismHudTest {

    @Test
    void lesLignesPorteesEtTenuesRepoussentLeCompteur() throws Exception {
        Hud.config("lifeticks-client.json", null);
        Hud.config("Mekanism/client.toml", "[hud]\nenabled = true\nreverse = false\nscale = 0.5\n");
        Hud.mek("jetpack");
        Jeu.faire("connecter Gus", "tic 20");
        Jeu.joueur("Gus").getInventory().setItem(39, Hud.mek("scuba_mask"));
        assertEquals("4,331 23:59:59", Hud.compteur("donner Gus mekanism:jetpack"));
    }
}
