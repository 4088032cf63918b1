// Stand-in for NeoForge's PacketDistributor: payloads encoded, decoded and handled on the other side (hote.Paquets).
package net.neoforged.neoforge.network;

import hote.Paquets;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** Server to client; only the player the client follows receives it, the others' copies are dropped. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft mc = Minecraft.getInstance();
        boolean recu = mc.suivi() == player;
        Paquets.envoyer(payload, Paquets.Sens.VERS_CLIENT, recu ? mc.player : null);
        for (CustomPacketPayload autre : payloads) {
            Paquets.envoyer(autre, Paquets.Sens.VERS_CLIENT, recu ? mc.player : null);
        }
    }

    /** Client to server: handled with the followed ServerPlayer as the context's player. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer expediteur = Minecraft.getInstance().suivi();
        if (expediteur == null) {
            throw new IllegalStateException("sendToServer: the client is not connected to a player");
        }
        Paquets.envoyer(payload, Paquets.Sens.VERS_SERVEUR, expediteur);
        for (CustomPacketPayload autre : payloads) {
            Paquets.envoyer(autre, Paquets.Sens.VERS_SERVEUR, expediteur);
        }
    }
}
