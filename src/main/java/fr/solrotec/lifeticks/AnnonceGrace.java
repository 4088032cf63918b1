package fr.solrotec.lifeticks;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * L'annonce faite au joueur gracie : son temps ne descend plus.
 *
 * <p>Comme {@link Annonce}, elle part un court instant apres avoir ete programmee, une seule
 * fois ; le drapeau {@code ModAttachments.GRACE_LUE} retient qu'elle a ete montree.</p>
 */
@EventBusSubscriber(modid = "lifeticks")
public final class AnnonceGrace {

    /** Delai en ticks avant le message : 3 secondes. */
    private static final int DELAI = 60;

    /** Ticks restants avant de parler, par joueur. Volatil : perdu a l'arret du serveur. */
    private static final Map<UUID, Integer> attente = new ConcurrentHashMap<>();

    /**
     * Never instantiated; everything is static.
     */
    private AnnonceGrace() {}

    // =========================================================================
    // DECLENCHEMENT
    // =========================================================================

    /**
     * Arme le compte a rebours de l'annonce pour ce joueur.
     */
    public static void programmer(ServerPlayer joueur) {
        // No flag is checked here: the caller decides. Calling again restarts the wait at 60
        // ticks.
        attente.put(joueur.getUUID(), DELAI);
    }

    /**
     * Rearme l'annonce d'un joueur deja gracie qui se reconnecte sans l'avoir lue.
     */
    @SubscribeEvent
    public static void alaConnexion(PlayerEvent.PlayerLoggedInEvent evenement) {
        if (!(evenement.getEntity() instanceof ServerPlayer joueur)) return;

        // Both conditions are needed: the player is pardoned and has not yet read the message.
        if (!joueur.getData(ModAttachments.GRACIE.get())) return;   // pas gracie
        if (joueur.getData(ModAttachments.GRACE_LUE.get())) return; // deja mis au courant

        // put overwrites, so an earlier countdown restarts from 60.
        attente.put(joueur.getUUID(), DELAI);
    }

    /**
     * A chaque tick, compte a rebours pour les joueurs en attente, puis parle.
     */
    @SubscribeEvent
    public static void auTick(PlayerTickEvent.Post evenement) {
        if (!(evenement.getEntity() instanceof ServerPlayer joueur)) return;

        Integer reste = attente.get(joueur.getUUID());
        if (reste == null) return;

        // 60 decrements, then the send on the 61st tick.
        if (reste > 0) {
            attente.put(joueur.getUUID(), reste - 1);
            return;
        }

        // Le joueur n'est peut-etre plus gracie entre-temps : on ne dit alors rien.
        attente.remove(joueur.getUUID());
        // The entry is already gone, so a pardon lifted during the wait drops the message for
        // good. GRACE_LUE stays unset, and only a later login while pardoned rearms it.
        if (!joueur.getData(ModAttachments.GRACIE.get())) return;

        montrer(joueur);
        // The flag is set only when the message was actually sent.
        joueur.setData(ModAttachments.GRACE_LUE.get(), true);
    }

    // =========================================================================
    // LE TEXTE
    // =========================================================================

    /**
     * L'annonce, mot pour mot.
     */
    public static void montrer(ServerPlayer joueur) {
        // Neither reads nor sets GRACE_LUE; calling it directly leaves the one-shot state
        // unchanged.
        Component vide = Component.literal("");
        Component filet = Component.literal("─".repeat(46)).withStyle(ChatFormatting.DARK_GRAY);

        joueur.sendSystemMessage(vide);
        joueur.sendSystemMessage(filet);

        // withBold(false) undoes the bold inherited from the title.
        joueur.sendSystemMessage(Component.literal("  LifeTicks")
                .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD)
                .append(Component.literal("  ·  tu en es dispense")
                        .withStyle(Style.EMPTY.withColor(ChatFormatting.GRAY)
                                .withBold(false))));

        joueur.sendSystemMessage(filet);
        joueur.sendSystemMessage(vide);

        // 1. Le compteur est parti.
        ligne(joueur, "Ton temps ne descend plus, et le compteur a quitte ton");
        ligne(joueur, "ecran : tu joues en survie ordinaire.");
        joueur.sendSystemMessage(vide);

        // 2. Les comptoirs et boutiques restent accessibles.
        ligne(joueur, "Les comptoirs et les boutiques te restent ouverts, si");
        ligne(joueur, "l'envie te prend d'y passer.");
        joueur.sendSystemMessage(vide);
    }

    /** Une ligne de texte dans la teinte du corps de l'annonce. */
    private static void ligne(ServerPlayer joueur, String texte) {
        joueur.sendSystemMessage(Component.literal("  " + texte).withStyle(ChatFormatting.GRAY));
    }
}
