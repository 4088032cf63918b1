package fr.solrotec.lifeticks;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Le bloc du Distillateur : un socle bien carre, avec ses quatre poteaux aux coins.
 */
public class EchoDistillerBlock extends BaseEntityBlock {

    /**
     * Built from the block properties alone; returned by codec().
     */
    public static final MapCodec<EchoDistillerBlock> CODEC = simpleCodec(EchoDistillerBlock::new);

    /**
     * La forme du bloc : un socle de 13 px de haut, un poteau a chacun des quatre angles jusqu'au
     * sommet, et une fine plaque centrale posee sur le socle.
     */
    private static final VoxelShape FORME = Shapes.or(
            Block.box(0, 0, 0, 16, 13, 16),
            Block.box(0, 13, 0, 4, 16, 4),
            Block.box(12, 13, 0, 16, 16, 4),
            Block.box(0, 13, 12, 4, 16, 16),
            Block.box(12, 13, 12, 16, 16, 16),
            Block.box(3, 13, 3, 13, 14, 13));

    public EchoDistillerBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    protected VoxelShape getShape(BlockState etat, BlockGetter niveau, BlockPos pos,
            CollisionContext contexte) {
        // One shape for every state; it serves as the outline and, by default, the collision box.
        return FORME;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public RenderShape getRenderShape(BlockState etat) {
        // Without this override, BaseEntityBlock would not draw the block's model.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState etat) {
        return new EchoDistillerEntity(pos, etat);
    }

    /** La machine ne travaille que cote serveur. */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level niveau, BlockState etat,
            BlockEntityType<T> type) {
        // null means no ticking: never on the client, and never for another block entity type.
        if (niveau.isClientSide || type != ModBlocks.DISTILLATEUR_ENTITE.get()) return null;
        // The cast holds because type was checked against DISTILLATEUR_ENTITE just above.
        return (niveau2, pos, etat2, entite) -> EchoDistillerEntity.travailler(
                niveau2, pos, etat2, (EchoDistillerEntity) entite);
    }

    /** Clic droit : on ouvre le menu de la machine, en transmettant sa position au client. */
    @Override
    protected InteractionResult useWithoutItem(BlockState etat, Level niveau, BlockPos pos,
            Player joueur, BlockHitResult coup) {
        // On the client, only acknowledge the click; the server opens the menu.
        if (niveau.isClientSide) return InteractionResult.SUCCESS;
        // No machine at this position: let the interaction fall through.
        if (!(niveau.getBlockEntity(pos) instanceof EchoDistillerEntity machine)) {
            return InteractionResult.PASS;
        }
        if (joueur instanceof ServerPlayer serveur) {
            // The position written here is what the client-side menu receives to find the machine.
            serveur.openMenu(machine, tampon -> tampon.writeBlockPos(pos));
        }
        return InteractionResult.CONSUME;
    }

    /** On ne vide la machine que si le bloc disparait vraiment, pas quand il se contente de changer d'etat. */
    @Override
    protected void onRemove(BlockState etat, Level niveau, BlockPos pos, BlockState nouvel,
            boolean deplace) {
        // Same block with a different state keeps its contents; they drop only when the block
        // itself changes.
        if (!etat.is(nouvel.getBlock()) && niveau.getBlockEntity(pos) instanceof EchoDistillerEntity machine) {
            Containers.dropContents(niveau, pos, machine.contenu());
        }
        // Called after the drop, because super removes the block entity once the block changes.
        super.onRemove(etat, niveau, pos, nouvel, deplace);
    }
}
