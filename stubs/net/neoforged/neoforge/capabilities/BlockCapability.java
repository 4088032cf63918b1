// Stand-in for NeoForge's BlockCapability: a named capability of blocks, with the providers registered per block entity type.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockCapability<T, C> {

    private final ResourceLocation nom;
    private final Map<BlockEntityType<?>, ICapabilityProvider<?, C, T>> fournisseurs = new HashMap<>();

    private BlockCapability(ResourceLocation nom) {
        this.nom = nom;
    }

    public static <T, C> BlockCapability<T, C> create(ResourceLocation nom, Class<T> type, Class<C> contexte) {
        return new BlockCapability<>(nom);
    }

    public ResourceLocation name() {
        return nom;
    }

    /** Kept by RegisterCapabilitiesEvent.registerBlockEntity; a later one replaces an earlier one. */
    void enregistrer(BlockEntityType<?> type, ICapabilityProvider<?, C, T> fournisseur) {
        fournisseurs.put(type, fournisseur);
    }

    /** Host: is a provider registered for this block entity type? */
    public boolean estFourni(BlockEntityType<?> type) {
        return fournisseurs.containsKey(type);
    }

    /** Host: what the provider registered for the entity's type gives, or null without a provider. */
    @Nullable
    @SuppressWarnings("unchecked")
    public T interroger(BlockEntity entite, @Nullable C contexte) {
        ICapabilityProvider<BlockEntity, C, T> fournisseur =
                (ICapabilityProvider<BlockEntity, C, T>) fournisseurs.get(entite.getType());
        return fournisseur == null ? null : fournisseur.getCapability(entite, contexte);
    }

    @Override
    public String toString() {
        return "BlockCapability[" + nom + "]";
    }
}
