// Stand-in for NeoForge's PayloadRegistrar: records each payload type's direction, codec and handler (hote.Paquets).
package net.neoforged.neoforge.network.registration;

import hote.Paquets;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Holds only the version it was made with; NeoForge's PayloadRegistrar also offers versioned,
 * optional and executesOn, which this stub lacks.
 */
public class PayloadRegistrar {
    private final String version;

    /** Host: made by RegisterPayloadHandlersEvent.registrar. */
    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        Paquets.inscrire(new Paquets.Inscription<>(type, Paquets.Sens.VERS_SERVEUR, version, codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        Paquets.inscrire(new Paquets.Inscription<>(type, Paquets.Sens.VERS_CLIENT, version, codec, handler));
        return this;
    }
}
