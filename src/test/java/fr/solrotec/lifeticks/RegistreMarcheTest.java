/*
 * Checks the overworld's market registry: which shop offers and public counters it lists, and in
 * what order. It must survive a save and drop what is broken or cannot load. Its screen must draw,
 * filter, colour and scroll. Helpers place elite trade stations and exchange counters by console
 * command, then read the registry back as short strings. The world is shared by every test in the
 * JVM, so totals are read from the registry instead of fixed.
 */
package fr.solrotec.lifeticks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.solrotec.lifeticks.client.RegistreScreen;
import hote.Hote;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;

class RegistreMarcheTest {

    private static ServerLevel monde() {
        return Hote.serveur().overworld();
    }

    private static RegistreMarche registre() {
        return RegistreMarche.de(monde());
    }

    /** Une boutique d'élite posée par nom en x 64 0 ; chaque triplet (objet, nombre, prix) remplit un rayon. */
    private static TradeStationEntity boutique(String nom, int x, Object... rayons) {
        Jeu.faire("connecter " + nom, "poser " + nom + " lifeticks:trade_station_elite " + x + " 64 0");
        TradeStationEntity b = (TradeStationEntity) monde().getBlockEntity(new BlockPos(x, 64, 0));
        // Each (item, count, price) triple fills shelf i/3. A wrongly typed element fails its
        // cast.
        for (int i = 0; i < rayons.length; i += 3) {
            b.approvisionner(i / 3, new ItemStack((Item) rayons[i], (int) rayons[i + 1]));
            b.definirPrix(i / 3, (int) rayons[i + 2]);
        }
        return b;
    }

    /**
     * One basculerMode call turns the new counter public, and only public counters are listed.
     */
    private static ExchangeStationEntity comptoir(String nom, int x, int z, int commission, boolean publique) {
        Jeu.faire("poser " + nom + " lifeticks:exchange_station " + x + " 64 " + z);
        ExchangeStationEntity c = (ExchangeStationEntity) monde().getBlockEntity(new BlockPos(x, 64, z));
        c.definirCommission(commission);
        if (publique) c.basculerMode();
        return c;
    }

    /**
     * Each offer of this seller, in registry order, as "count name price lots".
     */
    private static List<String> offres(String vendeur) {
        return registre().offres().stream().filter(o -> o.vendeur().equals(vendeur))
                .map(o -> o.article().getCount() + " " + o.article().getHoverName().getString() + " " + o.prix() + " " + o.lots())
                .toList();
    }

    private static List<String> comptoirs(String proprietaire) {
        return registre().comptoirs().stream().filter(c -> c.proprietaire().equals(proprietaire))
                .map(c -> c.commission() + " %").toList();
    }

    /** Les textes de l'écran, une rangée par hauteur, de gauche à droite. */
    private static List<String> rangees() {
        // The TreeMap orders rows by y from the top. Texts sharing a y are sorted by x and joined
        // with |.
        Map<Integer, List<GuiGraphics.Texte>> parY = new TreeMap<>();
        for (GuiGraphics.Texte t : Minecraft.getInstance().dessiner(null)) {
            parY.computeIfAbsent(t.y(), y -> new ArrayList<>()).add(t);
        }
        return parY.values().stream().map(l -> l.stream().sorted(Comparator.comparingInt(GuiGraphics.Texte::x))
                .map(GuiGraphics.Texte::texte).collect(Collectors.joining("|"))).toList();
    }

    @Test
    void leRegistreSuitLesBoutiquesEtLesComptoirs() {
        // The bread shelf is priced 0 and never listed. Restocking shelf 0 with 2 more diamonds
        // makes 2 lots of 2 at 30.
        TradeStationEntity b = boutique("Vera", 10, Items.DIAMOND, 2, 30, Items.BREAD, 5, 0);
        b.approvisionner(0, new ItemStack(Items.DIAMOND, 2));
        ExchangeStationEntity c = comptoir("Vera", 10, 3, 4, false);
        assertEquals(List.of("2 Diamond 30 2"), offres("Vera"));
        assertEquals(List.of(), comptoirs("Vera"));
        c.basculerMode();
        assertEquals(List.of("4 %"), comptoirs("Vera"));

        // After a save, both lists are unchanged, and the station is looked up again by its
        // position.
        Jeu.faire("sauver");
        assertEquals(List.of("2 Diamond 30 2"), offres("Vera"));
        assertEquals(List.of("4 %"), comptoirs("Vera"));
        b = (TradeStationEntity) monde().getBlockEntity(new BlockPos(10, 64, 0));
        // Two removals empty the diamond shelf. Vera then faces north and down from z 5.5, so the
        // command breaks the counter at z 3, leaving both lists empty.
        b.retirer(0);
        b.retirer(0);
        Jeu.faire("aller Vera 10.5 64 5.5 180 30", "/lifeticks casser");
        assertEquals(List.of(), offres("Vera"));
        assertEquals(List.of(), comptoirs("Vera"));
    }

