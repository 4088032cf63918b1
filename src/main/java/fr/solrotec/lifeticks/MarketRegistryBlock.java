/*
 * Defines a block with a fixed two-part shape that, when a player uses it with an empty hand,
 * reads the market registry of the current level on the server and sends its offers and counters
 * to that player in one packet. It then logs the consultation with the sizes of both lists. The
 * client side returns success without reading or sending anything.
 */
package fr.solrotec.lifeticks;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Registre du marché: à l'usage, envoie au joueur la liste des offres et des
 * comptoirs connus dans le monde.
 */
public class MarketRegistryBlock extends Block {

    public static final MapCodec<MarketRegistryBlock> CODEC = simpleCodec(MarketRegistryBlock::new);

    /**
     * Union of a full-width base 12 pixels high and a 12 by 12 top, inset 2 pixels on each side,
     * running from height 12 to 15, so the block is one pixel short of a full cube.
     */
    private static final VoxelShape FORME = Shapes.or(
            Block.box(0, 0, 0, 16, 12, 16),
            Block.box(2, 12, 2, 14, 15, 14)
    );

    public MarketRegistryBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState etat, BlockGetter niveau, BlockPos pos, CollisionContext contexte) {
        return FORME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState etat, Level niveau, BlockPos pos, Player joueur, BlockHitResult coup) {
        // The client does no work here; the registry is only read and sent on the server.
        if (niveau.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        // Any player that is not a ServerPlayer falls through to PASS, since the packet can only
        // be addressed to a ServerPlayer.
        if (joueur instanceof ServerPlayer serveur) {
            RegistreMarche registre = RegistreMarche.de((ServerLevel) niveau);
            PacketDistributor.sendToPlayer(serveur, new ModReseau.OuvrirRegistre(registre.offres(), registre.comptoirs()));
            // Only the sizes of the two lists just sent are logged, not their contents.
            Journal.ev("registre.consultation", joueur, pos, "offres", registre.offres().size(), "comptoirs", registre.comptoirs().size());
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }
}
