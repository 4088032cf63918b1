// Stand-in for Minecraft's SavedData: world data saved under a name, written at a save when marked dirty.
package net.minecraft.world.level.saveddata;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {

    private boolean dirty;

    public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registres);

    /** Asks for it to be written at the next save. */
    public void setDirty() {
        setDirty(true);
    }

    public void setDirty(boolean sale) {
        this.dirty = sale;
    }

    public boolean isDirty() {
        return dirty;
    }

    /** How to make it: new, or read back from a saved tag. */
    public record Factory<T extends SavedData>(Supplier<T> constructor,
            BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer) {
    }
}
