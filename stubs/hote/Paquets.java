// Stand-in host: the payload types registered through PayloadRegistrar, and their trip over a netty buffer.
package hote;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class Paquets {
    /** Which way a payload type may travel. */
    public enum Sens {
        VERS_SERVEUR, VERS_CLIENT
    }

    /** One registered payload type. */
    public record Inscription<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, Sens sens,
            String version, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private static final Map<ResourceLocation, Inscription<?>> INSCRIPTIONS = new LinkedHashMap<>();

    private Paquets() {
    }

    /** Called by PayloadRegistrar; a type registered twice throws. */
    public static synchronized void inscrire(Inscription<?> inscription) {
        ResourceLocation id = inscription.type().id();
        if (INSCRIPTIONS.putIfAbsent(id, inscription) != null) {
            throw new IllegalStateException("Payload " + id + " is already registered");
        }
    }

    public static synchronized @Nullable Inscription<?> trouver(ResourceLocation id) {
        return INSCRIPTIONS.get(id);
    }

    public static synchronized List<Inscription<?>> toutes() {
        return new ArrayList<>(INSCRIPTIONS.values());
    }

    /**
     * Encodes the payload with its type's codec; when receveur is not null (the packet is not dropped), decodes
     * it and calls the handler with receveur as the context's player. Unregistered or wrong-way payloads throw.
     */
    public static void envoyer(CustomPacketPayload paquet, Sens sens, @Nullable Player receveur) {
        ResourceLocation id = paquet.type().id();
        Inscription<?> inscription = trouver(id);
        if (inscription == null) {
            throw new IllegalStateException("Payload " + id + " has no registered codec");
        }
        if (inscription.sens() != sens) {
            throw new IllegalStateException("Payload " + id + " is registered " + inscription.sens()
                    + " and cannot be sent " + sens);
        }
        livrer(inscription, paquet, receveur);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void livrer(Inscription<T> inscription, CustomPacketPayload paquet,
            @Nullable Player receveur) {
        RegistryFriendlyByteBuf tampon = new RegistryFriendlyByteBuf(Unpooled.buffer());
        inscription.codec().encode(tampon, (T) paquet);
        if (receveur == null) {
            return;
        }
        T recu = inscription.codec().decode(tampon);
        if (tampon.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + inscription.type().id() + " left "
                    + tampon.readableBytes() + " bytes unread after decoding");
        }
        inscription.handler().handle(recu, () -> receveur);
    }
}
