/*
 * Checks the echo distiller, which turns fragments, redstone and energy into stored experience.
 * Scenario tests drive it through player scripts and `/lifeticks fe`; the rule tests load a state
 * from a tag with `reglee` and step its tick logic by hand with `travailler`. `etat` prints, in
 * order, energy, progress, stored XP, redstone buffer, fragment slot and redstone slot. `journal`
 * reads the last line of the shared journal file.
 */
package fr.solrotec.lifeticks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hote.Hote;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

class DistillateurTest {

    private static EchoDistillerEntity machine(int x, int y, int z) {
        return (EchoDistillerEntity) Hote.serveur().overworld().getBlockEntity(new BlockPos(x, y, z));
    }

    /**
     * Sends the console command the given number of times, 4,096 FE each time.
     */
    private static String fe(String pos, int fois) {
        String[] lignes = new String[fois];
        Arrays.fill(lignes, "serveur lifeticks fe " + pos + " 4096");
        return Jeu.faire(lignes);
    }

    private static String journal() throws Exception {
        List<String> l = Files.readAllLines(FMLPaths.GAMEDIR.get().resolve("lifeticks-journal.jsonl"));
        return l.get(l.size() - 1);
    }

    private static String etat(EchoDistillerEntity m) {
        return m.energie().getEnergyStored() + " " + m.progres() + " " + m.xpAccumule() + " " + m.tamponRedstone()
                + " " + Journal.pile(m.contenu().getItem(0)) + " " + Journal.pile(m.contenu().getItem(1));
    }

    @Test
    void chaqueEntreeVaDansSaCaseEtLaRedstoneDansLeTampon() {
        String vu = Jeu.faire("connecter Entrees", "poser Entrees lifeticks:echo_distiller 0 64 2",
                "donner Entrees lifeticks:market_registry", "donner Entrees minecraft:amethyst_shard 3",
                "donner Entrees minecraft:redstone 70", "utiliser Entrees 0 64 2",
                "case 29", "case 0", "case 29", "case 29 maj", "case 30 maj", "case 31 maj", "tic 66", "case 32 maj", "tic 2");
        assertTrue(vu.contains("[ecran] ouvert: Distillateur d'echo"), vu);
        // The registry block is refused by the machine and stays in the player's slot 0. Of the 70
        // redstone, 64 end up in the buffer and 6 stay in the redstone slot.
        assertEquals("0 0 0 64 3xminecraft:amethyst_shard 6xminecraft:redstone", etat(machine(0, 64, 2)));
        assertTrue(Jeu.joueur("Entrees").getInventory().getItem(0).is(ModBlocks.REGISTRE_OBJET.get()));
    }

    @Test
    void feRemplitLEnergieDuDistillateurPourUnOperateur() {
        String vu = Jeu.faire("connecter Courant", "poser Courant lifeticks:echo_distiller 2 64 2",
                "poser Courant lifeticks:market_registry 4 64 2", "/lifeticks fe 2 64 2 100",
                "op Courant", "/lifeticks fe 2 64 2 5000", "/lifeticks fe 4 64 2 5000");
        // The command is refused before `op`. Afterwards, a request for 5,000 inserts only 4,096.
        // A block with no energy capability gets a message.
        assertTrue(vu.contains("[Courant] Incorrect argument for command at position 10: lifeticks <--[HERE]\n\n"
                + "[Courant] Insere 4096 FE (4096 / 1000000)\n[Courant] Aucune capacite energie sur ce bloc."), vu);
        // 4,096 stored plus 243 full inserts reach 999,424. The next insert adds only 576 to reach
        // the 1,000,000 cap, and the last one adds 0.
        assertTrue(fe("2 64 2", 245).endsWith("Insere 576 FE (1000000 / 1000000)\n[serveur] Insere 0 FE (1000000 / 1000000)\n"));
        EchoDistillerEntity m = machine(2, 64, 2);
        // The capability returned for a side must be the same storage object the entity holds.
        assertSame(m.energie(), m.getLevel().getCapability(Capabilities.EnergyStorage.BLOCK, m.getBlockPos(), Direction.NORTH));
    }

