/*
 * With Mekanism's HUD set to reverse and a Mekanism jetpack given, the counter must stay at its
 * left place, 4,347, showing 23:59:59.
 */
package fr.solrotec.lifeticks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MekanismAutreCoteTest {

    @Test
    void mekanismADroiteLaisseLeCompteurDeGauche() throws Exception {
        Hud.config("lifeticks-client.json", null);
        Hud.config("Mekanism/client.toml", "[hud]\nenabled = true\nreverse = true\n");
        Hud.mek("jetpack");
        assertEquals("4,347 23:59:59", Hud.compteur("connecter Hugo", "donner Hugo mekanism:jetpack", "tic 20"));
    }
}
