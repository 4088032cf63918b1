// Stand-in for Minecraft's BlockEntity: the data a block carries at one position, saved to and loaded from tags.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {

    private final BlockEntityType<?> type;
    @Nullable
    protected Level level;
    protected final BlockPos worldPosition;
    private final BlockState blockState;
    private boolean remove;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState etat) {
        this.type = type;
        this.worldPosition = pos;
        this.blockState = etat;
    }

    /** Host: makes the block entity named by the tag's "id" at pos, and loads the tag into it; null if the id is unknown. */
    @Nullable
    public static BlockEntity loadStatic(BlockPos pos, BlockState etat, CompoundTag tag, HolderLookup.Provider registres) {
        BlockEntityType<?> type = BuiltInRegistries.BLOCK_ENTITY_TYPE.get(ResourceLocation.parse(tag.getString("id")));
        BlockEntity entite = type == null ? null : type.create(pos, etat);
        if (entite != null) entite.loadWithComponents(tag, registres);
        return entite;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    @Nullable
    public Level getLevel() {
        return level;
    }

    public void setLevel(Level niveau) {
        this.level = niveau;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    /** Marks it changed; the host saves every block entity anyway. */
    public void setChanged() {
    }

    public void setRemoved() {
        this.remove = true;
    }

    public boolean isRemoved() {
        return remove;
    }

    /** Called once it sits in its level, after placing or loading. */
    public void onLoad() {
    }

    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registres) {
    }

    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registres) {
    }

    /** Host: its data plus "id" (its type's registry id) and its position "x", "y", "z". */
    public final CompoundTag saveWithFullMetadata(HolderLookup.Provider registres) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registres);
        ResourceLocation id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type);
        if (id == null) throw new IllegalStateException("Block entity type not registered: " + getClass().getName());
        tag.putString("id", id.toString());
        tag.putInt("x", worldPosition.getX());
        tag.putInt("y", worldPosition.getY());
        tag.putInt("z", worldPosition.getZ());
        return tag;
    }

    /** Host: loads data saved by saveWithFullMetadata. */
    public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registres) {
        loadAdditional(tag, registres);
    }
}
