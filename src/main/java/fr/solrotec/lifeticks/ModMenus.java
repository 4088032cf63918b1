/*
 * Declares the mod's three menu types in a deferred register under the lifeticks namespace.
 * IMenuTypeExtension.create lets each menu's client-side constructor also read extra data from a
 * buffer sent when the menu opens. The suppliers resolve only after MENUS has been attached to the
 * mod event bus and registration has run.
 */
package fr.solrotec.lifeticks;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "lifeticks");

    public static final Supplier<MenuType<ExchangeStationMenu>> COMPTOIR =
            MENUS.register("exchange_station",
                    () -> IMenuTypeExtension.create(ExchangeStationMenu::new));

    public static final Supplier<MenuType<TradeStationMenu>> BOUTIQUE =
            MENUS.register("trade_station",
                    () -> IMenuTypeExtension.create(TradeStationMenu::new));

    public static final Supplier<MenuType<EchoDistillerMenu>> DISTILLATEUR =
            MENUS.register("echo_distiller",
                    () -> IMenuTypeExtension.create(EchoDistillerMenu::new));

    private ModMenus() {
    }
}
