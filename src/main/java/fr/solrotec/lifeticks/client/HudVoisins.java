package fr.solrotec.lifeticks.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Sait si la fiole est repoussée par le HUD de Mekanism, qui affiche des indications
 * dans un coin du bas de l'écran selon l'équipement porté. Le calcul se fait à partir
 * de la config client de Mekanism, lue sur le disque.
 *
 * <p>On n'importe pas ses classes : si le mod est absent, rien ne se passe.
 */
final class HudVoisins {

    /**
     * Two lines, the count given to most items in the default table below.
     */
    private static final int LIGNES_HABITUELLES = 2;

    /** La config n'est lue qu'une fois, jusqu'à ce que {@link #oublier()} soit appelé. */
    private static boolean lu = false;

    private static boolean mekanismPresent = false;
    private static boolean mekActif = true;
    /** Indications de Mekanism à droite ? Dans ce cas le coin du bas-gauche n'est pas concerné. */
    private static boolean mekADroite = false;
    /** Échelle des lignes du HUD de Mekanism. */
    private static float mekEchelle = 0.6f;

    /**
     * Objets qui affichent une indication dans le HUD de Mekanism, et sur combien de lignes.
     *
     * <p>Table par défaut, remplacée par celle de la config de ce mod si elle en donne une.
     */
    private static Map<String, Integer> lignesParObjet = defauts();

    private static Map<String, Integer> defauts() {
        Map<String, Integer> m = new LinkedHashMap<>();
        m.put("mekanism:jetpack", LIGNES_HABITUELLES);
        m.put("mekanism:armored_jetpack", LIGNES_HABITUELLES);
        m.put("mekanism:free_runners", LIGNES_HABITUELLES);
        m.put("mekanism:armored_free_runners", LIGNES_HABITUELLES);
        m.put("mekanism:scuba_mask", 1);
        m.put("mekanism:scuba_tank", LIGNES_HABITUELLES);
        return m;
    }

    /**
     * À combien de pixels la fiole doit-elle être repoussée dans ce coin ?
     *
     * <p>Chaque équipement porté donne ses lignes, et on les ajoute.
     */
    static int decalage(Minecraft mc, String coin) {
        lire();
        if (!mekanismPresent || !mekActif) return 0;
        // Only corners whose name starts with "bas" can meet Mekanism's lines; any other corner
        // gives 0.
        if (!coin.startsWith("bas")) return 0;
        // Les indications suivent les préférences de Mekanism, pas le coin où s'accroche
        // la fiole : elles ne gênent que si les deux sont du même côté.
        boolean nousADroite = coin.endsWith("droite");
        // Any bottom corner not ending in "droite" counts as left, so it clashes only when reverse
        // is false.
        if (nousADroite != mekADroite) return 0;
        if (mc.player == null) return 0;

        int lignes = 0;
        for (EquipmentSlot emplacement : EquipmentSlot.values()) {
            ItemStack pile = mc.player.getItemBySlot(emplacement);
            if (pile.isEmpty()) continue;
            String id = BuiltInRegistries.ITEM.getKey(pile.getItem()).toString();
            // Every slot is summed, held hands included; an id absent from the table adds nothing.
            lignes += lignesParObjet.getOrDefault(id, 0);
        }
        if (lignes == 0) return 0;
        // Deux pixels de marge sous les lignes.
        return Math.round(lignes * mc.font.lineHeight * mekEchelle) + 2;
    }

    /** Oublie les préférences lues, pour qu'un changement de config en cours de partie soit repris. */
    static void oublier() {
        lu = false;
    }

    /** Relit la config de Mekanism sur le disque, si le mod est chargé. */
    private static void lire() {
        if (lu) return;
        // Set before reading, so a failed or missing config is not retried every frame until
        // oublier() is called.
        lu = true;

        mekanismPresent = ModList.get().isLoaded("mekanism");
        if (!mekanismPresent) return;

        lireConfigMekanism();
    }

    private static void lireConfigMekanism() {
        Path fichier = FMLPaths.CONFIGDIR.get().resolve("Mekanism").resolve("client.toml");
        try {
            // Without the file the current values stay: enabled, left side, scale 0.6 at first.
            if (!Files.exists(fichier)) return;
            // Un lecteur ligne à ligne suffit, sans embarquer une librairie toml.
            boolean dansHud = false;
            for (String brut : Files.readAllLines(fichier)) {
                String ligne = brut.trim();
                if (ligne.startsWith("#")) continue;
                if (ligne.startsWith("[")) {
                    // Only keys under the exact header "[hud]" are read; any other header closes
                    // the section.
                    dansHud = ligne.equals("[hud]");
                    continue;
                }
                if (!dansHud) continue;

                int egal = ligne.indexOf('=');
                if (egal < 0) continue;
                String cle = ligne.substring(0, egal).trim();
                String valeur = ligne.substring(egal + 1).trim();
                switch (cle) {
                    // Anything but "true", ignoring case, reads as false.
                    case "enabled" -> mekActif = Boolean.parseBoolean(valeur);
                    case "reverse" -> mekADroite = Boolean.parseBoolean(valeur);
                    // A scale that does not parse throws and ends the whole read, keeping keys
                    // already read.
                    case "scale" -> mekEchelle = Float.parseFloat(valeur);
                    default -> { }
                }
            }
        } catch (Exception ignored) {
            // Une config illisible ne doit pas empêcher la fiole de se dessiner.
        }
    }

    /**
     * Applique la table d'objets lue dans la config de ce mod, si elle existe.
     *
     * <p>Si aucune entrée valable n'en sort, la table en place est gardée.
     */
    static void tableDepuisConfig(JsonObject objet) {
        if (objet == null) return;
        Map<String, Integer> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : objet.entrySet()) {
            try {
                // Each entry is tried on its own, so a non-numeric value drops only that entry.
                m.put(e.getKey(), e.getValue().getAsInt());
            } catch (Exception ignored) {
                // Une valeur abîmée est ignorée, les autres servent.
            }
        }
        // A valid table replaces the current one outright, with no merge into the defaults.
        if (!m.isEmpty()) lignesParObjet = m;
    }

    private HudVoisins() {
    }
}
