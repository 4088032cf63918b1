/*
 * Drives trade stations end to end through scripted player sessions, plus a few direct calls on a
 * detached entity. Each scenario places a station at its own x coordinate, so `en` can reach that
 * station's entity later without clashing with other tests. The session scripts cover the menu
 * layout for each tier and role, stocking and withdrawing lots, setting prices, buying with
 * experience, overflow drops, breaking the block, operator simulation and save/load. The final
 * test checks the shelf rules directly on an entity that is built outside any world.
 */
package fr.solrotec.lifeticks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hote.Hote;

import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class BoutiqueTest {

    /**
     * Every station in these scenarios sits at y 64, z 2, so x alone identifies it. The cast
     * assumes a station is still there, and after the block is broken the lookup returns null,
     * which is what the breaking test asserts.
     */
    private static TradeStationEntity en(int x) {
        return (TradeStationEntity) Hote.serveur().overworld().getBlockEntity(new BlockPos(x, 64, 2));
    }

    /**
     * Builds a base-tier entity at the origin with no level attached. The rule tests use it to
     * call entity methods without going through the menu or the network.
     */
    private static TradeStationEntity neuve() {
        return new TradeStationEntity(BlockPos.ZERO, ModBlocks.BOUTIQUES.get(Palier.BASE).get().defaultBlockState());
    }

    /**
     * Counts every stack of the item across all container slots of the player's inventory, not
     * only the hotbar, so it can be compared with exact totals.
     */
    private static int compte(String nom, net.minecraft.world.item.Item objet) {
        Inventory inv = Jeu.joueur(nom).getInventory();
        int n = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (inv.getItem(i).is(objet)) n += inv.getItem(i).getCount();
        }
        return n;
    }

    @Test
    void lEcranSuitLePalierEtLeRole() {
        // The owner opens a base station he placed himself. The screen must offer owner-only
        // buttons and no buy button.
        String vu = Jeu.faire("connecter Ouvreur", "connecter Passant", "poser Ouvreur lifeticks:trade_station 10 64 2",
                "aller Ouvreur 10.5 64 0.5", "jouer Ouvreur", "utiliser Ouvreur 10 64 2", "tic 1", "ecran");
        assertTrue(vu.contains("ouvert: Boutique\n") && vu.contains("C'est a toi") && vu.contains("Approvisionner")
                && vu.contains("Retirer") && vu.contains("Fixer") && vu.contains("Caisse vide") && !vu.contains("Acheter"), vu);
        // 3 shelves, 1 deposit slot and the player's 36 inventory slots; `reglesDesRayons` shows
        // that base shelves end at index 2, and the other scenarios use index 3 as the deposit.
        assertEquals(3 + 1 + 36, Jeu.joueur("Ouvreur").containerMenu.slots.size());
        vu = Jeu.faire("poser Ouvreur lifeticks:trade_station_elite 12 64 2", "jouer Passant",
                "aller Passant 12.5 64 0.5", "utiliser Passant 12 64 2", "tic 1", "ecran");
        assertTrue(vu.contains("ouvert: Boutique d'elite") && vu.contains("Proprietaire : Ouvreur") && vu.contains("Acheter")
                && !vu.contains("Approvisionner") && !vu.contains("Fixer"), vu);
        // The elite tier has 18 shelves, so the menu grows to 18 + 1 + 36 slots. The `depot()`
        // slot of an elite station is index 18, as the save test shows.
        assertEquals(18 + 1 + 36, Jeu.joueur("Passant").containerMenu.slots.size());
    }

    @Test
    void leProprietaireGarnitSesRayonsLeClientNon() {
        // A right-click takes half of the 8 apples. Each half is then dropped onto shelf 0, which
        // is why shelf 0 ends up with two lots of 4 apples.
        Jeu.faire("connecter Stockeur", "connecter Curieux", "jouer Stockeur", "poser Stockeur lifeticks:trade_station 30 64 2",
                "aller Stockeur 30.5 64 0.5", "donner Stockeur minecraft:apple 8", "donner Stockeur minecraft:bread 3",
                "donner Stockeur minecraft:coal 5", "utiliser Stockeur 30 64 2", "tic 1", "case 31 droit", "case 0", "case 31", "case 0");
        TradeStationEntity b = en(30);
        assertEquals(2, b.lots(0));
        String vu = Jeu.faire("case 32", "case 0");
        // A shelf only takes the article it already holds. The rejected bread stays on the cursor
        // instead of being lost.
        assertTrue(vu.contains("[Stockeur barre] Ce rayon porte un autre article."), vu);
        assertTrue(Jeu.joueur("Stockeur").containerMenu.getCarried().is(Items.BREAD));
        // Bread placed in the deposit moves to the first free shelf when Approvisionner is
        // pressed, leaving the deposit empty.
        Jeu.faire("case 3", "bouton Approvisionner");
        assertTrue(b.article(1).is(Items.BREAD) && b.lots(1) == 1 && b.contenu().getItem(3).isEmpty());
        // A shift-click from the inventory sends coal to the deposit, not to a shelf.
        Jeu.faire("case 33 maj");
        assertTrue(b.contenu().getItem(3).is(Items.COAL));
        // Retirer takes one lot of 4 apples off the selected shelf and gives it back to the owner.
        // Closing the menu hands back what is left in the deposit, which restores all 5 coal.
        Jeu.faire("case 0", "tic 1", "bouton Retirer", "fermer");
        assertEquals(1, b.lots(0));
        assertEquals(4, compte("Stockeur", Items.APPLE));
        assertEquals(5, compte("Stockeur", Items.COAL));
        assertTrue(b.contenu().getItem(3).isEmpty());
        // A customer's clicks change nothing. The deposit stays empty, both lot counts are kept,
        // and the customer's coal stays on his cursor.
        Jeu.faire("jouer Curieux", "aller Curieux 30.5 64 4", "donner Curieux minecraft:coal 2",
                "utiliser Curieux 30 64 2", "tic 1", "case 31", "case 3", "case 1", "case 0 maj");
        assertTrue(b.contenu().getItem(3).isEmpty() && b.lots(0) == 1 && b.lots(1) == 1);
        assertTrue(Jeu.joueur("Curieux").containerMenu.getCarried().is(Items.COAL));
    }

    @Test
    void seulLeProprietaireProcheFixeUnPrix() {
        // The typed text is filtered before it becomes a price: "12a3-4567" keeps its digits and
        // stops at five of them, giving 12345.
        Jeu.faire("connecter Fixeur", "connecter Tricheur", "jouer Fixeur", "poser Fixeur lifeticks:trade_station 50 64 2",
                "aller Fixeur 50.5 64 0.5", "utiliser Fixeur 50 64 2", "tic 1", "clic 280 203", "taper 12a3-4567");
        TradeStationEntity b = en(50);
        String vu = Jeu.faire("ecran", "touche 257");
        // The owner sees the filtered text on screen as well as in the stored price.
        assertTrue(vu.contains("244,200 12345\n"), vu);
        assertEquals(12345, b.prix(0));
        // 99999 passes the five-digit limit but is then clamped to 32767.
        Jeu.faire("case 2", "tic 1", "clic 280 203", "taper 99999", "bouton Fixer");
        assertEquals(32767, b.prix(2));
        // A customer can type into the price field, but the price of shelf 1 must stay 0.
        Jeu.faire("fermer", "jouer Tricheur", "aller Tricheur 50.5 64 4", "utiliser Tricheur 50 64 2", "tic 1",
                "clic 280 203", "taper 5", "touche 257");
        // Sends the price packet directly, skipping the screen, to show that the server itself
        // refuses a non-owner.
        PacketDistributor.sendToServer(new ModReseau.DefinirPrix(new BlockPos(50, 64, 2), 1, 5));
        // Moves the owner far enough away that even his own packet is refused.
        Jeu.faire("jouer Fixeur", "aller Fixeur 50.5 64 11");
        PacketDistributor.sendToServer(new ModReseau.DefinirPrix(new BlockPos(50, 64, 2), 1, 6));
        assertEquals(List.of(12345, 0, 32767), List.of(b.prix(0), b.prix(1), b.prix(2)));
    }

    @Test
    void leClientAchetePourSonXpEtLeProprietaireReleve() {
        // The merchant stocks shelf 0 with two lots of 2 diamonds and sets its price to 30 points.
        Jeu.faire("connecter Marchand", "connecter Acheteur", "jouer Marchand", "poser Marchand lifeticks:trade_station 70 64 2",
                "aller Marchand 70.5 64 0.5", "donner Marchand minecraft:diamond 4", "utiliser Marchand 70 64 2", "tic 1",
                "case 31 droit", "case 0", "case 31", "case 0", "clic 280 203", "taper 30", "touche 257", "tic 1");
        TradeStationEntity b = en(70);
        // A raw button click with id 0 from the owner must leave both lots on the shelf.
        Minecraft.getInstance().gameMode.handleInventoryButtonClick(Jeu.joueur("Marchand").containerMenu.containerId, 0);
        assertEquals(2, b.lots(0));
        // With 40 points the first purchase costs 30 and leaves 10. The second purchase is
        // refused, and the message gives the shortfall as 30 − 10 = 20.
        String vu = Jeu.faire("fermer", "jouer Acheteur", "xp Acheteur 40", "aller Acheteur 70.5 64 4",
                "utiliser Acheteur 70 64 2", "tic 1", "case 0", "tic 1", "bouton Acheter", "bouton Acheter");
        assertTrue(vu.contains("[Acheteur barre] Achete pour 30 points d'experience.\n"
                + "[Acheteur barre] Il te manque 20 points d'experience."), vu);
        assertEquals(10, TimeEvents.pointsExperience(Jeu.joueur("Acheteur")));
        assertEquals(2, compte("Acheteur", Items.DIAMOND));
        assertEquals(30, b.caisse());
        // 2 + 2301 diamonds already in hand, plus 2 bought, make 2305, one more than 36 slots × 64
        // = 2304. The surplus diamond must drop at the buyer's z of 4. The second purchase fails
        // because the shelf has no lots left.
        vu = Jeu.faire("donner Acheteur minecraft:diamond 2301", "xp Acheteur 30", "tic 1", "bouton Acheter", "bouton Acheter");
        assertTrue(vu.contains("[Acheteur barre] Cet article n'est pas en vente."), vu);
        List<Level.Lache> sol = Hote.serveur().overworld().sol();
        Level.Lache tombe = sol.get(sol.size() - 1);
        assertTrue(tombe.pile().is(Items.DIAMOND) && tombe.pile().getCount() == 1 && tombe.position().z == 4, tombe.toString());
        assertEquals(2304, compte("Acheteur", Items.DIAMOND));
        // Each purchase adds its price to the till: 30 + 30 = 60.
        assertEquals(60, b.caisse());
        vu = Jeu.faire("fermer", "jouer Marchand", "utiliser Marchand 70 64 2", "tic 1", "bouton Relever 60");
        // Relever moves the whole till into the owner's experience and resets it to 0.
        assertTrue(vu.contains("[Marchand] Recette relevee : 60 points d'experience."), vu);
        assertEquals(60, Jeu.joueur("Marchand").totalExperience);
        assertEquals(0, b.caisse());
    }

    @Test
    void unInventairePresquePleinGardeCeQuiNEntrePasAuSol() {
        // Gives 61 apples and 2240 diamonds, which fill 35 stacks of 64, so the inventory is
        // nearly full.
        Jeu.faire("connecter Comble", "jouer Comble", "poser Comble lifeticks:trade_station 150 64 2",
                "aller Comble 150.5 64 0.5", "donner Comble minecraft:apple 8", "utiliser Comble 150 64 2", "tic 1",
                "case 31", "case 0", "donner Comble minecraft:apple 61", "donner Comble minecraft:diamond 2240",
                "case 0", "tic 1", "bouton Retirer");
        // Retirer brought 61 + 8 = 69 apples, so 3 fit and 5 dropped. Shrinking the stack by 3
        // leaves 61, which makes room for exactly 3 more.
        Jeu.joueur("Comble").getInventory().getItem(0).shrink(3);
        // Puts 8 apples straight into the deposit. On close, 3 of them fit and the other 5 drop,
        // which gives the two drops of 5 and a full stack of 64.
        en(150).contenu().setItem(3, new ItemStack(Items.APPLE, 8));
        Jeu.faire("fermer");
        List<Level.Lache> sol = Hote.serveur().overworld().sol();
        assertEquals(List.of(5, 5), sol.subList(sol.size() - 2, sol.size()).stream().map(l -> l.pile().getCount()).toList());
        assertEquals(64, compte("Comble", Items.APPLE));
    }

    @Test
    void casserRendLeBlocSeulementVide() {
        // Places an elite station and an exchange station, then turns the player to look at the
        // first one for the command.
        Jeu.faire("connecter Repreneur", "jouer Repreneur", "poser Repreneur lifeticks:trade_station_elite 90 64 2",
                "poser Repreneur lifeticks:exchange_station 92 64 2", "aller Repreneur 90.5 64 0.5 0 30");
        // While a shelf holds stock the command must refuse to hand back the block.
        en(90).approvisionner(4, new ItemStack(Items.GOLD_INGOT, 8));
        String vu = Jeu.faire("/lifeticks casser");
        assertTrue(vu.contains("[Repreneur] Vide le rayon et releve la recette avant de la reprendre."), vu);
        vu = Jeu.faire("utiliser Repreneur 90 64 2", "tic 1", "case 4", "tic 1", "bouton Retirer", "fermer",
                "/lifeticks casser", "aller Repreneur 92.5 64 0.5 0 30", "/lifeticks casser");
        // Splitting on the success message gives 3 pieces only when it appeared exactly twice:
        // once for the emptied station and once for the exchange station.
        assertEquals(3, vu.split("\\[Repreneur\\] Bloc recupere\\.").length, vu);
        assertNull(en(90));
        assertEquals(1, compte("Repreneur", ModBlocks.BOUTIQUES_OBJETS.get(Palier.ELITE).get()));
        assertEquals(1, compte("Repreneur", ModBlocks.COMPTOIR_OBJET.get()));
        assertEquals(8, compte("Repreneur", Items.GOLD_INGOT));
    }

    @Test
    void simulerAchetePourUnOperateurSeulement() throws Exception {
        // The shelf is stocked with two lots of 3 coal and priced at 12 directly on the entity,
        // without using the menu.
        Jeu.faire("connecter Simulant", "jouer Simulant", "poser Simulant lifeticks:trade_station 110 64 2");
        TradeStationEntity b = en(110);
        b.approvisionner(1, new ItemStack(Items.COAL, 3));
        b.approvisionner(1, new ItemStack(Items.COAL, 3));
        b.definirPrix(1, 12);
        // The same command fails for the non-operator player and runs from the server console.
        String vu = Jeu.faire("/lifeticks simuler 110 64 2 1 100", "serveur lifeticks simuler 110 64 2 1 100");
        assertTrue(vu.contains("[Simulant] Incorrect argument"), vu);
        // The simulation must take one lot, put 12 in the till and charge exactly the price in
        // experience; the test only checks the difference between the two XP values.
        Matcher m = Pattern.compile("\\[serveur\\] article 1 \\(3xminecraft:coal\\)  \\|  XP (\\d+) -> (\\d+)  \\|  "
                + "lots 2 -> 1  \\|  caisse 0 -> 12  \\|  recu: 3xminecraft:coal").matcher(vu);
        assertTrue(m.find() && Integer.parseInt(m.group(1)) - Integer.parseInt(m.group(2)) == 12, vu);
        // The journal must frame the simulation: a start line three lines from the end and an end
        // line last.
        List<String> journal = Files.readAllLines(FMLPaths.GAMEDIR.get().resolve("lifeticks-journal.jsonl"));
        assertTrue(journal.get(journal.size() - 3).contains("\"action\":\"simulation.debut\""));
        assertTrue(journal.get(journal.size() - 1).contains("\"action\":\"simulation.fin\""));
    }

    @Test
    void laBoutiqueSurvitALaSauvegardeEtLitLAncienFormat() {
        Jeu.faire("connecter Gardien", "poser Gardien lifeticks:trade_station_elite 130 64 2");
        TradeStationEntity b = en(130);
        b.approvisionner(0, new ItemStack(Items.APPLE, 4));
        b.approvisionner(0, new ItemStack(Items.APPLE, 4));
        b.approvisionner(17, new ItemStack(Items.BREAD, 2));
        b.definirPrix(0, 25);
        b.definirPrix(17, 7);
        // One of the two apple lots is sold, leaving one lot and 25 in the till to be saved.
        b.vendre(0);
        b.contenu().setItem(b.depot(), new ItemStack(Items.COAL, 5));
        Jeu.faire("sauver");
        // Saving replaces the entity, so `r` must be a new object that reloaded every field. That
        // includes the owner's name, each shelf's article, price and lot count, the till and the
        // deposit slot.
        TradeStationEntity r = en(130);
        assertTrue(r != b && r.estProprietaire(Jeu.joueur("Gardien")) && r.nomProprietaire().equals("Gardien"));
        assertTrue(r.article(0).is(Items.APPLE) && r.article(0).getCount() == 4 && r.article(17).is(Items.BREAD));
        assertEquals(List.of(25, 1, 7, 1, 25), List.of(r.prix(0), r.lots(0), r.prix(17), r.lots(17), r.caisse()));
        assertTrue(r.contenu().getItem(18).is(Items.COAL) && r.contenu().getItem(18).getCount() == 5);
        // Builds a tag in the older single-shelf layout, with top-level Prix, Lots and Marchandise
        // keys. The test checks that it loads into shelf 0.
        CompoundTag ancien = new CompoundTag();
        ancien.putInt("Prix", 15);
        ancien.putInt("Lots", 4);
        CompoundTag marchandise = new CompoundTag();
        marchandise.putString("id", "minecraft:emerald");
        marchandise.putInt("count", 2);
        ancien.put("Marchandise", marchandise);
        TradeStationEntity vieille = neuve();
        vieille.loadWithComponents(ancien, Hote.serveur().registryAccess());
        assertTrue(vieille.article(0).is(Items.EMERALD) && vieille.article(0).getCount() == 2);
        // The old layout has no other shelves, so shelf 1 must load with no lots.
        assertEquals(List.of(15, 4, 0), List.of(vieille.prix(0), vieille.lots(0), vieille.lots(1)));
    }

    @Test
    void reglesDesRayons() {
        // Runs an empty script so the game is ready before entities are built.
        Jeu.faire();
        TradeStationEntity b = neuve();
        ItemStack pommes = new ItemStack(Items.APPLE, 4);
        b.approvisionner(0, new ItemStack(Items.BREAD, 2));
        // Shelf 1 accepts the apples. Shelf 0 already holds bread, index 3 is beyond the three
        // base shelves, and an empty stack is never accepted.
        assertTrue(b.accepte(1, pommes) && !b.accepte(0, pommes) && !b.accepte(3, pommes) && !b.accepte(1, ItemStack.EMPTY));
        // `emplacementPour` searches from the given index for the first shelf that accepts the
        // stack: starting at 0, bread blocks shelf 0, so the apples go to shelf 1.
        assertEquals(1, b.emplacementPour(0, pommes));
        b.approvisionner(1, pommes);
        // A stocked shelf accepts only the same article with the same count: 4 apples are
        // accepted, 3 are not.
        assertTrue(b.accepte(1, pommes) && !b.accepte(1, new ItemStack(Items.APPLE, 3)));
        assertEquals(1, b.emplacementPour(0, pommes));
        // Starting the search at 2 skips the matching shelf 1 and picks the empty shelf 2.
        assertEquals(2, b.emplacementPour(2, pommes));
        assertEquals(2, b.emplacementPour(0, new ItemStack(Items.COAL)));
        b.approvisionner(2, new ItemStack(Items.COAL));
        assertEquals(-1, b.emplacementPour(0, new ItemStack(Items.IRON_INGOT)));
        // With every shelf taken, an unmatched item and a wrong-sized stack both get −1.
        assertEquals(-1, b.emplacementPour(1, new ItemStack(Items.APPLE, 3)));

        // A shelf whose price is still 0 sells nothing.
        assertTrue(b.vendre(1).isEmpty());
        b.definirPrix(1, 5);
        // Selling hands over the full 4 apples, clears the shelf, drops its lots to 0 and adds the
        // price of 5 to the till. Selling the now-empty shelf again changes nothing.
        ItemStack vendu = b.vendre(1);
        assertTrue(vendu.is(Items.APPLE) && vendu.getCount() == 4 && b.article(1).isEmpty());
        assertEquals(List.of(0, 5), List.of(b.lots(1), b.caisse()));
        assertTrue(b.vendre(1).isEmpty());
        assertEquals(5, b.caisse());

        // A negative price is raised to 0, and 40000 is lowered to 32767. An index outside the
        // three shelves stores nothing, so it reads back as 0.
        b.definirPrix(0, -5);
        b.definirPrix(2, 40000);
        b.definirPrix(3, 9);
        assertEquals(List.of(0, 32767, 0), List.of(b.prix(0), b.prix(2), b.prix(3)));

        TradeStationEntity c = neuve();
        assertTrue(c.vide());
        c.approvisionner(2, pommes);
        // Clearing the shelf's item slot by hand is not enough to make the station count as empty
        // again.
        c.contenu().setItem(2, ItemStack.EMPTY);
        assertFalse(c.vide());
    }
}
