// Stand-in for Minecraft's MultiPlayerGameMode: sends menu button and slot clicks to the followed player's server menu.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The server menu's clickMenuButton, when the ids match, then the menu is synced. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        ServerPlayer joueur = minecraft.suivi();
        AbstractContainerMenu menu = menuServeur(joueur, containerId);
        if (menu != null) {
            menu.clickMenuButton(joueur, buttonId);
            joueur.synchroniserMenu();
        }
    }

    /** The server menu's clicked, when the ids match, then the menu is synced. */
    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        ServerPlayer joueur = minecraft.suivi();
        AbstractContainerMenu menu = menuServeur(joueur, containerId);
        if (menu != null) {
            menu.clicked(slotId, mouseButton, clickType, joueur);
            joueur.synchroniserMenu();
        }
    }

    /** As the server does: ignored for a spectator, a menu of another id, or one no longer valid. */
    private static AbstractContainerMenu menuServeur(ServerPlayer joueur, int containerId) {
        if (joueur == null || joueur.isSpectator()) {
            return null;
        }
        AbstractContainerMenu menu = joueur.containerMenu;
        return menu != null && menu.containerId == containerId && menu.stillValid(joueur) ? menu : null;
    }
}
