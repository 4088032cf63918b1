/*
 * Registers a screen factory for each of three mod menus when the client-only mod bus fires the
 * menu-screens registration event, so opening one of those menus on the client builds the matching
 * screen.
 */
package fr.solrotec.lifeticks.client;

import fr.solrotec.lifeticks.ModMenus;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Câble les écrans des trois stations sur leurs menus.
 */
@EventBusSubscriber(modid = "lifeticks", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class ModClient {

    private ModClient() {}

    @SubscribeEvent
    public static void ecrans(RegisterMenuScreensEvent evenement) {
        // Each lambda receives the menu, the player's inventory and the title when a menu opens;
        // get() reads each menu type at event time.
        evenement.register(ModMenus.COMPTOIR.get(),
                (menu, inventaire, titre) ->
                        new ExchangeStationScreen(menu, inventaire, titre));
        evenement.register(ModMenus.BOUTIQUE.get(),
                (menu, inventaire, titre) ->
                        new TradeStationScreen(menu, inventaire, titre));
        evenement.register(ModMenus.DISTILLATEUR.get(),
                (menu, inventaire, titre) ->
                        new EchoDistillerScreen(menu, inventaire, titre));
    }
}
