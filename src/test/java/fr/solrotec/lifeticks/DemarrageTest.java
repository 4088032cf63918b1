/*
 * Checks that loading the mod registers everything it needs: blocks and their items, block
 * entities, menus, creative tab order, attachments, packets, the energy capability, the command
 * root, screens and the HUD layer. It also checks a newly connected player's starting state. The
 * helper `du` reduces a registry to the paths under the mod's namespace.
 */
package fr.solrotec.lifeticks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hote.Hote;
import hote.Paquets;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;

class DemarrageTest {

    private static final List<String> BLOCS = List.of("exchange_station", "trade_station",
            "trade_station_netherite", "trade_station_elite", "market_registry", "echo_distiller");

    private static Set<String> du(Registry<?> registre) {
        return registre.keySet().stream().filter(id -> id.getNamespace().equals("lifeticks"))
                .map(ResourceLocation::getPath).collect(Collectors.toSet());
    }

    @Test
    void leChargementInscritToutLeMod() {
        Jeu.faire();
        assertEquals(Set.copyOf(BLOCS), du(BuiltInRegistries.BLOCK));
        for (String nom : BLOCS) {
            assertTrue(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("lifeticks", nom)) instanceof BlockItem, nom);
        }
        Set<String> stations = Set.of("exchange_station", "trade_station", "echo_distiller");
        assertEquals(stations, du(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(stations, du(BuiltInRegistries.MENU));
        // The creative tab must list the items in the same order as `BLOCS`, not just the same
        // set.
        assertEquals(BLOCS, ModBlocks.ONGLET.get().getDisplayItems().stream()
                .map(pile -> BuiltInRegistries.ITEM.getKey(pile.getItem()).getPath()).toList());
        assertEquals(Set.of("temps", "annonce", "gracie", "grace_lue"), du(NeoForgeRegistries.ATTACHMENT_TYPES));
        assertEquals(Set.of("definir_prix", "ouvrir_registre", "sync_temps"),
                Paquets.toutes().stream().map(p -> p.type().id().getPath()).collect(Collectors.toSet()));
        assertTrue(Capabilities.EnergyStorage.BLOCK.estFourni(ModBlocks.DISTILLATEUR_ENTITE.get()));
        assertTrue(Hote.serveur().getCommands().getDispatcher().getRoot().getChildren().stream()
                .anyMatch(n -> n.getName().equals("lifeticks")));
        assertTrue(MenuScreens.aUnEcran(ModMenus.COMPTOIR.get()) && MenuScreens.aUnEcran(ModMenus.BOUTIQUE.get())
                && MenuScreens.aUnEcran(ModMenus.DISTILLATEUR.get()));
        assertTrue(Minecraft.getInstance().calques().containsKey(ResourceLocation.fromNamespaceAndPath("lifeticks", "compteur")));
    }

    @Test
    void unJoueurQuiSeConnecteVitEnSurvieAvecSaReserve() {
        String etat = Jeu.faire("connecter Proprio", "tic 20", "etat Proprio");
        // 20 ticks after connecting the reserve is 1,728,000 − 20 = 1,727,980.
        assertTrue(etat.contains("lifeticks:temps = 1727980"), etat);
        assertTrue(etat.contains("mode: survie") && etat.contains("vivant"), etat);
    }
}
