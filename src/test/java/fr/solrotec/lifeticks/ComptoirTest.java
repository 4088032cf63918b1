/*
 * Covers the exchange station, where players turn experience into reserve time. Ownership is set
 * by the player who places the block, and public or private mode decides who may open it. The
 * tests then check the conversion rate and commission arithmetic, how the owner sets and collects
 * the till, persistence across a save, and whether large values survive menu synchronisation. Each
 * station sits at its own position, read back through `comptoir`.
 */
package fr.solrotec.lifeticks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hote.Hote;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;

class ComptoirTest {

    private static ExchangeStationEntity comptoir(int x, int z) {
        return (ExchangeStationEntity) Hote.serveur().overworld().getBlockEntity(new BlockPos(x, 64, z));
    }

    @Test
    void lePoseurPossedeLeComptoirEtUnComptoirSansPoseurEstLibre() throws Exception {
        // Also writes a screenshot so one pixel can be checked, and asserts that no untranslated
        // key starting with "lifeticks." appears on screen.
        String vu = Jeu.faire("connecter Pierre", "poser Pierre lifeticks:exchange_station 3 64 0",
                "utiliser Pierre 3 64 0", "tic 1", "ecran target/comptoir.png");
        assertTrue(vu.contains("C'est a toi") && vu.contains("Caisse vide"), vu);
        assertFalse(vu.contains("lifeticks."), vu);
        assertEquals(0xFF2B2B2B, ImageIO.read(new File("target/comptoir.png")).getRGB(234, 65));
        // Places the block directly with no placing player, so the station has no owner and any
        // player may open it.
        Hote.serveur().overworld().setBlock(new BlockPos(-3, 64, 0), ModBlocks.COMPTOIR.get().defaultBlockState(), 3);
        vu = Jeu.faire("connecter Paul", "utiliser Paul -3 64 0", "tic 1", "ecran");
        assertTrue(vu.contains("Sans proprietaire") && !vu.contains("Prive"), vu);
        assertTrue(comptoir(3, 0).estProprietaire(Jeu.joueur("Pierre")));
    }

    @Test
    void unClientNOuvreQuUnComptoirPublic() {
        String vu = Jeu.faire("connecter Anne", "poser Anne lifeticks:exchange_station 0 64 -3",
                "connecter Bruno", "utiliser Bruno 0 64 -3");
        // A new station starts private: a stranger is refused with a message and no menu opens.
        assertTrue(vu.contains("[Bruno barre] Ce comptoir est prive."), vu);
        assertFalse(vu.contains("[ecran] ouvert"), vu);
        assertNull(Jeu.joueur("Bruno").containerMenu);
        // The owner's Prive button switches the mode, after which the same stranger can open it.
        Jeu.faire("jouer Anne", "utiliser Anne 0 64 -3", "tic 1", "bouton Prive", "fermer", "jouer Bruno");
        vu = Jeu.faire("utiliser Bruno 0 64 -3", "tic 1", "ecran");
        assertTrue(vu.contains("[ecran] ouvert: Comptoir d'echange") && vu.contains("Proprietaire : Anne"), vu);
    }

    @Test
    void convertirPaieLaCommissionPuisSuitLaReserve() throws Exception {
        Jeu.faire("connecter Vendeur", "poser Vendeur lifeticks:exchange_station -3 64 -3",
                "utiliser Vendeur -3 64 -3", "tic 1", "bouton Prive", "bouton +10", "fermer", "connecter Acheteur");
        // Converting with zero experience is refused with a message.
        String vu = Jeu.faire("utiliser Acheteur -3 64 -3", "tic 1", "bouton Convertir");
        assertTrue(vu.contains("[Acheteur barre] Tu n'as aucun point d'experience a convertir."), vu);
        int avant = TimeEvents.temps(Jeu.joueur("Acheteur"));
        vu = Jeu.faire("xp Acheteur 30000", "bouton Convertir");
        // 30,000 points add 2,160,000 ticks, which is 30 hours at 20 ticks per second, displayed
        // as one day and 06:00:00.
        assertTrue(vu.contains("[Acheteur] 30000 points d'experience convertis : +1j 06:00:00 de temps."), vu);
        assertEquals(avant + 2_160_000, TimeEvents.temps(Jeu.joueur("Acheteur")));
        List<String> journal = Files.readAllLines(FMLPaths.GAMEDIR.get().resolve("lifeticks-journal.jsonl"));
        // The journal records the rate of 100 used at this reserve level, together with the time
        // gained.
        assertTrue(journal.get(journal.size() - 1).contains("\"taux\":100,\"temps_gagne\":2160000"));
        vu = Jeu.faire("xp Acheteur 1000", "tic 1", "ecran");
        int points = TimeEvents.pointsExperience(Jeu.joueur("Acheteur"));
        // The preview must match the amount actually converted next.
        assertTrue(vu.contains(points + " pts") && vu.contains("84 %") && vu.contains("Commission 10 %")
                && vu.contains("+00:50:24"), vu);
        vu = Jeu.faire("bouton Convertir");
        assertTrue(vu.contains(points + " points d'experience convertis : +00:50:24"), vu);
        // The till holds a tenth of each conversion: 3,000 from the first plus a tenth of the
        // second.
        assertEquals(3000 + points / 10, comptoir(-3, -3).caisse());
        assertEquals(0, TimeEvents.pointsExperience(Jeu.joueur("Acheteur")));
    }

