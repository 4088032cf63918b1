/*
 * Declares, through deferred registers, the mod's blocks, block items, block entity types and
 * creative tab; each value is built by a lambda only when its register fires on the mod bus, which
 * is why items and entity types call COMPTOIR.get() and similar inside lambdas. A static loop
 * registers one trade station block and item per Palier value and keeps them in EnumMaps. A single
 * block entity type is shared by the three tier blocks. The creative tab lists the counter, each
 * tier's shop in Palier order, the registry and the distiller.
 */
package fr.solrotec.lifeticks;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Blocs, objets, entités-blocs et onglet créatif du mod.
 *
 * <ul>
 *   <li>Comptoir;</li>
 *   <li>Boutiques, une par palier;</li>
 *   <li>Registre du marché;</li>
 *   <li>Distillateur d'écho, qui expose une réserve d'énergie.</li>
 * </ul>
 */
public final class ModBlocks {

    public static final DeferredRegister.Blocks BLOCS = DeferredRegister.createBlocks(LifeTicks.MODID);
    public static final DeferredRegister.Items OBJETS = DeferredRegister.createItems(LifeTicks.MODID);
    public static final DeferredRegister<BlockEntityType<?>> ENTITES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, LifeTicks.MODID);

    /**
     * Hardness -1 makes the block unbreakable by players in survival, resistance 3600000
     * withstands explosions, PushReaction.BLOCK stops pistons from moving it, and noLootTable
     * makes it drop nothing.
     */
    public static final Supplier<Block> COMPTOIR = BLOCS.register("exchange_station",
            () -> new ExchangeStationBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .strength(-1.0F, 3600000.0F)
                    .pushReaction(PushReaction.BLOCK)
                    .sound(SoundType.NETHERITE_BLOCK)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .noLootTable()));
    public static final Supplier<Item> COMPTOIR_OBJET =
            OBJETS.register("exchange_station", () -> new BlockItem(COMPTOIR.get(), new Item.Properties()));
    /**
     * build(null) passes no data-fixer type; this entity type is valid on the counter block only.
     */
    public static final Supplier<BlockEntityType<ExchangeStationEntity>> COMPTOIR_ENTITE =
            ENTITES.register("exchange_station", () -> BlockEntityType.Builder
                    .of(ExchangeStationEntity::new, COMPTOIR.get())
                    .build(null));

    /** Une boutique par palier. */
    public static final Map<Palier, Supplier<Block>> BOUTIQUES = new EnumMap<>(Palier.class);
    public static final Map<Palier, Supplier<Item>> BOUTIQUES_OBJETS = new EnumMap<>(Palier.class);

    static {
        // Static initialisers run in text order, so both maps declared above are already created
        // when this loop fills them, and blocks are registered in Palier.values() order.
        for (Palier palier : Palier.values()) {
            // Same unbreakable, unmovable, lootless settings as the counter, except that only BASE
            // uses the wood sound and the map colour comes from couleur.
            Supplier<Block> bloc = BLOCS.register(palier.nom(),
                    () -> new TradeStationBlock(BlockBehaviour.Properties.of()
                            .mapColor(couleur(palier))
                            .strength(-1.0F, 3600000.0F)
                            .pushReaction(PushReaction.BLOCK)
                            .sound(palier == Palier.BASE ? SoundType.WOOD : SoundType.NETHERITE_BLOCK)
                            .noOcclusion()
                            .noLootTable(),
                            palier));
            BOUTIQUES.put(palier, bloc);
            // The item lambda captures the local bloc supplier, so each item wraps the block of
            // its own tier.
            BOUTIQUES_OBJETS.put(palier, OBJETS.register(palier.nom(), () -> new BlockItem(bloc.get(), new Item.Properties())));
        }
    }

    private static MapColor couleur(Palier palier) {
        // The switch expression has no default, so every Palier constant must have a case here or
        // the class does not compile.
        return switch (palier) {
            case BASE -> MapColor.TERRACOTTA_BROWN;
            case NETHERITE -> MapColor.COLOR_BLACK;
            case ELITE -> MapColor.QUARTZ;
        };
    }

    /**
     * Unlike the counter and shops, this block has a normal hardness of 2.5 and does not disable
     * its loot table.
     */
    public static final Supplier<Block> REGISTRE = BLOCS.register("market_registry",
            () -> new MarketRegistryBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(2.5F)
                    .sound(SoundType.WOOD)
                    .noOcclusion()));
    public static final Supplier<Item> REGISTRE_OBJET =
            OBJETS.register("market_registry", () -> new BlockItem(REGISTRE.get(), new Item.Properties()));

    /**
     * Breakable like the registry; its block entity type is registered below and is the one
     * ModCapacites uses to expose the energy store.
     */
    public static final Supplier<Block> DISTILLATEUR = BLOCS.register("echo_distiller",
            () -> new EchoDistillerBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_CYAN)
                    .strength(3.5F)
                    .sound(SoundType.DEEPSLATE_BRICKS)
                    .noOcclusion()));
    public static final Supplier<Item> DISTILLATEUR_OBJET =
            OBJETS.register("echo_distiller", () -> new BlockItem(DISTILLATEUR.get(), new Item.Properties()));
    public static final Supplier<BlockEntityType<EchoDistillerEntity>> DISTILLATEUR_ENTITE =
            ENTITES.register("echo_distiller", () -> BlockEntityType.Builder
                    .of(EchoDistillerEntity::new, DISTILLATEUR.get())
                    .build(null));

    /** Onglet créatif du mod. */
    public static final DeferredRegister<CreativeModeTab> ONGLETS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, LifeTicks.MODID);
    /**
     * The icon supplier is only called once the tab is built, after the counter item exists.
     */
    public static final Supplier<CreativeModeTab> ONGLET = ONGLETS.register("lifeticks",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.lifeticks"))
                    .icon(() -> new ItemStack(COMPTOIR_OBJET.get()))
                    .displayItems((parametres, sortie) -> {
                        sortie.accept(COMPTOIR_OBJET.get());
                        // Shops are added in enum order, reading each item through
                        // BOUTIQUES_OBJETS.
                        for (Palier palier : Palier.values()) {
                            sortie.accept(BOUTIQUES_OBJETS.get(palier).get());
                        }
                        sortie.accept(REGISTRE_OBJET.get());
                        sortie.accept(DISTILLATEUR_OBJET.get());
                    })
                    .build());

    /** Raccourci vers la boutique du palier de base. */
    public static Supplier<Block> BOUTIQUE = () -> BOUTIQUES.get(Palier.BASE).get();

    /**
     * One entity type serves all three shop blocks; its valid blocks are listed by name, BASE,
     * NETHERITE and ELITE, rather than by looping over Palier.values().
     */
    public static final Supplier<BlockEntityType<TradeStationEntity>> BOUTIQUE_ENTITE =
            ENTITES.register("trade_station", () -> BlockEntityType.Builder
                    .of(TradeStationEntity::new,
                            BOUTIQUES.get(Palier.BASE).get(),
                            BOUTIQUES.get(Palier.NETHERITE).get(),
                            BOUTIQUES.get(Palier.ELITE).get())
                    .build(null));

    private ModBlocks() {
    }
}