    @Test
    void unCycleDAmethysteAttendLEnergiePuisVaAuBout() throws Exception {
        Jeu.faire("connecter Distille", "op Distille", "poser Distille lifeticks:echo_distiller -2 64 2",
                "donner Distille minecraft:amethyst_shard 2", "donner Distille minecraft:redstone 4",
                "utiliser Distille -2 64 2", "case 29 maj", "case 30 maj", "tic 4",
                "/lifeticks fe -2 64 2 4096", "/lifeticks fe -2 64 2 904", "tic 60");
        EchoDistillerEntity m = machine(-2, 64, 2);
        // The 5,000 FE pay for 50 steps at 100 FE each. With no energy left, progress waits at 50
        // and nothing is consumed yet.
        assertEquals("0 50 0 4 2xminecraft:amethyst_shard vide", etat(m));
        Jeu.faire("/lifeticks fe -2 64 2 4096", "/lifeticks fe -2 64 2 904", "tic 52");
        // Another 5,000 FE finish the 100 steps, for 10,000 FE per cycle. One cycle uses 1 shard
        // and 2 redstone and yields 25 XP.
        assertEquals("0 0 25 2 1xminecraft:amethyst_shard vide", etat(m));
        assertTrue(journal().contains("\"action\":\"distiller\",\"pos\":\"-2,64,2\",\"objet\":\"1xminecraft:amethyst_shard\","
                + "\"xp\":25,\"xp_reservoir\":25,\"fe_restant\":0,\"redstone_tampon\":2}"), journal());
    }

    @Test
    void unCycleDEchoSeLitALEcranEtSeRecolte() throws Exception {
        String attente = Jeu.faire("connecter Recolte", "op Recolte", "poser Recolte lifeticks:echo_distiller 0 64 -2",
                "donner Recolte minecraft:echo_shard", "donner Recolte minecraft:redstone 4", "utiliser Recolte 0 64 -2",
                "case 29 maj", "case 30 maj", "tic 4", "ecran");
        // Before any energy arrives, the screen shows the echo recipe, the waiting state and an
        // empty till.
        for (String t : List.of("500 XP", "4 redstone · 10 s", "100 000 FE", "En attente d'energie", " 6%", "Caisse vide")) {
            assertTrue(attente.contains(t), t + "\n" + attente);
        }
        fe("0 64 -2", 25);
        // 25 inserts of 4,096 are 102,400 FE. The 100,000 FE cycle leaves 2,400. Collecting gives
        // the player the 500 XP and removes the till button.
        String fin = Jeu.faire("tic 201", "clic 407 111", "ecran", "bouton Relever", "etat Recolte", "tic", "bouton Caisse");
        for (String t : List.of("Relever 500 XP", "Place un fragment a distiller.", "2 400 / 1 000 000 FE",
                "xp: 500 points", "? aucun bouton visible et actif ne porte: Caisse")) {
            assertTrue(fin.contains(t), t + "\n" + fin);
        }
        assertTrue(journal().contains("\"action\":\"distiller.recolte\",\"joueur\":\"Recolte\",\"pos\":\"0,64,-2\",\"xp\":500"));
    }

    @Test
    void toutRevientApresSauvegardeEtToutTombeQuandOnLeCasse() {
        Jeu.faire("connecter Casse", "poser Casse lifeticks:echo_distiller 2 64 -2", "donner Casse minecraft:amethyst_shard 3",
                "donner Casse minecraft:redstone 9", "utiliser Casse 2 64 -2", "case 29 maj", "case 30 maj", "tic 2");
        fe("2 64 -2", 3);
        Jeu.faire("tic 110", "donner Casse minecraft:redstone 5", "case 29 maj");
        EchoDistillerEntity m = machine(2, 64, -2);
        // 12,288 FE pay one full cycle (10,000) and 10 more steps (1,000), leaving 1,288. The 9
        // redstone lose 2 to the cycle, leaving 7 in the buffer.
        assertEquals("1288 10 25 7 2xminecraft:amethyst_shard 5xminecraft:redstone", etat(m));
        Jeu.faire("sauver");
        assertNotSame(m, machine(2, 64, -2));
        // A fresh entity loaded from the save must print the same state.
        assertEquals(etat(m), etat(machine(2, 64, -2)));
        String sol = Jeu.faire("casser Casse 2 64 -2", "sol");
        for (String t : List.of("2 minecraft:amethyst_shard", "5 minecraft:redstone", "1 lifeticks:echo_distiller")) {
            // Breaking drops the stored fragments, redstone and the block at the block's centre.
            assertTrue(sol.contains("2.50 64.50 -1.50: " + t), t + "\n" + sol);
        }
    }

