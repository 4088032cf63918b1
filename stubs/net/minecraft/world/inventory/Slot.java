// Stand-in for Minecraft's Slot: one container slot shown at x, y in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Minecraft's Slot also has hooks such as onTake and safeInsert; this stub has none, so taking or
 * placing runs no per-slot callback.
 */
public class Slot {
    private final int slot;
    public final Container container;
    /** Position in the menu's slot list, set by {@code addSlot}. */
    public int index;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public int getContainerSlot() {
        return slot;
    }

    public ItemStack getItem() {
        return container.getItem(slot);
    }

    public boolean hasItem() {
        return !getItem().isEmpty();
    }

    public void set(ItemStack pile) {
        container.setItem(slot, pile);
        setChanged();
    }

    public void setChanged() {
        container.setChanged();
    }

    public boolean mayPlace(ItemStack pile) {
        return true;
    }

    public boolean mayPickup(Player joueur) {
        return true;
    }

    public int getMaxStackSize() {
        return container.getMaxStackSize();
    }

    public int getMaxStackSize(ItemStack pile) {
        return Math.min(getMaxStackSize(), pile.getMaxStackSize());
    }

    public ItemStack remove(int n) {
        return container.removeItem(slot, n);
    }

    public boolean isActive() {
        return true;
    }
}
