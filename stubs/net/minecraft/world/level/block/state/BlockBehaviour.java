// Stand-in for Minecraft's BlockBehaviour: a block's properties and the behaviours blocks override.
package net.minecraft.world.level.block.state;

import java.util.function.Function;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {

    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** A codec building the block from its properties alone (an empty holder here). */
    public static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> fabrique) {
        return new MapCodec<B>();
    }

    /** Right click with nothing used on it. */
    protected InteractionResult useWithoutItem(BlockState etat, Level niveau, BlockPos pos, Player joueur, BlockHitResult coup) {
        return InteractionResult.PASS;
    }

    /** The block at pos was replaced by newState: its block entity goes when the block changes. */
    protected void onRemove(BlockState etat, Level niveau, BlockPos pos, BlockState newState, boolean deplace) {
        if (etat.hasBlockEntity() && !etat.is(newState.getBlock())) {
            niveau.removeBlockEntity(pos);
        }
    }

    protected VoxelShape getShape(BlockState etat, BlockGetter niveau, BlockPos pos, CollisionContext contexte) {
        return Shapes.block();
    }

    public RenderShape getRenderShape(BlockState etat) {
        return RenderShape.MODEL;
    }

    /** Host: made with noLootTable, so breaking it drops nothing. */
    public final boolean sansButin() {
        return properties.sansButin;
    }

    /** Properties given when the block is made. Only hardness and noLootTable change what the host does. */
    public static class Properties {

        float destroyTime;
        boolean sansButin;

        public static Properties of() {
            return new Properties();
        }

        /** Map colour: nothing here draws maps. */
        public Properties mapColor(MapColor couleur) {
            return this;
        }

        /** Hardness (-1: unbreakable in survival); explosions do not happen here. */
        public Properties strength(float destruction, float explosion) {
            this.destroyTime = destruction;
            return this;
        }

        public Properties strength(float durete) {
            return strength(durete, durete);
        }

        /** Pistons do not exist here. */
        public Properties pushReaction(PushReaction reaction) {
            return this;
        }

        /** No sounds are played here. */
        public Properties sound(SoundType son) {
            return this;
        }

        /** There are no tools here, so this changes nothing. */
        public Properties requiresCorrectToolForDrops() {
            return this;
        }

        /** No light or rendering culling here. */
        public Properties noOcclusion() {
            return this;
        }

        public Properties noLootTable() {
            this.sansButin = true;
            return this;
        }
    }
}
