package fr.solrotec.lifeticks;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Le tic-tac : retrait des ticks vécus, mort, respawn avec sursis, et
 * conversions de points d'expérience.
 * <p>
 * L'horloge ne court qu'en survie, pour qui a bougé récemment. Après
 * {@link #INACTIVITE} ticks immobiles, le joueur est considéré absent et son
 * temps est suspendu.
 */
@EventBusSubscriber(modid = "lifeticks")
public final class TimeEvents {

    private TimeEvents() {}

    /** Ticks retirés par tick (20/s) : 1 = temps réel. */
    private static final int FUITE_PAR_TICK = 1;

    /** Fréquence de synchronisation client (20 ticks = 1 s). */
    private static final int PERIODE_AFFICHAGE = 20;

    /** Au-delà de ce nombre de ticks sans bouger, le joueur est considéré absent : pas de retrait (5 min). */
    private static final int INACTIVITE = 20 * 60 * 5;

    /** Sursis accordé au respawn : 1 h au temps nominal. */
    public static final int SURSIS = 20 * 60 * 60;

    /** Dernière pose de chaque joueur et compteur de ticks immobiles (non persisté). */
    private static final Map<UUID, double[]> veille = new ConcurrentHashMap<>();

    /**
     * Runs for every player after each tick; only server players lose time. The exits come in
     * order (creative or spectator, pardoned, then idle), so none of these players lose ticks.
     */
    @SubscribeEvent
    public static void auTick(PlayerTickEvent.Post evenement) {
        if (!(evenement.getEntity() instanceof ServerPlayer joueur)) {
            return;
        }
        if (joueur.isCreative() || joueur.isSpectator()) {
            return;
        }
        if (joueur.getData(ModAttachments.GRACIE.get())) {
            return; // joueur gracié : son temps ne s'écoule pas
        }

        // An idle player keeps their reserve but still gets a sync once per second. The flag is
        // true there and false on the normal path, which tells the client the clock is suspended.
        if (inactif(joueur)) {
            if (joueur.tickCount % PERIODE_AFFICHAGE == 0) {
                PacketDistributor.sendToPlayer(joueur, new ModReseau.SyncTemps(temps(joueur), true));
            }
            return;
        }

        // Example: with FUITE_PAR_TICK = 1, a reserve of SURSIS = 72,000 ticks lasts one hour of
        // active play.
        int reste = temps(joueur) - FUITE_PAR_TICK;
        if (reste <= 0) {
            // Mort par vieillesse : le temps est remis à zéro et le joueur est tué.
            joueur.setData(ModAttachments.TEMPS.get(), 0);
            // The reserve is already 0 before the kill, so auRespawn sees an empty reserve and
            // grants the grace period. The damage amount is the largest float value.
            joueur.hurt(joueur.damageSources().source(DamageTypes.GENERIC_KILL), Float.MAX_VALUE);
            return;
        }

        joueur.setData(ModAttachments.TEMPS.get(), reste);
        // The modulo limits packets to one every 20 ticks. Between packets the client keeps the
        // last value sent.
        if (joueur.tickCount % PERIODE_AFFICHAGE == 0) {
            PacketDistributor.sendToPlayer(joueur, new ModReseau.SyncTemps(reste, false));
        }
    }

    /** Mesure l'immobilité du joueur ; vrai s'il n'a pas bougé depuis {@link #INACTIVITE} ticks. */
    private static boolean inactif(ServerPlayer joueur) {
        // Position must move more than 0.01 on an axis, or a rotation change by more than 0.5, to
        // count as movement. A player with no stored pose yet counts as moving.
        double[] dernier = veille.get(joueur.getUUID());
        boolean bouge = dernier == null
                || Math.abs(joueur.getX() - dernier[0]) > 0.01
                || Math.abs(joueur.getY() - dernier[1]) > 0.01
                || Math.abs(joueur.getZ() - dernier[2]) > 0.01
                || Math.abs(joueur.getYRot() - dernier[3]) > 0.5
                || Math.abs(joueur.getXRot() - dernier[4]) > 0.5;
        if (bouge) {
            // Any movement stores the new pose and resets the idle counter at index 5 to 0.
            veille.put(joueur.getUUID(),
                    new double[] {joueur.getX(), joueur.getY(), joueur.getZ(),
                            joueur.getYRot(), joueur.getXRot(), 0});
            return false;
        }
        // The counter lives in the same array and is bumped in place. It keeps growing while the
        // player stands still, so they stay idle until they next move. INACTIVITE = 6,000 ticks,
        // which is five minutes at 20 ticks per second.
        return ++dernier[5] >= INACTIVITE;
    }

    /** Oublie la dernière pose du joueur : le compteur d'immobilité repart de zéro. */
    public static void reveiller(ServerPlayer joueur) {
        veille.remove(joueur.getUUID());
    }

    /**
     * Au respawn, un joueur sans temps reçoit un sursis de {@link #SURSIS} ticks ;
     * s'il lui restait du temps, sa réserve est conservée.
     */
    @SubscribeEvent
    public static void auRespawn(PlayerEvent.PlayerRespawnEvent evenement) {
        if (!(evenement.getEntity() instanceof ServerPlayer joueur)) {
            return;
        }
        // A player who died with time left keeps that reserve and gets no grace period.
        if (temps(joueur) > 0) {
            return;
        }
        joueur.setData(ModAttachments.TEMPS.get(), SURSIS);
        veille.remove(joueur.getUUID()); // le compteur d'immobilité repart de zéro
        joueur.displayClientMessage(
                Component.translatable("lifeticks.respawn.grace", formater(SURSIS)), false);
        Journal.ev("respawn.sursis", joueur, joueur.blockPosition(), "ticks", SURSIS);
    }

    /** Réserve de temps du joueur, en ticks. */
    public static int temps(Player joueur) {
        return joueur.getData(ModAttachments.TEMPS.get());
    }

    /** Ajoute (ou retire) du temps, borné à la plage [0, Integer.MAX_VALUE]. */
    public static void ajouter(Player joueur, int ticks) {
        // The sum is done in long, so Integer.MAX_VALUE + 1 stays Integer.MAX_VALUE. Removing more
        // than the reserve gives 0 instead of wrapping around.
        long total = (long) temps(joueur) + ticks;
        joueur.setData(ModAttachments.TEMPS.get(),
                (int) Math.max(0, Math.min(Integer.MAX_VALUE, total)));
    }

    /** Total de points d'expérience vanilla depuis l'origine (niveaux + barre). */
    public static int pointsExperience(Player joueur) {
        int niveau = joueur.experienceLevel;
        int total;
        // Vanilla totals per level band. Level 16 gives 256 + 96 = 352 points, and level 31 gives
        // 2,402.5 − 1,255.5 + 360 = 1,507. These match the thresholds in niveauPour.
        if (niveau <= 16) {
            total = niveau * niveau + 6 * niveau;
        } else if (niveau <= 31) {
            total = (int) (2.5 * niveau * niveau - 40.5 * niveau + 360);
        } else {
            total = (int) (4.5 * niveau * niveau - 162.5 * niveau + 2220);
        }
        // The partial bar is truncated, so any fraction of a point is dropped.
        return total + (int) (joueur.experienceProgress * joueur.getXpNeededForNextLevel());
    }

    /** Retire des points d'XP via reset + re-crédit du solde (calculé par {@link #pointsExperience}). */
    public static void retirerXp(Player joueur, int points) {
        int solde = Math.max(0, pointsExperience(joueur) - points);
        // All three fields are cleared so giveExperiencePoints rebuilds level and bar from zero
        // with the per-level cost.
        joueur.experienceLevel = 0;
        joueur.experienceProgress = 0;
        joueur.totalExperience = 0;
        if (solde > 0) {
            joueur.giveExperiencePoints(solde); // recrée les niveaux avec la bonne croissance
        }
    }

    /** Niveau correspondant à un total de points d'XP (inverse des paliers vanilla). */
    public static int niveauPour(int points) {
        if (points <= 0) {
            return 0;
        }
        double niveau;
        if (points <= 352) {
            // Example: 352 points gives sqrt(361) − 3 = 16.
            niveau = Math.sqrt(points + 9) - 3;
        } else if (points <= 1507) {
            niveau = (40.5 + Math.sqrt(10 * (double) points - 1959.75)) / 5;
        } else {
            niveau = (162.5 + Math.sqrt(18 * (double) points - 13553.75)) / 9;
        }
        // The 1e-7 lifts exact boundaries that the square root lands just under. For example,
        // 1,507 points gives (40.5 + 114.5) / 5 = 31 and must not floor to 30.
        return (int) Math.floor(niveau + 1e-7);
    }

    /** Formate un nombre de ticks en durée lisible (20 ticks = 1 s, 24 h = 1 jour). */
    public static String formater(int ticks) {
        // Negative input shows as 00:00:00. SURSIS = 72,000 ticks becomes 3,600 s, shown as
        // "01:00:00". 1,728,000 ticks is shown as "1j 00:00:00".
        long secondes = Math.max(0, ticks) / 20;
        long jours = secondes / 86_400;
        long heures = (secondes % 86_400) / 3_600;
        long minutes = (secondes % 3_600) / 60;
        long s = secondes % 60;
        return jours > 0
                ? String.format("%dj %02d:%02d:%02d", jours, heures, minutes, s)
                : String.format("%02d:%02d:%02d", heures, minutes, s);
    }
}
