// Stand-in for Minecraft's BlockEntityType: makes a kind of block entity, for the blocks it is valid on.
package net.minecraft.world.level.block.entity;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {

    private final BlockEntitySupplier<? extends T> fabrique;
    private final Set<Block> blocs;

    private BlockEntityType(BlockEntitySupplier<? extends T> fabrique, Set<Block> blocs) {
        this.fabrique = fabrique;
        this.blocs = blocs;
    }

    @Nullable
    public T create(BlockPos pos, BlockState etat) {
        return fabrique.create(pos, etat);
    }

    public boolean isValid(BlockState etat) {
        return blocs.contains(etat.getBlock());
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState etat);
    }

    public static final class Builder<T extends BlockEntity> {

        private final BlockEntitySupplier<? extends T> fabrique;
        private final Set<Block> blocs;

        private Builder(BlockEntitySupplier<? extends T> fabrique, Set<Block> blocs) {
            this.fabrique = fabrique;
            this.blocs = blocs;
        }

        public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> fabrique, Block... blocs) {
            return new Builder<>(fabrique, Set.copyOf(List.of(blocs)));
        }

        /** The argument (a data-fixer type in the game) is not used. */
        public BlockEntityType<T> build(@Nullable Object inutilise) {
            return new BlockEntityType<>(fabrique, blocs);
        }
    }
}