    @Test
    void consulterLeRegistreOuvreSonEcranEtSeJournalise() throws Exception {
        boutique("Wes", 14, Items.BREAD, 4, 9, Items.BREAD, 8, 15);
        comptoir("Wes", 14, 3, 6, true);
        // Using the placed registry opens its screen. The last log line must then hold its
        // position and the current registry counts.
        String vu = Jeu.faire("poser Wes lifeticks:market_registry 14 64 5", "utiliser Wes 14 64 5");
        assertTrue(vu.contains("[ecran] ouvert: Registre du marche"), vu);
        List<String> journal = Files.readAllLines(FMLPaths.GAMEDIR.get().resolve("lifeticks-journal.jsonl"));
        // Offers left by other tests remain in the shared world, so n comes from the registry.
        int n = registre().offres().size();
        assertTrue(journal.get(journal.size() - 1).endsWith("\"action\":\"registre.consultation\",\"joueur\":\"Wes\","
                + "\"pos\":\"14,64,5\",\"offres\":" + n + ",\"comptoirs\":" + registre().comptoirs().size() + "}"));
        assertTrue(rangees().contains("Registre du marche|" + n + " offres"));
    }

    @Test
    void lEcranMontreChercheEtDefile() throws Exception {
        Object[] rayons = new Object[39];
        for (int i = 0; i < 13; i++) {
            rayons[3 * i] = Items.COAL;
            rayons[3 * i + 1] = 1;
            rayons[3 * i + 2] = i + 1;
        }
        boutique("Xeno", 18, rayons);
        comptoir("Xeno", 18, 3, 9, true);
        // Typing XENO keeps Xeno's 13 offers, so the search ignores case.
        Jeu.faire("poser Xeno lifeticks:market_registry 18 64 5", "utiliser Xeno 18 64 5", "taper XENO");
        List<String> r = rangees();
        int entete = r.indexOf("Prix|Niveaux|Unite|Ecart");
        assertEquals("Registre du marche|13 offres", r.get(0));
        // The median unit price of 1 to 13 is 7. 1 XP gives (1−7)/7 ≈ −86 % at level 0, and 12 XP
        // gives +71 %, enough for level 1's 7 points.
        assertEquals("1 x Coal|Xeno|1 XP|niv 0|1.0/u|-86 %", r.get(entete + 1));
        assertEquals("1 x Coal|Xeno|12 XP|niv 1|12.0/u|+71 %", r.get(entete + 12));
        assertTrue(r.contains("Xeno|9 %"));
        Minecraft mc = Minecraft.getInstance();
        // Running init again at the same size must keep the search and the rows.
        mc.screen.init(mc, mc.screen.width, mc.screen.height);
        assertEquals(r, rangees());

        GuiGraphics.Texte titre = mc.dessiner(Path.of("target/registre.png")).stream()
                .filter(t -> t.texte().equals("Registre du marche")).findFirst().orElseThrow();
        // The pixel just left of the title and 14 below its y must be opaque white.
        assertEquals(0xFFFFFFFF, ImageIO.read(new File("target/registre.png")).getRGB(titre.x() - 1, titre.y() + 14));
        int piste = titre.y() + 37;
        // Each step pairs an input with the price the first row must then show. The wheel and the
        // drag bring 2 XP; the click at piste and key 259 bring back 1 XP.
        for (String[] pas : new String[][] {{"molette -5", "2"}, {"clic 569 " + piste, "1"},
                {"glisser 569 " + (piste + 143), "2"}, {"touche 259", "1"}}) {
            Jeu.faire(pas[0]);
            assertEquals(pas[1] + " XP", rangees().get(entete + 1).split("\\|")[2], pas[0]);
        }
        Jeu.faire("taper q");
        // With no match left, the count reads 0 offre in the singular and the list says Aucune
        // offre.
        assertTrue(rangees().containsAll(List.of("Registre du marche|0 offre", "Aucune offre.")));
    }

