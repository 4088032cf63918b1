// Stand-in for Minecraft's BaseEntityBlock: a block with a block entity, drawn by nothing unless it says MODEL.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseEntityBlock extends Block implements EntityBlock {

    protected BaseEntityBlock(Properties proprietes) {
        super(proprietes);
    }

    @Override
    protected abstract MapCodec<? extends BaseEntityBlock> codec();

    @Override
    public RenderShape getRenderShape(BlockState etat) {
        return RenderShape.INVISIBLE;
    }
}
