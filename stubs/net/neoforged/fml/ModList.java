// Stand-in for FML's ModList: the mod ids read from every neoforge.mods.toml on the classpath.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> ids = new LinkedHashSet<>();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return ids.contains(modId);
    }

    /** Host: hote.Chargeur records each modId it reads. */
    public synchronized void ajouter(String modId) {
        ids.add(modId);
    }
}
