/*
 * Sells items for experience points at a shop block of a given tier. Placing the block records the
 * player who placed it as the owner on its TradeStationEntity. A right click on the server opens
 * the shared shop menu, with the entity serving as the menu provider. acheter checks that the
 * shelf is on sale and that the buyer has enough XP. It then calls vendre on the entity, which
 * takes one lot and adds the price to the till, and only after that takes the XP and hands over
 * the stack.
 */
package fr.solrotec.lifeticks;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Le poste de vente d'un palier donné. Clic droit : la boutique s'ouvre (menu
 * commun au propriétaire et aux acheteurs).
 */
public class TradeStationBlock extends BaseEntityBlock {

    // Socle, plateau large et panneau d'enseigne à l'arrière.
    private static final VoxelShape FORME = Shapes.or(
            Block.box(2, 0, 2, 14, 8, 14),
            Block.box(0, 8, 0, 16, 11, 16),
            Block.box(2, 11, 2, 14, 16, 3));

    /**
     * The TradeStationEntity constructor reads this tier through the block state, so the entity's
     * shelf count follows the block it sits in.
     */
    private final Palier palier;

    public TradeStationBlock(BlockBehaviour.Properties proprietes, Palier palier) {
        super(proprietes);
        this.palier = palier;
    }

    public Palier palier() {
        return palier;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return simpleCodec(proprietes -> new TradeStationBlock(proprietes, Palier.BASE));
    }

    @Override
    public RenderShape getRenderShape(BlockState etat) {
        return RenderShape.MODEL;
    }

    @Override
    protected VoxelShape getShape(BlockState etat, BlockGetter niveau, BlockPos pos, CollisionContext contexte) {
        return FORME;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState etat) {
        return new TradeStationEntity(pos, etat);
    }

    @Override
    public void setPlacedBy(Level niveau, BlockPos pos, BlockState etat, @Nullable LivingEntity poseur, ItemStack pile) {
        // Ownership is set only on the server and only when the placer is a Player, so a null
        // placer leaves the shop without an owner.
        if (niveau.isClientSide() || !(poseur instanceof Player joueur)) {
            return;
        }
        if (niveau.getBlockEntity(pos) instanceof TradeStationEntity boutique) {
            boutique.definirProprietaire(joueur);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState etat, Level niveau, BlockPos pos, Player joueur, BlockHitResult coup) {
        // The client returns SUCCESS at once so the arm swings, while the server does the actual
        // work.
        if (niveau.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (niveau.getBlockEntity(pos) instanceof TradeStationEntity boutique) {
            if (joueur instanceof ServerPlayer serveur) {
                Journal.ev("ouverture.boutique", joueur, pos,
                        "palier", palier.name(), "sien", boutique.estProprietaire(joueur));
                // The buffer written by ecrireOuverture is sent with the open request, so the
                // client-side menu can be built for this position and shop.
                serveur.openMenu(boutique, tampon -> TradeStationMenu.ecrireOuverture(tampon, pos, boutique));
            }
            // CONSUME is returned whenever a shop entity exists, even when no menu was opened;
            // PASS follows only when the position holds no shop entity.
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    /** Achat d'un rayon : l'acheteur paie en points d'expérience, le prix va à la caisse de la boutique. */
    public static void acheter(Player joueur, TradeStationEntity boutique, int i) {
        // enVente fails for an out-of-range index, an empty shelf, a price of 0 or zero lots.
        if (!boutique.enVente(i)) {
            Journal.ev("achat.refus", joueur, boutique.getBlockPos(),
                    "article", i, "raison", "pas en vente", "lots", boutique.lots(i),
                    "prix", boutique.prix(i), "rayon", Journal.pile(boutique.article(i)));
            joueur.displayClientMessage(Component.translatable("lifeticks.shop.empty"), true);
            return;
        }
        int avoir = TimeEvents.pointsExperience(joueur);
        int prix = boutique.prix(i);
        // The buyer's balance is the total XP from levels plus bar; for example, with avoir 90 and
        // prix 100, the message reports the 10 missing points.
        if (avoir < prix) {
            Journal.ev("achat.refus", joueur, boutique.getBlockPos(),
                    "article", i, "raison", "xp insuffisant",
                    "xp", avoir, "prix", prix);
            joueur.displayClientMessage(Component.translatable("lifeticks.shop.too_poor", prix - avoir), true);
            return;
        }
        // The sale happens before any XP is taken, so an empty return exits without charging the
        // buyer.
        ItemStack vendu = boutique.vendre(i);
        if (vendu.isEmpty()) {
            return;
        }
        // retirerXp resets the buyer to zero and then re-grants the rest, for example 100 - 30 =
        // 70 points.
        TimeEvents.retirerXp(joueur, prix);
        Journal.ev("achat", joueur, boutique.getBlockPos(),
                "article", i, "pile", Journal.pile(vendu), "prix", prix, "xp_avant", avoir,
                "lots_restants", boutique.lots(i), "caisse", boutique.caisse());
        // add can store only part of the stack and leave the remainder in vendu, so any leftover
        // or a failed add is dropped at the player.
        if (!joueur.getInventory().add(vendu) || !vendu.isEmpty()) {
            joueur.drop(vendu, false);
        }
        joueur.displayClientMessage(Component.translatable("lifeticks.shop.bought", prix), true);
    }
}
