// Stand-in for Minecraft's BlockState: a block's state (one per block here: no properties).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.phys.BlockHitResult;

public class BlockState {

    private final Block bloc;

    /** Made once per block by its constructor. */
    public BlockState(Block bloc) {
        this.bloc = bloc;
    }

    public Block getBlock() {
        return bloc;
    }

    public boolean is(Block autre) {
        return bloc == autre;
    }

    public boolean isAir() {
        return bloc == Blocks.AIR;
    }

    public boolean hasBlockEntity() {
        return bloc instanceof EntityBlock;
    }

    /** The block's hardness; -1 cannot be broken in survival. */
    public float getDestroySpeed(BlockGetter niveau, BlockPos pos) {
        return bloc.properties.destroyTime;
    }

    /** Runs the block's useWithoutItem. */
    public InteractionResult useWithoutItem(Level niveau, Player joueur, BlockHitResult coup) {
        return bloc.useWithoutItem(this, niveau, coup.getBlockPos(), joueur, coup);
    }

    /** Runs the block's onRemove: this state at pos gave way to nouvel. */
    public void onRemove(Level niveau, BlockPos pos, BlockState nouvel, boolean deplace) {
        bloc.onRemove(this, niveau, pos, nouvel, deplace);
    }

    @Override
    public String toString() {
        return "BlockState{" + bloc + "}";
    }
}