    @Test
    void unRegistreCasseEnSurvieSeLaisseAuSol() {
        // Breaking the registry in survival leaves one registry item at the block's centre.
        String sol = Jeu.faire("connecter Yan", "poser Yan lifeticks:market_registry 22 64 5", "casser Yan 22 64 5", "sol");
        assertTrue(sol.contains("22.50 64.50 5.50: 1 lifeticks:market_registry"), sol);
    }

    @Test
    void lesOffresSeRangentParObjetPuisPrixEtLesComptoirsParCommission() {
        // Offers sort by item first, Apple before Bread, then by price. Counters sort by rising
        // commission, with the non-public 1 % one left out.
        boutique("Zoe", 26, Items.BREAD, 2, 9, Items.APPLE, 1, 40, Items.BREAD, 1, 3);
        comptoir("Zoe", 26, 3, 8, true);
        comptoir("Zoe", 28, 3, 3, true);
        comptoir("Zoe", 30, 3, 1, false);
        assertEquals(List.of("1 Apple 40 1", "1 Bread 3 1", "2 Bread 9 1"), offres("Zoe"));
        assertEquals(List.of("3 %", "8 %"), comptoirs("Zoe"));
    }

    @Test
    void lEcartSeMesureALaMedianeDuPrixUnitaire() {
        Jeu.faire("connecter Abel");
        // Emerald unit prices 2, 5, 3 and 9 have a median of 4, giving −50, +25, −25 and +125 %.
        // Gold at 2, 3 and 5 has a median of 3, giving −33, 0 and +67 %.
        RegistreScreen.ouvrir(List.of(
                new RegistreMarche.Offre(new ItemStack(Items.EMERALD, 1), 2, 1, "A"),
                new RegistreMarche.Offre(new ItemStack(Items.EMERALD, 1), 5, 1, "A"),
                new RegistreMarche.Offre(new ItemStack(Items.EMERALD, 2), 6, 1, "A"),
                new RegistreMarche.Offre(new ItemStack(Items.EMERALD, 3), 27, 1, "A"),
                new RegistreMarche.Offre(new ItemStack(Items.GOLD_INGOT, 1), 2, 1, "A"),
                new RegistreMarche.Offre(new ItemStack(Items.GOLD_INGOT, 1), 3, 1, "A"),
                new RegistreMarche.Offre(new ItemStack(Items.GOLD_INGOT, 1), 5, 1, "A")), List.of());
        // The colour marks the sign: green below the median, red above it, grey exactly on it.
        List<String> ecarts = Minecraft.getInstance().dessiner(null).stream().filter(t -> t.texte().endsWith(" %"))
                .map(t -> t.texte() + (t.couleur() == 0xFF33CD8A ? " vert" : t.couleur() == 0xFFD05050 ? " rouge" : " gris"))
                .toList();
        assertEquals(List.of("-50 % vert", "+25 % rouge", "-25 % vert", "+125 % rouge",
                "-33 % vert", "0 % gris", "+67 % rouge"), ecarts);
    }

    @Test
    void uneOffreDontLObjetADisparuTombeAuChargement() {
        Jeu.faire("connecter Ugo");
        // Marking the data dirty makes the save hold the registry tag, which is edited before the
        // next save reloads it.
        registre().setDirty();
        CompoundTag tag = monde().getDataStorage().sauver().get("lifeticks_registre");
        for (String id : List.of("minecraft:apple", "lifeticks:disparu")) {
            CompoundTag offre = new CompoundTag();
            CompoundTag article = new CompoundTag();
            article.putString("id", id);
            article.putInt("count", 3);
            // The two ids have lengths 15 and 17, so each entry gets its own key.
            offre.putString("Cle", "minecraft:overworld@" + id.length());
            offre.put("Article", article);
            offre.putInt("Prix", 7);
            offre.putInt("Lots", 1);
            offre.putString("Vendeur", "Ugo");
            tag.getList("Boutiques", 10).add(offre);
        }
        Jeu.faire("sauver");
        // The offer whose item id is not registered is dropped on load, and the apple offer stays.
        assertEquals(List.of("3 Apple 7 1"), offres("Ugo"));
    }
}