    /** A distiller at x 80 0 in the given state, as its tag loads it. */
    private static EchoDistillerEntity reglee(int x, Item fragment, int redstone, int fe, int xp, int progres) {
        Level niveau = Hote.serveur().overworld();
        BlockPos pos = new BlockPos(x, 80, 0);
        niveau.setBlock(pos, ModBlocks.DISTILLATEUR.get().defaultBlockState(), 3);
        CompoundTag tag = new CompoundTag();
        tag.putInt("Energie", fe);
        tag.putInt("Progres", progres);
        tag.putInt("XpAccumule", xp);
        tag.putInt("TamponRedstone", redstone);
        if (fragment != null) {
            tag.put("Fragments", new ItemStack(fragment, 2).save(Hote.serveur().registryAccess()));
        }
        EchoDistillerEntity m = (EchoDistillerEntity) niveau.getBlockEntity(pos);
        m.loadWithComponents(tag, Hote.serveur().registryAccess());
        return m;
    }

    /**
     * Calls the static tick once per iteration, the same way the level would, and returns progress
     * and remaining energy.
     */
    private static String travailler(EchoDistillerEntity m, int ticks) {
        for (int i = 0; i < ticks; i++) {
            EchoDistillerEntity.travailler(m.getLevel(), m.getBlockPos(), m.getBlockState(), m);
        }
        return m.progres() + " " + m.energie().getEnergyStored();
    }

    @Test
    void peutTravaillerVeutFragmentRedstoneEnergieEtPlaceEtLAvancementAttend() {
        // With no fragment, progress resets to 0 and no energy is spent.
        assertEquals("0 1000", travailler(reglee(10, null, 2, 1000, 0, 40), 3));
        // With too little redstone in the buffer, progress holds at 40 and energy is kept.
        assertEquals("40 1000", travailler(reglee(11, Items.AMETHYST_SHARD, 1, 1000, 0, 40), 3));
        // 150 FE pay for one 100 FE step, then progress holds at 41 with 50 left.
        assertEquals("41 50", travailler(reglee(12, Items.AMETHYST_SHARD, 2, 150, 0, 40), 3));
        // 9,976 + 25 would pass the 10,000 limit, so nothing runs.
        assertEquals("40 1000", travailler(reglee(13, Items.AMETHYST_SHARD, 2, 1000, 9976, 40), 3));
        EchoDistillerEntity autre = reglee(14, Items.AMETHYST_SHARD, 2, 1000, 0, 40);
        autre.contenu().setItem(EchoDistillerEntity.FRAGMENT, new ItemStack(Items.ENDER_PEARL));
        // With an ender pearl in the fragment slot, progress still goes from 40 to 43 while 450 FE
        // are drawn, 150 per step.
        assertEquals("43 550", travailler(autre, 3));
    }

    @Test
    void leReservoirSArreteA10000() {
        EchoDistillerEntity m = reglee(15, Items.AMETHYST_SHARD, 4, 1000, 9975, 99);
        // At progress 99 one 100 FE step completes the cycle, and 9,975 + 25 reaches exactly
        // 10,000. The two remaining steps stop because the store is full.
        assertEquals("0 900", travailler(m, 3));
        assertEquals("10000 2 1xminecraft:amethyst_shard", m.xpAccumule() + " " + m.tamponRedstone() + " "
                + Journal.pile(m.contenu().getItem(EchoDistillerEntity.FRAGMENT)));
    }
}
