/*
 * Paints the local player's time counter as a GUI layer, using the value and pause flag pushed in
 * through mettreAJour. Each frame the layer returns early when there is no player, the GUI is
 * hidden, no value has arrived yet, the player is in creative or spectator, or the chat is open.
 * The corner and margins come from a JSON file read once, on the first frame that gets past those
 * checks. HudVoisins then pushes the vertical position away from the corner so other mods'
 * displays stay uncovered.
 */
package fr.solrotec.lifeticks.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.solrotec.lifeticks.TimeEvents;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/**
 * Dessine le compteur de temps du joueur local dans un coin de l'écran,
 * coin et marges réglables par lifeticks-client.json.
 */
@EventBusSubscriber(modid = "lifeticks", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class CompteurHud {

    private static final int VERT = 0x33CD8A;

    private static String coin = "bas-gauche";
    private static int margeX = 4;
    private static int margeY = 4;
    private static boolean configLue = false;

    /**
     * Volatile, so values written from another thread are seen by the render thread; -1 means no
     * value has been received yet and keeps the layer hidden.
     */
    private static volatile int ticks = -1;
    private static volatile boolean pause;

    public static void mettreAJour(int valeur, boolean enPause) {
        ticks = valeur;
        pause = enPause;
    }

    private CompteurHud() {
    }

    @SubscribeEvent
    public static void calques(RegisterGuiLayersEvent evenement) {
        // registerAboveAll places the layer above the other registered GUI layers.
        evenement.registerAboveAll(ResourceLocation.fromNamespaceAndPath("lifeticks", "compteur"),
                CompteurHud::dessiner);
    }

    private static void dessiner(GuiGraphics graphismes, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui || ticks < 0) {
            return;
        }

        // Pas de compteur en créatif ni en spectateur.
        if (mc.player.isCreative() || mc.player.isSpectator()) {
            return;
        }

        // Masqué tant que le tchat est ouvert.
        if (mc.screen instanceof ChatScreen) {
            return;
        }

        lireConfig();

        Component texte = pause
                ? Component.translatable("lifeticks.hud.paused", TimeEvents.formater(ticks))
                : Component.literal(TimeEvents.formater(ticks));
        int largeur = mc.font.width(texte);
        // Any corner ending in "droite" is right-aligned: with a GUI 480 wide, text 40 wide and
        // margeX 4, x = 436; every other value is left-aligned at margeX.
        int x = coin.endsWith("droite") ? graphismes.guiWidth() - largeur - margeX : margeX;
        // Décalage pour ne pas recouvrir ce que d'autres mods affichent dans ce coin.
        int evite = HudVoisins.decalage(mc, coin);
        // Any corner not starting with "haut" is measured from the bottom: GUI height 270, line
        // height 9, margeY 4 and no offset give y = 257.
        int y = coin.startsWith("haut")
                ? margeY + evite
                : graphismes.guiHeight() - mc.font.lineHeight - margeY - evite;

        graphismes.drawString(mc.font, texte, x, y, VERT, true);
    }

    /** Lue une seule fois ; le fichier par défaut est créé s'il manque. */
    private static void lireConfig() {
        if (configLue) {
            return;
        }
        // Set before reading, so a missing or unreadable file is tried only once rather than on
        // every frame.
        configLue = true;
        Path fichier = FMLPaths.CONFIGDIR.get().resolve("lifeticks-client.json");
        try {
            if (!Files.exists(fichier)) {
                // On the run that writes the template, the in-code defaults stay in use and its
                // decalage_mods table is not handed to HudVoisins.
                Files.writeString(fichier, MODELE_CONFIG);
                return;
            }
            JsonObject o = JsonParser.parseString(Files.readString(fichier)).getAsJsonObject();
            // Values assigned before a parse error are kept, because the catch below leaves them
            // as they are.
            if (o.has("coin"))  coin = o.get("coin").getAsString();
            if (o.has("marge_x")) margeX = o.get("marge_x").getAsInt();
            if (o.has("marge_y")) margeY = o.get("marge_y").getAsInt();
            if (o.has("decalage_mods")) {
                HudVoisins.tableDepuisConfig(o.getAsJsonObject("decalage_mods"));
            }
        } catch (Exception ignore) {
            // Un réglage illisible ne doit pas planter le calque : les
            // valeurs par défaut font l'affaire.
        }
    }

    private static final String MODELE_CONFIG = """
        {
          "coin": "bas-gauche",
          "marge_x": 4,
          "marge_y": 4,
          "decalage_mods": {
            "mekanism:jetpack": 2,
            "mekanism:armored_jetpack": 2,
            "mekanism:free_runners": 2,
            "mekanism:armored_free_runners": 2,
            "mekanism:scuba_mask": 1,
            "mekanism:scuba_tank": 2
          }
        }
        """;
}
