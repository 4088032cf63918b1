// Stand-in for NeoForge's DeferredRegister: entries created and registered in order when their RegisterEvent fires.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> cle;
    private final String espace;
    private final List<Entree<T, ?>> entrees = new ArrayList<>();
    private boolean lie;
    private boolean rempli;

    private record Entree<T, I extends T>(DeferredHolder<T, I> porteur, Supplier<? extends I> fabrique) {
        void creer(Registry<T> registre) {
            I valeur = fabrique.get();
            Registry.register(registre, porteur.getId(), valeur);
            porteur.lier(valeur);
        }
    }

    protected DeferredRegister(ResourceKey<? extends Registry<T>> cle, String espace) {
        this.cle = cle;
        this.espace = espace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> cle, String espace) {
        return new DeferredRegister<>(cle, espace);
    }

    public static Blocks createBlocks(String espace) {
        return new Blocks(espace);
    }

    public static Items createItems(String espace) {
        return new Items(espace);
    }

    /** Queues an entry named espace:nom; sup runs when this register's RegisterEvent fires. */
    public <I extends T> DeferredHolder<T, I> register(String nom, Supplier<? extends I> sup) {
        if (rempli) {
            throw new IllegalStateException("Cannot register " + espace + ":" + nom + " after the RegisterEvent of "
                    + cle.location());
        }
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(espace, nom);
        for (Entree<T, ?> e : entrees) {
            if (e.porteur().getId().equals(id)) {
                throw new IllegalArgumentException("Duplicate registration " + id);
            }
        }
        DeferredHolder<T, I> porteur = new DeferredHolder<>(id);
        entrees.add(new Entree<>(porteur, sup));
        return porteur;
    }

    /** Listens on the mod bus for the RegisterEvent of this register's registry. */
    public void register(IEventBus bus) {
        if (lie) {
            throw new IllegalStateException("DeferredRegister for " + cle.location() + " is already bound to a bus");
        }
        lie = true;
        bus.addListener(RegisterEvent.class, this::remplir);
    }

    @SuppressWarnings("unchecked")
    private void remplir(RegisterEvent evenement) {
        if (!evenement.getRegistryKey().equals(cle)) {
            return;
        }
        rempli = true;
        Registry<T> registre = (Registry<T>) BuiltInRegistries.REGISTRY.get(cle.location());
        if (registre == null) {
            throw new IllegalStateException("No registry " + cle.location());
        }
        for (Entree<T, ?> e : entrees) {
            e.creer(registre);
        }
    }

    /**
     * Only sets the block registry key; NeoForge's DeferredRegister.Blocks also has helpers such
     * as registerBlock and registerSimpleBlock, and its register gives a DeferredBlock, where this
     * stub gives a plain DeferredHolder.
     */
    public static class Blocks extends DeferredRegister<Block> {
        protected Blocks(String espace) {
            super(Registries.BLOCK, espace);
        }
    }

    /**
     * Only sets the item registry key; NeoForge's DeferredRegister.Items also has registerItem and
     * registerSimpleItem and gives DeferredItem holders, which this stub lacks.
     */
    public static class Items extends DeferredRegister<Item> {
        protected Items(String espace) {
            super(Registries.ITEM, espace);
        }
    }
}
