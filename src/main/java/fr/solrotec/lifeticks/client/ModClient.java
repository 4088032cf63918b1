package fr.solrotec.lifeticks.client;

import fr.solrotec.lifeticks.EchoDistillerMenu;
import fr.solrotec.lifeticks.ExchangeStationMenu;
import fr.solrotec.lifeticks.ModMenus;
import fr.solrotec.lifeticks.TradeStationMenu;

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
        // Each factory casts the menu; a MenuType paired with another station's menu class would
        // throw ClassCastException when that screen opens.
        evenement.register(ModMenus.COMPTOIR.get(),
                (menu, inventaire, titre) ->
                        new ExchangeStationScreen((ExchangeStationMenu) menu, inventaire, titre));
        evenement.register(ModMenus.BOUTIQUE.get(),
                (menu, inventaire, titre) ->
                        new TradeStationScreen((TradeStationMenu) menu, inventaire, titre));
        evenement.register(ModMenus.DISTILLATEUR.get(),
                (menu, inventaire, titre) ->
                        new EchoDistillerScreen((EchoDistillerMenu) menu, inventaire, titre));
    }
}
