// Stand-in for Minecraft's Registries: the keys naming the registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Declares only these six keys, where Minecraft's Registries declares one for every registry.
 */
public final class Registries {
    public static final ResourceKey<Registry<Block>> BLOCK = cle("block");
    public static final ResourceKey<Registry<Item>> ITEM = cle("item");
    public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPE = cle("block_entity_type");
    public static final ResourceKey<Registry<MenuType<?>>> MENU = cle("menu");
    public static final ResourceKey<Registry<CreativeModeTab>> CREATIVE_MODE_TAB = cle("creative_mode_tab");
    /** Names the levels (Level.OVERWORLD); no registry of levels exists in the stand-in. */
    public static final ResourceKey<Registry<Level>> DIMENSION = cle("dimension");

    private static <T> ResourceKey<Registry<T>> cle(String nom) {
        return ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(nom));
    }

    private Registries() {
    }
}
