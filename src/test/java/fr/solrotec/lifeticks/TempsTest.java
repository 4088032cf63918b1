/*
 * Plays the life-time rules through console commands. The reserve drains in survival, holds in
 * creative and spectator, and freezes with En pause until the player moves. At zero the player
 * dies and respawns with a one-hour reprieve. The announcement and grace notices each arrive once,
 * and an operator can grant or remove grace.
 */
package fr.solrotec.lifeticks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.world.damagesource.DamageTypes;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;

class TempsTest {

    private static int temps(String nom) {
        return TimeEvents.temps(Jeu.joueur(nom));
    }

    @Test
    void laReserveFondEnSurvieEtSArreteALArret() {
        // The display still reads 23:59:59 after 39 ticks and drops to 23:59:58 only on the 40th.
        assertTrue(Jeu.faire("connecter Ana", "tic 20", "ecran").contains("23:59:59"));
        assertTrue(Jeu.faire("tic 19", "ecran").contains("23:59:59"));
        assertTrue(Jeu.faire("tic 1", "ecran").contains("23:59:58"));
        // The 40 survival ticks left 1,727,960, and 50 ticks in each of creative and spectator
        // leave it unchanged.
        for (String mode : List.of("creatif", "spectateur")) {
            Jeu.faire("mode Ana " + mode, "tic 50");
            assertEquals(1_727_960, temps("Ana"), mode);
        }
        // 5960 more survival ticks reach 1,722,000 ticks, which is 86,100 seconds, or 23:55:00.
        Jeu.faire("mode Ana survie", "tic 5960");
        assertEquals(1_722_000, temps("Ana"));
        // From there, 40 ticks take nothing and the screen shows En pause with the frozen value.
        String vu = Jeu.faire("tic 40", "ecran");
        assertEquals(1_722_000, temps("Ana"));
        assertTrue(vu.contains("En pause (23:55:00)"), vu);
        // Moving the player restarts the drain: 20 ticks take 20, and 1,721,980 shows 23:54:59
        // without the pause text.
        vu = Jeu.faire("aller Ana 3 64 0.5", "tic 20", "ecran");
        assertEquals(1_721_980, temps("Ana"));
        assertTrue(vu.contains("23:54:59") && !vu.contains("En pause"), vu);
    }

    @Test
    void aZeroLeJoueurMeurtEtRevientAvecUnSursis() throws Exception {
        Jeu.faire("connecter Bea", "connecter Cid");
        // With 3 ticks left, death comes on the third tick, not the second.
        Jeu.joueur("Bea").setData(ModAttachments.TEMPS.get(), 3);
        assertFalse(Jeu.faire("tic 2").contains("est mort"));
        assertTrue(Jeu.faire("tic 1").contains("[Bea] est mort"));
        assertEquals(0, temps("Bea"));
        // The reprieve, 01:00:00, is 72,000 ticks: the value logged and held in SURSIS.
        String vu = Jeu.faire("reapparaitre Bea");
        assertTrue(vu.contains("[Bea] Ton temps etait ecoule : un sursis de 01:00:00 t'est accorde."), vu);
        assertEquals(TimeEvents.SURSIS, temps("Bea"));
        List<String> journal = Files.readAllLines(FMLPaths.GAMEDIR.get().resolve("lifeticks-journal.jsonl"));
        assertTrue(journal.get(journal.size() - 1).matches(
                ".*\"action\":\"respawn.sursis\",\"joueur\":\"Bea\",.*\"ticks\":72000}"));

        int reste = temps("Cid");
        // Respawning after damage with time still left grants no reprieve and keeps the reserve.
        Jeu.joueur("Cid").hurt(Jeu.joueur("Cid").damageSources().source(DamageTypes.GENERIC), 50);
        vu = Jeu.faire("reapparaitre Cid");
        assertFalse(vu.contains("sursis"), vu);
        assertEquals(reste, temps("Cid"));
    }

    @Test
    void lAnnonceArriveUneFoisEtSeRelit() {
        // The announcement comes on the 61st tick after connecting, not the 60th, and reconnecting
        // does not repeat it. The command replays it for a player, but the server console is
        // refused.
        String lien = "Tout est explique ici : https://wiki.example/lifeticks <lien: https://wiki.example/lifeticks>";
        assertFalse(Jeu.faire("connecter Dee", "tic 60").contains("LifeTicks"));
        assertTrue(Jeu.faire("tic 1").contains("[Dee]   ▸ " + lien));
        assertFalse(Jeu.faire("connecter Dee", "tic 100").contains("LifeTicks"));
        assertTrue(Jeu.faire("/lifeticks annonce").contains(lien));
        assertEquals("[serveur] A player is required to run this command here\n",
                Jeu.faire("serveur lifeticks annonce"));
    }

    @Test
    void laGraceArreteLeTempsEtSAnnonceUneFois() {
        // Once graced by the operator Fox, Eli keeps the same reserve and gets this notice once,
        // on tick 61.
        String texte = "[Eli]   LifeTicks  ·  tu en es dispense";
        Jeu.faire("connecter Eli", "connecter Fox", "op Fox");
        assertEquals("[Fox] Eli est desormais dispense du decompte.\n", Jeu.faire("/lifeticks grace Eli"));
        int reste = temps("Eli");
        assertFalse(Jeu.faire("tic 60").contains(texte));
        assertTrue(Jeu.faire("tic 1").contains(texte));
        assertEquals(reste, temps("Eli"));
        assertTrue(Jeu.faire("/lifeticks grace Eli").contains("[Fox] Eli est deja gracie."));
        assertFalse(Jeu.faire("tic 100").contains(texte));
        // Removing the grace restarts the drain on the next tick and clears the read flag, so
        // granting it again repeats the notice.
        assertTrue(Jeu.faire("/lifeticks grace Eli retirer", "tic 1").contains("Eli est de nouveau soumis au decompte."));
        assertEquals(reste - 1, temps("Eli"));
        assertFalse(Jeu.joueur("Eli").getData(ModAttachments.GRACE_LUE.get()));
        assertTrue(Jeu.faire("/lifeticks grace Eli", "tic 61").contains(texte));

        // Eli was never made operator. Parsing stops after lifeticks rather than at the start, so
        // the dispatcher answers Incorrect argument and Fox stays ungraced.
        String vu = Jeu.faire("jouer Eli", "/lifeticks grace Fox");
        assertTrue(vu.contains("[Eli] Incorrect argument for command"), vu);
        assertFalse(Jeu.joueur("Fox").getData(ModAttachments.GRACIE.get()));
    }

    @Test
    void unGracieQuiNAPasLuLAnnonceLaRecoitALaConnexion() {
        // Grace set straight on the data, without the notice shown, is announced at the next
        // connection and then not again.
        Jeu.faire("connecter Gil", "tic 61");
        Jeu.joueur("Gil").setData(ModAttachments.GRACIE.get(), true);
        assertTrue(Jeu.faire("connecter Gil", "tic 61").contains("[Gil]   LifeTicks  ·  tu en es dispense"));
        assertFalse(Jeu.faire("connecter Gil", "tic 61").contains("dispense"));
    }
}
