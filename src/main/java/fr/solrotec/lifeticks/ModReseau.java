/*
 * Defines the mod's three network payloads, each with a type id and a stream codec, and registers
 * their handlers. A price change travels from client to server; there the handler checks the shop,
 * the owner and the distance, then clamps and stores the price. The market register and the tick
 * counter travel from server to client, where they open the register screen or update the HUD.
 * Every handler defers its work with enqueueWork, so it runs on the main thread rather than the
 * network thread.
 */
package fr.solrotec.lifeticks;

import fr.solrotec.lifeticks.client.CompteurHud;
import fr.solrotec.lifeticks.client.RegistreScreen;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Paquets réseau du mod : prix des boutiques, registre du marché, synchronisation du temps. */
@EventBusSubscriber(modid = "lifeticks", bus = EventBusSubscriber.Bus.MOD)
public final class ModReseau {

    /** Distance maximale, au carré, pour saisir le prix d'une boutique. */
    private static final double PORTEE_CARRE = 8 * 8;

    /** Le propriétaire envoie le prix d'un article au serveur. */
    public record DefinirPrix(BlockPos pos, int article, int prix) implements CustomPacketPayload {

        public static final Type<DefinirPrix> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath("lifeticks", "definir_prix"));

        /**
         * Fields go on the wire in this order: position, article index, price. Both ints are
         * VarInts, so small values take a single byte.
         */
        public static final StreamCodec<ByteBuf, DefinirPrix> CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, DefinirPrix::pos,
                ByteBufCodecs.VAR_INT, DefinirPrix::article,
                ByteBufCodecs.VAR_INT, DefinirPrix::prix,
                DefinirPrix::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Le registre du marché, envoyé au client pour l'afficher. */
    public record OuvrirRegistre(List<RegistreMarche.Offre> offres, List<RegistreMarche.Comptoir> comptoirs)
            implements CustomPacketPayload {

        public static final Type<OuvrirRegistre> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath("lifeticks", "ouvrir_registre"));

        /**
         * Offers need RegistryFriendlyByteBuf because ItemStack.STREAM_CODEC encodes stacks with
         * registry access, which is why the whole CODEC below is typed on that buffer.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, RegistreMarche.Offre> OFFRE =
                StreamCodec.composite(
                        ItemStack.STREAM_CODEC, RegistreMarche.Offre::article,
                        ByteBufCodecs.VAR_INT, RegistreMarche.Offre::prix,
                        ByteBufCodecs.VAR_INT, RegistreMarche.Offre::lots,
                        ByteBufCodecs.STRING_UTF8, RegistreMarche.Offre::vendeur,
                        RegistreMarche.Offre::new);

        /**
         * A counter entry holds only strings, an int and a flag, so a plain ByteBuf codec is
         * enough; it still fits into the registry-aware CODEC.
         */
        private static final StreamCodec<ByteBuf, RegistreMarche.Comptoir> COMPTOIR =
                StreamCodec.composite(
                        ByteBufCodecs.STRING_UTF8, RegistreMarche.Comptoir::proprietaire,
                        ByteBufCodecs.VAR_INT, RegistreMarche.Comptoir::commission,
                        ByteBufCodecs.BOOL, RegistreMarche.Comptoir::publique,
                        RegistreMarche.Comptoir::new);

        /**
         * Each list is written as a length followed by its elements, offers first, then counters.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, OuvrirRegistre> CODEC =
                StreamCodec.composite(
                        OFFRE.apply(ByteBufCodecs.list()), OuvrirRegistre::offres,
                        COMPTOIR.apply(ByteBufCodecs.list()), OuvrirRegistre::comptoirs,
                        OuvrirRegistre::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Compteur de ticks et état de pause, pour le HUD du client. */
    public record SyncTemps(int ticks, boolean pause) implements CustomPacketPayload {

        public static final Type<SyncTemps> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath("lifeticks", "sync_temps"));

        /**
         * Tick count as a VarInt, then the pause flag as one boolean.
         */
        public static final StreamCodec<ByteBuf, SyncTemps> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, SyncTemps::ticks,
                ByteBufCodecs.BOOL, SyncTemps::pause,
                SyncTemps::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private static void syncTemps(SyncTemps message, IPayloadContext contexte) {
        // The HUD is updated on the client's main thread, not inside the network handler.
        contexte.enqueueWork(() -> CompteurHud.mettreAJour(message.ticks(), message.pause()));
    }

    @SubscribeEvent
    public static void enregistrer(RegisterPayloadHandlersEvent evenement) {
        // "1" : version du protocole.
        PayloadRegistrar registre = evenement.registrar("1");
        // DefinirPrix is accepted only from clients; OuvrirRegistre and SyncTemps are accepted
        // only from the server.
        registre.playToServer(DefinirPrix.TYPE, DefinirPrix.CODEC, ModReseau::definirPrix);
        registre.playToClient(OuvrirRegistre.TYPE, OuvrirRegistre.CODEC, ModReseau::ouvrirRegistre);
        registre.playToClient(SyncTemps.TYPE, SyncTemps.CODEC, ModReseau::syncTemps);
    }

    private static void ouvrirRegistre(OuvrirRegistre message, IPayloadContext contexte) {
        // Opens the register screen on the client's main thread with the lists exactly as the
        // server sent them.
        contexte.enqueueWork(() -> RegistreScreen.ouvrir(
                message.offres(), message.comptoirs()));
    }

    private static void definirPrix(DefinirPrix message, IPayloadContext contexte) {
        contexte.enqueueWork(() -> {
            Player joueur = contexte.player();
            // The block is looked up in the sender's current level, not in a level named by the
            // packet.
            BlockEntity entite = joueur.level().getBlockEntity(message.pos());
            if (!(entite instanceof TradeStationEntity boutique)) {
                return;
            }
            // Every failed check drops the request with no reply. The request must come from the
            // owner, standing within 8 blocks of the block's center, which is 64 in squared
            // distance.
            if (!boutique.estProprietaire(joueur)
                    || joueur.distanceToSqr(message.pos().getCenter()) > PORTEE_CARRE) {
                return;
            }
            // Clamps the price to 0..Short.MAX_VALUE: -5 is stored as 0 and 40000 as 32767.
            int prix = Math.max(0, Math.min(Short.MAX_VALUE, message.prix()));
            boutique.definirPrix(message.article(), prix);
            // The logged price is read back from the shop, so the log records what definirPrix
            // actually stored.
            Journal.ev("prix.saisie", joueur, message.pos(),
                    "article", message.article(), "prix", boutique.prix(message.article()));
        });
    }

    /**
     * Static-only holder; never instantiated.
     */
    private ModReseau() {
    }
}
