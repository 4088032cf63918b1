// Stand-in for Minecraft's BlockItem: the item that places a block, named after it.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {

    private final Block block;

    /** Also makes it the block's item (Item.byBlock). */
    public BlockItem(Block block, Item.Properties proprietes) {
        super(proprietes);
        this.block = block;
        Item.BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public String getDescriptionId() {
        return block.getDescriptionId();
    }

    /**
     * Host: the player places the block at pos (which must hold air): its default state, its block
     * entity (made by setBlock), then setPlacedBy; one item is used up unless in creative.
     */
    public InteractionResult placer(Level niveau, BlockPos pos, Player joueur, ItemStack pile) {
        if (joueur.isSpectator() || !niveau.getBlockState(pos).isAir()) return InteractionResult.FAIL;
        BlockState etat = block.defaultBlockState();
        if (!niveau.setBlock(pos, etat, 11)) return InteractionResult.FAIL;
        block.setPlacedBy(niveau, pos, etat, joueur, pile);
        if (!joueur.isCreative()) pile.shrink(1);
        return niveau.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
