// Stand-in for Minecraft's HolderLookup: only its Provider, an opaque handle passed to save/load code.
package net.minecraft.core;

public interface HolderLookup<T> {
    /** Registry access handed to save and load code; the stand-in reads the static registries instead. */
    interface Provider {
    }
}
