// Stand-in for Minecraft's EntityBlock: a block that carries a block entity, maybe ticking.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public interface EntityBlock {

    @Nullable
    BlockEntity newBlockEntity(BlockPos pos, BlockState etat);

    /** What runs the block entity each tick; null: it does not tick. */
    @Nullable
    default <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level niveau, BlockState etat, BlockEntityType<T> type) {
        return null;
    }
}
