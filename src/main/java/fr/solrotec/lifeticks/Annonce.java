package fr.solrotec.lifeticks;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * L'annonce faite au joueur qui n'a encore jamais ete prevenu du compteur.
 *
 * <p>On la montre <b>une seule fois</b>, un court instant apres la connexion, puis on leve le
 * drapeau {@code ModAttachments.ANNONCE} pour ne plus la repeter.</p>
 */
@EventBusSubscriber(modid = "lifeticks")
public final class Annonce {

    /** Delai en ticks entre la connexion et l'annonce : 3 secondes. */
    private static final int DELAI = 60;

    /**
     * The same string is both the visible text and the target opened on click, so changing it
     * changes both.
     */
    private static final String WIKI = "https://wiki.example/lifeticks";

    /** Ticks restants avant de parler, par joueur. Volatil : perdu a l'arret du serveur. */
    private static final Map<UUID, Integer> attente = new ConcurrentHashMap<>();

    /**
     * Never instantiated; the class only holds static event handlers.
     */
    private Annonce() {}

    // =========================================================================
    // DECLENCHEMENT
    // =========================================================================

    /**
     * A la connexion : si le joueur n'a encore jamais recu l'annonce, on arme le compte a
     * rebours. S'il l'a deja lue, on ne change rien.
     */
    @SubscribeEvent
    public static void alaConnexion(PlayerEvent.PlayerLoggedInEvent evenement) {
        // Only server-side players go on; the data attachments are read on the server.
        if (!(evenement.getEntity() instanceof ServerPlayer joueur)) return;
        // A player who has already been shown the message never gets a countdown again.
        if (joueur.getData(ModAttachments.ANNONCE.get())) return;

        // put overwrites, so reconnecting before the message fires restarts the wait at 60 ticks.
        attente.put(joueur.getUUID(), DELAI);
    }

    /**
     * A chaque tick, on compte a rebours pour les joueurs en attente, puis on leur parle.
     */
    @SubscribeEvent
    public static void auTick(PlayerTickEvent.Post evenement) {
        if (!(evenement.getEntity() instanceof ServerPlayer joueur)) return;

        Integer reste = attente.get(joueur.getUUID());
        if (reste == null) return;

        // The count goes 60, 59 … 0, so with DELAI = 60 the message is sent on the 61st tick after
        // login.
        if (reste > 0) {
            attente.put(joueur.getUUID(), reste - 1);
            return;
        }

        // Removed before sending, so this tick cannot trigger a second send. If montrer throws,
        // the flag stays unset and the message comes back at the next login.
        attente.remove(joueur.getUUID());
        montrer(joueur);

        // Vu : on ne la lui montrera plus d'elle-meme.
        joueur.setData(ModAttachments.ANNONCE.get(), true);
    }

    // =========================================================================
    // LE TEXTE
    // =========================================================================

    /**
     * L'annonce elle-meme, mot pour mot, avec le lien vers le wiki.
     */
    public static void montrer(ServerPlayer joueur) {
        // Only sends; it neither reads nor sets the ANNONCE flag, so calling it again to reread
        // changes nothing. One empty component is reused for every blank line.
        Component vide = Component.literal("");
        Component filet = Component.literal("─".repeat(46)).withStyle(ChatFormatting.DARK_GRAY);

        joueur.sendSystemMessage(vide);
        joueur.sendSystemMessage(filet);

        // Appended parts inherit the parent's style, so the subtitle must cancel bold explicitly.
        joueur.sendSystemMessage(Component.literal("  LifeTicks")
                .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD)
                .append(Component.literal("  ·  ton temps est desormais compte")
                        .withStyle(Style.EMPTY.withColor(ChatFormatting.GRAY)
                                .withBold(false))));

        joueur.sendSystemMessage(filet);
        joueur.sendSystemMessage(vide);

        // Le fait central : le compteur descend en permanence.
        ligne(joueur, "Un compteur descend en bas de ton ecran, une seconde par seconde,");
        ligne(joueur, "quoi que tu fasses. A zero, tu meurs.");
        joueur.sendSystemMessage(vide);

        // L'echelle, sans quoi les chiffres ne disent rien.
        ligne(joueur, "Tu demarres avec 24 heures de jeu.");
        joueur.sendSystemMessage(vide);

        // Comment en gagner, et le comptoir public du spawn.
        joueur.sendSystemMessage(Component.literal("  Pour en gagner : convertis ton experience en temps.")
                .withStyle(ChatFormatting.GRAY));
        // Each part carries its own colour so that only the middle part stands out in green.
        joueur.sendSystemMessage(Component.literal("  Un ").withStyle(ChatFormatting.GRAY)
                .append(Component.literal("Comptoir d'echange public et gratuit")
                        .withStyle(ChatFormatting.GREEN))
                .append(Component.literal(" t'attend au spawn.")
                        .withStyle(ChatFormatting.GRAY)));
        joueur.sendSystemMessage(vide);

        // Comment en depenser : simplement en vivant.
        ligne(joueur, "Pour en depenser : vis.");
        joueur.sendSystemMessage(vide);

        // Le wiki, avec un lien cliquable.
        joueur.sendSystemMessage(Component.literal("  ▸ Tout est explique ici : ")
                .withStyle(ChatFormatting.GRAY)
                .append(Component.literal(WIKI)
                        .withStyle(Style.EMPTY.withColor(ChatFormatting.GREEN)
                                .withUnderlined(true)
                                .withClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, WIKI))
                                .withHoverEvent(new HoverEvent(
                                        HoverEvent.Action.SHOW_TEXT,
                                        Component.literal("Ouvrir le wiki"))))));

        joueur.sendSystemMessage(vide);

        // Rappel de la commande qui permet de la relire.
        joueur.sendSystemMessage(Component.literal("  (a relire avec /lifeticks annonce)")
                .withStyle(ChatFormatting.DARK_GRAY));

        joueur.sendSystemMessage(vide);
    }

    /** Une ligne de texte dans la teinte courante. */
    private static void ligne(ServerPlayer joueur, String texte) {
        // The two leading spaces align body lines with the title.
        joueur.sendSystemMessage(Component.literal("  " + texte).withStyle(ChatFormatting.GRAY));
    }
}
