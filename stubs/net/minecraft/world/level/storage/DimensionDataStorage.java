// Stand-in for Minecraft's DimensionDataStorage: a level's SavedData by name, with the tags of the last save.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {

    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> sauvegardes;
    private final HolderLookup.Provider registres;

    /** Host: a storage over the tags of the last world save (name to tag). */
    public DimensionDataStorage(Map<String, CompoundTag> sauvegardes, HolderLookup.Provider registres) {
        this.sauvegardes = new LinkedHashMap<>(sauvegardes);
        this.registres = registres;
    }

    /** The data already in use under that name, else read from its saved tag, else new. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> fabrique, String nom) {
        SavedData deja = cache.get(nom);
        if (deja != null) return (T) deja;
        CompoundTag tag = sauvegardes.get(nom);
        T donnees = tag != null ? fabrique.deserializer().apply(tag, registres) : fabrique.constructor().get();
        cache.put(nom, donnees);
        return donnees;
    }

    /** Host: writes every dirty data (then clean) and returns all the saved tags, by name. */
    public Map<String, CompoundTag> sauver() {
        cache.forEach((nom, donnees) -> {
            if (donnees.isDirty()) {
                sauvegardes.put(nom, donnees.save(new CompoundTag(), registres));
                donnees.setDirty(false);
            }
        });
        return new LinkedHashMap<>(sauvegardes);
    }
}
