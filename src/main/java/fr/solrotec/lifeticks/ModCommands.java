/*
 * Registers the /lifeticks command tree and carries out each subcommand on the server. Commands
 * that act on a station find it with a raycast from the player (vise) and check ownership through
 * the station entity. They then either change a setting or remove the block and hand it back as an
 * item (rendre). The operator-only branches fill a block's energy storage, switch a player's grace
 * attachment, or replay a shop purchase with a reused fake buyer whose before and after state is
 * logged and reported in chat. Each handler's int result becomes the command result, and 0 means
 * failure.
 */
package fr.solrotec.lifeticks;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "lifeticks")
public final class ModCommands {

    /** Portée du raycast pour viser le comptoir, en blocs. */
    private static final double PORTEE = 6.0;

    /**
     * Called when commands are registered; builds the single literal root and attaches six
     * branches. Only fe, grace and simuler carry a gamemaster permission check, so any source may
     * run commission, casser and annonce. Each of those three throws through getPlayerOrException
     * when the source is not a player.
     */
    @SubscribeEvent
    public static void enregistrer(RegisterCommandsEvent evenement) {
        // Brigadier enforces the argument ranges before any handler runs. A commission outside 0
        // to 100, an energy amount below 1 or above 100,000,000, an article index outside 0 to 17
        // or an XP above 1,000,000 is rejected as a syntax error. getLoadedBlockPos also rejects
        // positions in unloaded chunks.
        evenement.getDispatcher().register(
                Commands.literal("lifeticks")
                .then(Commands.literal("commission")
                        .then(Commands.argument("pourcentage", IntegerArgumentType.integer(0, 100))
                                .executes(c -> commission(c.getSource(),
                                        IntegerArgumentType.getInteger(c, "pourcentage")))))
                .then(Commands.literal("casser")
                        .executes(c -> casser(c.getSource())))
                // /lifeticks fe <bloc> <montant> remplit un stockage FE.
                .then(Commands.literal("fe")
                        .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.argument("bloc", BlockPosArgument.blockPos())
                                .then(Commands.argument("montant", IntegerArgumentType.integer(1, 100_000_000))
                                        .executes(c -> injecterFe(c.getSource(),
                                                BlockPosArgument.getLoadedBlockPos(c, "bloc"),
                                                IntegerArgumentType.getInteger(c, "montant"))))))
                // Montre l'annonce au joueur qui lance la commande.
                .then(Commands.literal("annonce")
                        .executes(c -> {
                            // Throws rather than returning 0 when the source is not a player, so a
                            // console caller gets a command error.
                            Annonce.montrer(c.getSource().getPlayerOrException());
                            return 1;
                        }))
                // Gracie un joueur du décompte, ou retire sa grâce.
                .then(Commands.literal("grace")
                        .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.argument("joueur", EntityArgument.player())
                                .executes(c -> grace(c.getSource(),
                                        EntityArgument.getPlayer(c, "joueur"), true))
                                .then(Commands.literal("retirer")
                                        .executes(c -> grace(c.getSource(),
                                                EntityArgument.getPlayer(c, "joueur"), false)))))
                // Rejoue l'achat d'un article avec une XP donnée, via un faux joueur.
                .then(Commands.literal("simuler")
                        .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.argument("boutique", BlockPosArgument.blockPos())
                                .then(Commands.argument("article", IntegerArgumentType.integer(0, 17))
                                        .then(Commands.argument("xp", IntegerArgumentType.integer(0, 1_000_000))
                                                .executes(c -> simuler(c.getSource(),
                                                        BlockPosArgument.getLoadedBlockPos(c, "boutique"),
                                                        IntegerArgumentType.getInteger(c, "article"),
                                                        IntegerArgumentType.getInteger(c, "xp"))))))));
    }

    /**
     * Gracie ou retire la grâce d'un joueur du décompte, en posant la donnée persistante.
     */
    private static int grace(CommandSourceStack source, ServerPlayer cible, boolean accorder) {
        String nom = cible.getGameProfile().getName();
        // A request that matches the current flag is refused and nothing is written; for example,
        // granting an already graced player returns 0 and does not schedule the announcement a
        // second time.
        if (cible.getData(ModAttachments.GRACIE.get()) == accorder) {
            source.sendFailure(Component.literal(accorder
                    ? nom + " est deja gracie." : nom + " n'est pas gracie."));
            return 0;
        }
        // The flag is written before either side effect, and both side effects are reached only
        // when the state actually changes.
        cible.setData(ModAttachments.GRACIE.get(), accorder);
        if (accorder) {
            // Programme l'annonce de la grâce pour ce joueur.
            AnnonceGrace.programmer(cible);
        } else {
            // La grâce retirée, son annonce pourra être relue.
            cible.setData(ModAttachments.GRACE_LUE.get(), false);
        }
        // The false argument keeps the feedback from being broadcast to other operators.
        source.sendSuccess(() -> Component.literal(accorder
                ? nom + " est desormais dispense du decompte."
                : nom + " est de nouveau soumis au decompte."), false);
        return 1;
    }

    /** Fixe la commission du comptoir visé, si on en est le propriétaire. */
    private static int commission(CommandSourceStack source, int pourcentage)
            throws CommandSyntaxException {
        // Only the station under the player's crosshair counts, within PORTEE (6) blocks.
        ServerPlayer joueur = source.getPlayerOrException();
        BlockEntity entite = vise(joueur);
        if (entite instanceof ExchangeStationEntity comptoir) {
            // Ownership is checked before anything is written, so a non-owner's request leaves the
            // rate as it was.
            if (!comptoir.estProprietaire(joueur)) {
                source.sendFailure(Component.literal("Ce comptoir ne t'appartient pas."));
                return 0;
            }
            comptoir.definirCommission(pourcentage);
            source.sendSuccess(() -> Component.literal(
                    "Commission fixee a " + pourcentage + " %."), false);
            // The percentage itself is the command result, so a valid 0 % setting also yields 0.
            return pourcentage;
        }
        // Reached when the ray finds no block entity or one that is not an exchange station.
        source.sendFailure(Component.literal("Vise un comptoir d'echange."));
        return 0;
    }

    /**
     * Reprend le comptoir ou la boutique visé, s'il appartient au joueur et que sa recette est relevée.
     */
    private static int casser(CommandSourceStack source) throws CommandSyntaxException {
        // The two station kinds have different preconditions: a counter only needs caisse() at 0,
        // while a shop needs vide(), which the message ties to both stock and takings.
        ServerPlayer joueur = source.getPlayerOrException();
        BlockEntity entite = vise(joueur);
        if (entite instanceof ExchangeStationEntity comptoir) {
            if (!comptoir.estProprietaire(joueur)) {
                source.sendFailure(Component.literal("Ce comptoir ne t'appartient pas."));
                return 0;
            }
            // La recette doit être relevée avant la reprise.
            if (comptoir.caisse() > 0) {
                source.sendFailure(Component.literal(
                        "Releve d'abord la recette (accroupi, mains vides)."));
                return 0;
            }
            // A counter always comes back as the COMPTOIR item.
            return rendre(source, joueur, entite.getBlockPos(), new ItemStack(ModBlocks.COMPTOIR.get()));
        }
        if (entite instanceof TradeStationEntity boutique) {
            if (!boutique.estProprietaire(joueur)) {
                source.sendFailure(Component.literal("Cette boutique ne t'appartient pas."));
                return 0;
            }
            if (!boutique.vide()) {
                source.sendFailure(Component.literal(
                        "Vide le rayon et releve la recette avant de la reprendre."));
                return 0;
            }
            // The item is built from the shop's current block, so the player gets back the same
            // block variant they placed, whatever its tier.
            return rendre(source, joueur, entite.getBlockPos(), new ItemStack(boutique.getBlockState().getBlock()));
        }
        source.sendFailure(Component.literal("Vise un comptoir ou une boutique."));
        return 0;
    }

    /** Faux joueur au nom voyant, pour les sessions de simulation. */
    private static final GameProfile ACHETEUR_TEST =
            new GameProfile(UUID.fromString("aa0a0a0a-0000-4000-8000-000000000001"), "ClientTest");

    /**
     * Rejoue un achat sans joueur réel : acheteur neuf à l'XP donnée, puis achat normal. Le journal
     * reçoit le début et le bilan ; la commande rend une ligne tenant dans le chat.
     */
    private static int simuler(CommandSourceStack source, BlockPos pos, int article, int xp) {
        // Anything other than a TradeStationEntity at the position fails, with the short position
        // in the message.
        ServerLevel niveau = source.getLevel();
        if (!(niveau.getBlockEntity(pos) instanceof TradeStationEntity boutique)) {
            source.sendFailure(Component.literal("Aucune boutique a " + pos.toShortString()));
            return 0;
        }
        // The fake player belongs to this level and to the fixed ACHETEUR_TEST profile, so every
        // run works on the same buyer.
        FakePlayer acheteur = FakePlayerFactory.get(niveau, ACHETEUR_TEST);
        // Le faux joueur est réutilisé : inventaire et XP sont remis à zéro.
        acheteur.getInventory().clearContent();
        // All three experience fields are zeroed so that giveExperiencePoints starts from nothing
        // instead of from a previous run's total.
        acheteur.experienceLevel = 0;
        acheteur.experienceProgress = 0f;
        acheteur.totalExperience = 0;
        // With xp 0 nothing is given and the buyer starts with no experience at all.
        if (xp > 0) {
            acheteur.giveExperiencePoints(xp);
        }
        // The starting XP is read back through TimeEvents.pointsExperience instead of being copied
        // from the argument, so before and after are measured the same way.
        int xpAvant = TimeEvents.pointsExperience(acheteur);
        // Stock, takings and the article label are captured before the purchase so the report can
        // show each as a before -> after pair.
        int lotsAvant = boutique.lots(article);
        int caisseAvant = boutique.caisse();
        String rayonAvant = Journal.pile(boutique.article(article));

        Journal.ev("simulation.debut", null, pos, "article", article, "xp", xpAvant,
                "lots", lotsAvant, "caisse", caisseAvant);
        // The shop's regular purchase routine runs with the fake buyer, so any change to stock and
        // takings stays on the real shop afterwards.
        TradeStationBlock.acheter(acheteur, boutique, article);

        int xpApres = TimeEvents.pointsExperience(acheteur);
        StringBuilder recu = new StringBuilder();
        // The inventory was emptied first, so every non-empty slot holds something the purchase
        // handed over; each label is followed by a space.
        for (int i = 0; i < acheteur.getInventory().getContainerSize(); i++) {
            ItemStack pile = acheteur.getInventory().getItem(i);
            if (!pile.isEmpty()) {
                recu.append(Journal.pile(pile)).append(' ');
            }
        }
        // Stock and takings are read again here, after the purchase. An empty receipt prints rien,
        // and trim removes the last trailing space.
        String rapport = "article " + article + " (" + rayonAvant + ")  |  XP " + xpAvant + " -> "
                + xpApres + "  |  lots " + lotsAvant + " -> " + boutique.lots(article)
                + "  |  caisse " + caisseAvant + " -> " + boutique.caisse()
                + "  |  recu: " + (recu.length() == 0 ? "rien" : recu.toString().trim());
        // The end log entry carries the same line the player receives in chat.
        Journal.ev("simulation.fin", null, pos, "resultat", rapport);
        source.sendSuccess(() -> Component.literal(rapport), false);
        return 1;
    }

    /**
     * Injecte des FE dans le stockage d'énergie exposé par le bloc, sans face précise.
     */
    private static int injecterFe(CommandSourceStack source, BlockPos pos, int montant) {
        // A null side asks for the block's storage without choosing a face.
        IEnergyStorage stockage = source.getLevel().getCapability(Capabilities.EnergyStorage.BLOCK, pos, null);
        if (stockage == null) {
            source.sendFailure(Component.literal("Aucune capacite energie sur ce bloc."));
            return 0;
        }
        // With simulate false the energy is really inserted, and the return is what the storage
        // accepted, which can be less than montant. A storage holding 900 of 1000 FE and asked for
        // 500 takes 100, and 100 becomes the command result.
        int insere = stockage.receiveEnergy(montant, false);
        // Stored and maximum energy are read after insertion, so the message shows the new level.
        source.sendSuccess(() -> Component.literal("Insere " + insere + " FE ("
                + stockage.getEnergyStored() + " / " + stockage.getMaxEnergyStored() + ")"), false);
        return insere;
    }

    /** Entité du bloc visé par le joueur, ou null. */
    private static BlockEntity vise(ServerPlayer joueur) {
        // Casts a ray of PORTEE blocks with partial tick 0; the false argument means fluids do not
        // stop the ray.
        HitResult resultat = joueur.pick(PORTEE, 0f, false);
        // Only a block hit is looked up, and the block entity at the reported position is returned
        // as it is, possibly null.
        return resultat instanceof BlockHitResult coup
                ? joueur.level().getBlockEntity(coup.getBlockPos())
                : null;
    }

    /** Retire le bloc sans drop et donne l'objet au joueur. */
    private static int rendre(CommandSourceStack source, ServerPlayer joueur, BlockPos pos,
            ItemStack objet) {
        // removeBlock replaces the station without spawning drops, so the stack handed over below
        // is the only item the player gets for it.
        joueur.level().removeBlock(pos, false);
        // Sac plein : l'objet tombe au sol plutôt que de disparaître.
        if (!joueur.getInventory().add(objet)) {
            joueur.drop(objet, false);
        }
        // Always returns 1: the block is gone once this method runs, whether the item went to the
        // inventory or onto the ground.
        source.sendSuccess(() -> Component.literal("Bloc recupere."), false);
        return 1;
    }

    /**
     * Static-only holder; never instantiated.
     */
    private ModCommands() {
    }
}
