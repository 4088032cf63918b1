// Stand-in for Minecraft's Block: a kind of block, with its one state, its name and its item.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {

    private final BlockState etatParDefaut;

    public Block(Properties proprietes) {
        super(proprietes);
        // Each block gets exactly this one state, unlike Minecraft, where a block's states come
        // from its state definition and the default state is picked from them.
        this.etatParDefaut = new BlockState(this);
    }

    protected MapCodec<? extends Block> codec() {
        return simpleCodec(Block::new);
    }

    public final BlockState defaultBlockState() {
        return etatParDefaut;
    }

    /** "block.<namespace>.<path>" of its registry id. */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        if (id == null) throw new IllegalStateException("Block not registered: " + this);
        return "block." + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public Item asItem() {
        return Item.byBlock(this);
    }

    /** A box in pixels (0 to 16). */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    /** Called once the block is placed by an entity. */
    public void setPlacedBy(Level niveau, BlockPos pos, BlockState etat, @Nullable LivingEntity poseur, ItemStack pile) {
    }
}
