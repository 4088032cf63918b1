// Stand-in for Minecraft's Registry: a named map between ids and values, in registration order.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * This is a concrete class here, where Minecraft's Registry is an interface. This stub keeps no
 * numeric ids, holders, tags or freezing.
 */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> cle;
    private final Map<ResourceLocation, T> parId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> parValeur = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> cle) {
        this.cle = cle;
    }

    public static <V, T extends V> T register(Registry<? super T> registre, ResourceLocation id, T valeur) {
        registre.register(id, valeur);
        return valeur;
    }

    /** Adds an entry; an id or a value registered twice is an error. */
    public T register(ResourceLocation id, T valeur) {
        if (parId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in " + cle.location());
        }
        if (parValeur.containsKey(valeur)) {
            throw new IllegalStateException("Value already registered as " + parValeur.get(valeur) + " in " + cle.location());
        }
        parId.put(id, valeur);
        parValeur.put(valeur, id);
        return valeur;
    }

    @Nullable
    public T get(@Nullable ResourceLocation id) {
        return parId.get(id);
    }

    @Nullable
    public ResourceLocation getKey(T valeur) {
        return parValeur.get(valeur);
    }

    public boolean containsKey(ResourceLocation id) {
        return parId.containsKey(id);
    }

    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(parId.keySet());
    }

    public ResourceKey<? extends Registry<T>> key() {
        return cle;
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableCollection(parId.values()).iterator();
    }
}
