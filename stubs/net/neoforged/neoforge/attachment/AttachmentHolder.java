// Stand-in for NeoForge's AttachmentHolder: stores attached data by type, giving the default when absent.
package net.neoforged.neoforge.attachment;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

public abstract class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> donnees = new LinkedHashMap<>();

    /** The stored value, or the type's default, which is then stored. */
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) donnees.computeIfAbsent(type, t -> type.defaut());
    }

    /** Stores the value; returns the previous one, or null. */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T setData(AttachmentType<T> type, T valeur) {
        return (T) donnees.put(type, valeur);
    }

    public boolean hasData(AttachmentType<?> type) {
        return donnees.containsKey(type);
    }

    /** Host: the stored values, in the order they were first stored. */
    public Map<AttachmentType<?>, Object> attachements() {
        return donnees;
    }
}
