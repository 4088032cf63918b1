// Stand-in for Minecraft's MenuScreens: which screen each menu type opens on the client.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> ECRANS = new HashMap<>();

    /** One constructor per menu type; a second one throws. */
    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (ECRANS.putIfAbsent(type, factory) != null) {
            throw new IllegalStateException("Duplicate attempt to register a screen for " + type);
        }
    }

    /** Host: whether a screen constructor is registered for that menu type. */
    public static boolean aUnEcran(MenuType<?> type) {
        return ECRANS.containsKey(type);
    }

    /** Host: the screen registered for that menu type, showing menu; null when none is registered. */
    @SuppressWarnings("unchecked")
    @Nullable
    public static Screen creer(MenuType<?> type, AbstractContainerMenu menu, Inventory inventory, Component title) {
        ScreenConstructor<AbstractContainerMenu, ?> constructeur =
                (ScreenConstructor<AbstractContainerMenu, ?>) ECRANS.get(type);
        return constructeur == null ? null : constructeur.create(menu, inventory, title);
    }

    /**
     * U is bounded by MenuAccess<?> rather than MenuAccess<T>: javac 17 cannot type an implicit lambda
     * (menu, inventory, title) -> ... against ScreenConstructor<M, U> when U's bound depends on M.
     */
    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<?>> {
        U create(T menu, Inventory inventory, Component title);
    }
}
