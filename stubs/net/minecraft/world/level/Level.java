// Stand-in for Minecraft's Level: a world side (server or client); by itself it holds no blocks, only stacks on the ground.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements BlockGetter {

    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final List<Lache> sol = new ArrayList<>();

    protected Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.isClientSide = clientSide;
        this.dimension = dimension;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    /** The server running this level; none on the client. */
    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    /** AIR everywhere: this level holds no blocks. */
    @Override
    public BlockState getBlockState(BlockPos pos) {
        return Blocks.AIR.defaultBlockState();
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return null;
    }

    /** Sets a block; false when nothing changed (always, in a level without blocks). */
    public boolean setBlock(BlockPos pos, BlockState etat, int drapeaux) {
        return false;
    }

    /** Puts air there, calling the old block's onRemove. */
    public boolean removeBlock(BlockPos pos, boolean deplace) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** Removes the block entity there, which is told by setRemoved. */
    public void removeBlockEntity(BlockPos pos) {
    }

    /** The capability that the provider registered for the block entity's type gives there, or null. */
    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capacite, BlockPos pos, @Nullable C contexte) {
        BlockEntity entite = getBlockEntity(pos);
        return entite == null ? null : capacite.interroger(entite, contexte);
    }

    /** Host: leaves a stack on the ground (nothing happens client side). */
    public void lacher(Vec3 position, ItemStack pile) {
        if (!isClientSide && !pile.isEmpty()) {
            sol.add(new Lache(position, pile));
        }
    }

    /** Host: the stacks lying on the ground, in the order they fell. */
    public List<Lache> sol() {
        return sol;
    }

    /** Host: a stack on the ground. */
    public record Lache(Vec3 position, ItemStack pile) {
    }
}
