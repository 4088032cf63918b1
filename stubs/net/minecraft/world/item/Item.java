// Stand-in for Minecraft's Item: a kind of item, with its stack size and its translation key from its registry id.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    /** The item of each block that has one, filled by BlockItem. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int tailleMax;

    public Item(Properties proprietes) {
        this.tailleMax = proprietes.tailleMax;
    }

    /** The block's item, AIR when it has none. */
    public static Item byBlock(Block bloc) {
        return BY_BLOCK.getOrDefault(bloc, Items.AIR);
    }

    /** "item.ns.path" from the registry id. */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        if (id == null) {
            throw new IllegalStateException("Unregistered item " + getClass().getName());
        }
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    public int getDefaultMaxStackSize() {
        return tailleMax;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public static class Properties {
        private int tailleMax = 64;

        public Properties stacksTo(int taille) {
            tailleMax = taille;
            return this;
        }
    }
}