    @Test
    void leProprietaireRegleEtReleveSonComptoir() {
        String vu = Jeu.faire("connecter Gerant", "poser Gerant lifeticks:exchange_station 0 64 2",
                "aller Gerant 0.5 64 0.5 0 -90", "/lifeticks commission 10",
                "aller Gerant 0.5 64 0.5 0 30", "/lifeticks commission 95");
        assertTrue(vu.contains("[Gerant] Vise un comptoir d'echange.") && vu.contains("Commission fixee a 95 %."), vu);
        // The owner raises the commission by 10, then lowers it by 1. The station ends at 99, so
        // the value the command set was capped before the button arithmetic. The Caisse button is
        // not shown to the owner.
        vu = Jeu.faire("utiliser Gerant 0 64 2", "tic 1", "bouton Prive", "bouton +10", "bouton -1", "bouton Caisse");
        assertTrue(vu.contains("? aucun bouton visible et actif ne porte: Caisse"), vu);
        assertEquals(99, comptoir(0, 2).commission());
        // A non-owner's command is refused. His conversion still feeds the owner's till with at
        // least 196 of his 200 points.
        vu = Jeu.faire("connecter Touriste", "aller Touriste 0.5 64 0.5 0 30", "/lifeticks commission 0",
                "xp Touriste 200", "utiliser Touriste 0 64 2", "bouton Convertir");
        assertTrue(vu.contains("[Touriste] Ce comptoir ne t'appartient pas."), vu);
        int caisse = comptoir(0, 2).caisse();
        assertTrue(caisse >= 196, "caisse " + caisse);
        // Collecting moves the whole till into the owner's experience and leaves it at 0.
        vu = Jeu.faire("jouer Gerant", "utiliser Gerant 0 64 2", "tic 1", "bouton Relever " + caisse);
        assertTrue(vu.contains("[Gerant] Caisse relevee : " + caisse + " points d'experience."), vu);
        assertEquals(caisse, TimeEvents.pointsExperience(Jeu.joueur("Gerant")));
        assertEquals(0, comptoir(0, 2).caisse());
    }

    @Test
    void leComptoirSurvitALaSauvegardeEtReprendLAncienneCaisse() {
        Jeu.faire("connecter Sauveur", "poser Sauveur lifeticks:exchange_station 3 64 3",
                "utiliser Sauveur 3 64 3", "tic 1", "bouton Prive", "bouton +10", "fermer");
        comptoir(3, 3).encaisser(1234);
        Jeu.faire("sauver");
        ExchangeStationEntity charge = comptoir(3, 3);
        assertTrue(charge.estProprietaire(Jeu.joueur("Sauveur")));
        assertEquals(ExchangeStationEntity.Mode.PUBLIC, charge.mode());
        assertEquals(10, charge.commission());
        assertEquals(1234, charge.caisse());
        // Re-saves the entity's full tag, then overwrites its Caisse key with a long, as older
        // saves stored it.
        CompoundTag tag = charge.saveWithFullMetadata(Hote.serveur().registryAccess());
        tag.putLong("Caisse", 40_000L);
        charge.loadWithComponents(tag, Hote.serveur().registryAccess());
        // The legacy long values load as 2,000 and 10,000 respectively; any change to the legacy
        // conversion must keep both results.
        assertEquals(2000, charge.caisse());
        tag.putLong("Caisse", 400_000L);
        charge.loadWithComponents(tag, Hote.serveur().registryAccess());
        assertEquals(10_000, charge.caisse());
    }

    @Test
    void leTauxEtLaCommission() {
        // The rate falls as the reserve grows: 100 at 1,728,000 ticks (1 day), 60 at 4 days, 20 at
        // 7 days.
        assertEquals(100, ExchangeStationBlock.tauxDegressif(1_728_000));
        assertEquals(60, ExchangeStationBlock.tauxDegressif(6_912_000));
        assertEquals(20, ExchangeStationBlock.tauxDegressif(12_096_000));
        assertEquals(0, ExchangeStationBlock.commissionDue(250, 15, true, 10_000));
        assertEquals(0, ExchangeStationBlock.commissionDue(250, 0, false, 10_000));
        // 250 at 15 % is 37.5, truncated to 37. The last argument caps it, so a cap of 5 gives 5.
        // A true flag or a 0 % rate give nothing.
        assertEquals(37, ExchangeStationBlock.commissionDue(250, 15, false, 10_000));
        assertEquals(5, ExchangeStationBlock.commissionDue(250, 15, false, 5));
        // At the 60 rate the gain is 60 % of the 7,200 earned at the 100 rate: 4,320.
        assertEquals(7200, ExchangeStationBlock.tempsGagne(100, 10, 1_728_000));
        assertEquals(4320, ExchangeStationBlock.tempsGagne(100, 10, 6_912_000));
    }

    @Test
    void laCaisseEtLaReserveTraversentLaSynchro() {
        Jeu.faire("connecter Mise", "poser Mise lifeticks:exchange_station -3 64 3");
        Jeu.joueur("Mise").setData(ModAttachments.TEMPS.get(), 100_000);
        comptoir(-3, 3).encaisser(9_999);
        Jeu.faire("utiliser Mise -3 64 3", "tic 1");
        ExchangeStationMenu menu = (ExchangeStationMenu) Minecraft.getInstance().player.containerMenu;
        assertEquals(TimeEvents.temps(Jeu.joueur("Mise")), menu.temps());
        // The reserve must exceed 65,535 and have bit 15 set, a value a single 16-bit menu data
        // slot cannot carry, and must still arrive exactly.
        assertTrue(menu.temps() > 65_535 && (menu.temps() & 0x8000) != 0, "temps " + menu.temps());
        assertEquals(9_999, menu.caisse());
    }
}
