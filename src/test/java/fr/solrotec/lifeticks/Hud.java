package fr.solrotec.lifeticks;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;

/** Réglages écrits avant la première image, objets de Mekanism, et ce que montre le compteur. */
final class Hud {

    static final Path REGLAGES = FMLPaths.CONFIGDIR.get().resolve("lifeticks-client.json");

    /** Écrit le fichier de config, ou l'efface si texte est null. */
    static void config(String chemin, String texte) throws IOException {
        Path f = FMLPaths.CONFIGDIR.get().resolve(chemin);
        Files.deleteIfExists(f);
        if (texte != null) {
            Files.createDirectories(f.getParent());
            Files.writeString(f, texte);
        }
    }

    static ItemStack mek(String nom) {
        Jeu.faire();
        return new ItemStack(Registry.register(BuiltInRegistries.ITEM,
                ResourceLocation.fromNamespaceAndPath("mekanism", nom), new Item(new Item.Properties())));
    }

    /** Joue ces lignes, puis rend « x,y texte » de l'image suivante. */
    static String compteur(String... lignes) {
        Jeu.faire(lignes);
        return Jeu.faire("ecran").strip();
    }

    private Hud() {
    }
}
