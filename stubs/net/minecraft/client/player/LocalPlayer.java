// Stand-in for Minecraft's LocalPlayer: the client's copy of the followed server player (game mode, place, XP, inventory).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** Closes the client menu and the screen, and tells the server, which closes its menu. */
    @Override
    public void closeContainer() {
        Minecraft minecraft = Minecraft.getInstance();
        if (containerMenu != null) {
            containerMenu.removed(this);
            containerMenu = null;
        }
        ServerPlayer serveur = minecraft.suivi();
        if (serveur != null && serveur.containerMenu != null) {
            serveur.doCloseContainer();
        }
        minecraft.setScreen(null);
    }

    /** Host: copies the server player's game mode, position and rotation, XP fields and every inventory stack. */
    public void refleter(ServerPlayer serveur) {
        mode = serveur.gameMode();
        setPos(serveur.getX(), serveur.getY(), serveur.getZ());
        setYRot(serveur.getYRot());
        setXRot(serveur.getXRot());
        experienceLevel = serveur.experienceLevel;
        experienceProgress = serveur.experienceProgress;
        totalExperience = serveur.totalExperience;
        Inventory source = serveur.getInventory();
        Inventory cible = getInventory();
        for (int i = 0; i < source.getContainerSize(); i++) {
            cible.setItem(i, source.getItem(i).copy());
        }
    }
}
