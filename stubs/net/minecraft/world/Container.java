// Stand-in for Minecraft's Container: numbered slots of item stacks.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {

    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int slot);

    /** Takes up to {@code n} items out of the slot. */
    ItemStack removeItem(int slot, int n);

    /** Empties the slot and returns what it held, without {@link #setChanged()}. */
    ItemStack removeItemNoUpdate(int slot);

    void setItem(int slot, ItemStack pile);

    void setChanged();

    default boolean stillValid(Player joueur) {
        return true;
    }

    void clearContent();

    default int getMaxStackSize() {
        return 64;
    }
}
