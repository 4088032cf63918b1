// Stand-in for Minecraft's BuiltInRegistries: the game's static registries, and REGISTRY listing them by name.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class BuiltInRegistries {
    // Declared first: the registries below enter it as they are created.
    private static final Registry<Registry<?>> RACINE =
            new Registry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));
    public static final Registry<? extends Registry<?>> REGISTRY = RACINE;

    public static final Registry<Block> BLOCK = creer(Registries.BLOCK);
    public static final Registry<Item> ITEM = creer(Registries.ITEM);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = creer(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MenuType<?>> MENU = creer(Registries.MENU);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = creer(Registries.CREATIVE_MODE_TAB);

    static {
        // NeoForgeRegistries never reads this class, so initialising it here makes no cycle.
        RACINE.register(NeoForgeRegistries.Keys.ATTACHMENT_TYPES.location(), NeoForgeRegistries.ATTACHMENT_TYPES);
    }

    private static <T> Registry<T> creer(ResourceKey<Registry<T>> cle) {
        Registry<T> registre = new Registry<>(cle);
        RACINE.register(cle.location(), registre);
        return registre;
    }

    private BuiltInRegistries() {
    }
}
