// Stand-in for NeoForge's DeferredHolder: a registry entry's id, bound to its value once registered.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private T valeur;

    DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    /** The registered value; throws before its RegisterEvent has fired. */
    @Override
    public T get() {
        if (valeur == null) {
            throw new IllegalStateException("Registry object not present: " + id);
        }
        return valeur;
    }

    public ResourceLocation getId() {
        return id;
    }

    void lier(T valeur) {
        this.valeur = valeur;
    }
}
