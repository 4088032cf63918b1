// Stand-in for NeoForge's FakePlayer: a server player with no connection; its messages go nowhere.
package net.neoforged.neoforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, GameProfile profil) {
        super(level.getServer(), level, profil);
    }

    @Override
    public void sendSystemMessage(Component message) {
    }

    @Override
    public void displayClientMessage(Component message, boolean barre) {
    }
}
