// Stand-in for Minecraft's ServerLevel: the server's world, holding block states and block entities by position.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.BlockHitResult;

public class ServerLevel extends Level {

    private final MinecraftServer serveur;
    private final DimensionDataStorage donnees;
    private final Map<BlockPos, BlockState> blocs = new HashMap<>();
    private final Map<BlockPos, BlockEntity> entites = new LinkedHashMap<>();

    /** Host: the overworld of that server, its SavedData in donnees. */
    public ServerLevel(MinecraftServer serveur, DimensionDataStorage donnees) {
        super(false, OVERWORLD);
        this.serveur = serveur;
        this.donnees = donnees;
    }

    @Override
    public MinecraftServer getServer() {
        return serveur;
    }

    public DimensionDataStorage getDataStorage() {
        return donnees;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState etat = blocs.get(pos);
        return etat != null ? etat : super.getBlockState(pos);
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return entites.get(pos);
    }

    /**
     * Puts the state there; the old block's onRemove runs (its block entity still in place), then a
     * block entity block gets its new block entity (newBlockEntity, setLevel, onLoad).
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState etat, int drapeaux) {
        BlockState ancien = getBlockState(pos);
        if (ancien == etat) return false;
        if (etat.isAir()) blocs.remove(pos);
        else blocs.put(pos, etat);
        ancien.onRemove(this, pos, etat, false);
        if (etat.getBlock() instanceof EntityBlock bloc && !entites.containsKey(pos)) {
            BlockEntity entite = bloc.newBlockEntity(pos, etat);
            if (entite != null) {
                entite.setLevel(this);
                entites.put(pos, entite);
                entite.onLoad();
            }
        }
        return true;
    }

    @Override
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity entite = entites.remove(pos);
        if (entite != null) entite.setRemoved();
    }

    /**
     * Host: the player breaks the block. Spectators cannot; in survival a block of hardness -1
     * resists and the others drop their loot table's items (none with noLootTable); in creative
     * anything breaks and nothing drops. False when nothing was broken.
     */
    public boolean casser(ServerPlayer joueur, BlockPos pos) {
        BlockState etat = getBlockState(pos);
        if (etat.isAir() || joueur.isSpectator()) return false;
        boolean creatif = joueur.isCreative();
        if (!creatif && etat.getDestroySpeed(this, pos) < 0) return false;
        removeBlock(pos, false);
        if (!creatif && !etat.getBlock().sansButin()) {
            for (ItemStack pile : butin(etat.getBlock())) lacher(pos.getCenter(), pile);
        }
        return true;
    }

    /** Host: the player right-clicks the block (on its top face) with nothing used on it. */
    public InteractionResult utiliser(ServerPlayer joueur, BlockPos pos) {
        BlockState etat = getBlockState(pos);
        if (etat.isAir()) return InteractionResult.PASS;
        return etat.useWithoutItem(this, joueur, new BlockHitResult(pos.getCenter(), Direction.UP, pos, false));
    }

    /** Host: one tick of every block entity whose block gives a ticker. */
    public void tickBlockEntities() {
        for (BlockEntity entite : new ArrayList<>(entites.values())) {
            if (!entite.isRemoved()) tick(entite);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tick(T entite) {
        BlockState etat = getBlockState(entite.getBlockPos());
        if (!(etat.getBlock() instanceof EntityBlock bloc)) return;
        BlockEntityTicker<T> ticker = bloc.getTicker(this, etat, (BlockEntityType<T>) entite.getType());
        if (ticker != null) ticker.tick(this, entite.getBlockPos(), etat, entite);
    }

    /** Host: the blocks placed, by position. */
    public Map<BlockPos, BlockState> blocs() {
        return blocs;
    }

    /** Host: the block entities, by position. */
    public Map<BlockPos, BlockEntity> entites() {
        return entites;
    }

    /**
     * Host: fills this fresh level from a save: blocks, then block entities from their tags
     * ({@code loadStatic}, setLevel), then each one's onLoad, and the stacks on the ground.
     */
    public void restaurer(Map<BlockPos, BlockState> sauves, List<CompoundTag> tags, List<Lache> sol) {
        blocs.putAll(sauves);
        for (CompoundTag tag : tags) {
            BlockPos pos = new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
            BlockEntity entite = BlockEntity.loadStatic(pos, getBlockState(pos), tag, serveur.registryAccess());
            if (entite != null) {
                entite.setLevel(this);
                entites.put(pos, entite);
            }
        }
        for (BlockEntity entite : new ArrayList<>(entites.values())) entite.onLoad();
        sol().addAll(sol);
    }

    /** The items named by data/NS/loot_table/blocks/PATH.json (each pool's "minecraft:item" entries); none without the file. */
    private static List<ItemStack> butin(Block bloc) {
        List<ItemStack> piles = new ArrayList<>();
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(bloc);
        if (id == null) return piles;
        String chemin = "data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json";
        InputStream flux = ServerLevel.class.getClassLoader().getResourceAsStream(chemin);
        if (flux == null) return piles;
        try (Reader lecteur = new InputStreamReader(flux, StandardCharsets.UTF_8)) {
            JsonObject table = JsonParser.parseReader(lecteur).getAsJsonObject();
            if (!table.has("pools")) return piles;
            for (JsonElement groupe : table.getAsJsonArray("pools")) {
                JsonObject pool = groupe.getAsJsonObject();
                if (!pool.has("entries")) continue;
                for (JsonElement e : pool.getAsJsonArray("entries")) {
                    JsonObject entree = e.getAsJsonObject();
                    if (!"minecraft:item".equals(entree.has("type") ? entree.get("type").getAsString() : null)) continue;
                    Item objet = BuiltInRegistries.ITEM.get(ResourceLocation.parse(entree.get("name").getAsString()));
                    if (objet != null) piles.add(new ItemStack(objet));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + chemin, e);
        }
        return piles;
    }
}
