/*
 * Checks that one unreadable entry in the client's per-item offset table is ignored without
 * dropping the numeric entries next to it.
 */
package fr.solrotec.lifeticks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DecalageIllisibleTest {

    @Test
    void uneEntreeNonNumeriqueEstSeuleEcartee() throws Exception {
        Hud.config("lifeticks-client.json", "{\"decalage_mods\": {\"mekanism:jetpack\": \"beaucoup\", \"mekanism:scuba_tank\": 3}}");
        Hud.config("Mekanism/client.toml", "[hud]\nenabled = true\nreverse = false\nscale = 1.0\n");
        Hud.mek("jetpack");
        // The jetpack's non-numeric offset is ignored, so the counter stays at its default place.
        assertEquals("4,347 23:59:59", Hud.compteur("connecter Ines", "donner Ines mekanism:jetpack", "tic 20"));
        // Slot 40 is the offhand in the vanilla inventory. The numeric offset of 3 for the tank
        // applies there and moves the counter.
        Jeu.joueur("Ines").getInventory().setItem(40, Hud.mek("scuba_tank"));
        assertEquals("4,318 23:59:59", Hud.compteur("tic"));
    }
}
