// Stand-in for Minecraft's Items: the vanilla items the mod uses, registered as minecraft:<id> when this class initialises.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    /**
     * In this stub AIR is a plain Item and APPLE and BREAD carry no food properties, unlike
     * Minecraft, where AIR is an AirItem tied to the air block and both foods are edible.
     */
    public static final Item AIR = ajouter("air", new Item.Properties());
    public static final Item AMETHYST_SHARD = ajouter("amethyst_shard", new Item.Properties());
    public static final Item ENDER_PEARL = ajouter("ender_pearl", new Item.Properties().stacksTo(16));
    public static final Item GHAST_TEAR = ajouter("ghast_tear", new Item.Properties());
    public static final Item ECHO_SHARD = ajouter("echo_shard", new Item.Properties());
    public static final Item NETHERITE_SCRAP = ajouter("netherite_scrap", new Item.Properties());
    public static final Item HEAVY_CORE = ajouter("heavy_core", new Item.Properties());
    public static final Item REDSTONE = ajouter("redstone", new Item.Properties());
    public static final Item DIAMOND = ajouter("diamond", new Item.Properties());
    public static final Item EMERALD = ajouter("emerald", new Item.Properties());
    public static final Item IRON_INGOT = ajouter("iron_ingot", new Item.Properties());
    public static final Item GOLD_INGOT = ajouter("gold_ingot", new Item.Properties());
    public static final Item BREAD = ajouter("bread", new Item.Properties());
    public static final Item APPLE = ajouter("apple", new Item.Properties());
    public static final Item COAL = ajouter("coal", new Item.Properties());

    private static Item ajouter(String id, Item.Properties proprietes) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), new Item(proprietes));
    }

    private Items() {
    }
}
