// Stand-in for Minecraft's player Inventory: 36 main slots (0-8 hotbar), 4 armor (36-39), the offhand (40).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    static final int MAIN = 36, ARMURE = 4, TAILLE = MAIN + ARMURE + 1;

    public final Player player;
    /** The selected hotbar slot, 0 to 8. */
    public int selected;
    private final NonNullList<ItemStack> piles = NonNullList.withSize(TAILLE, ItemStack.EMPTY);

    public Inventory(Player player) {
        this.player = player;
    }

    @Override
    public int getContainerSize() {
        return TAILLE;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack pile : piles) {
            if (!pile.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < TAILLE ? piles.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int n) {
        ItemStack pris = ContainerHelper.removeItem(piles, slot, n);
        if (!pris.isEmpty()) setChanged();
        return pris;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack pile = getItem(slot);
        if (!pile.isEmpty()) {
            piles.set(slot, ItemStack.EMPTY);
        }
        return pile;
    }

    @Override
    public void setItem(int slot, ItemStack pile) {
        piles.set(slot, pile);
        setChanged();
    }

    /** Nothing listens to a player's inventory here. */
    @Override
    public void setChanged() {
    }

    public boolean stillValid(Player joueur) {
        return joueur == player;
    }

    @Override
    public void clearContent() {
        for (int i = 0; i < TAILLE; i++) {
            piles.set(i, ItemStack.EMPTY);
        }
    }

    /**
     * Tops up the main slots holding the same item, then fills empty main slots, shrinking
     * {@code pile}. True when any of it went in, all or part; the remainder stays in {@code pile}.
     */
    public boolean add(ItemStack pile) {
        if (pile.isEmpty()) {
            return false;
        }
        int avant = pile.getCount();
        for (int i = 0; i < MAIN && !pile.isEmpty(); i++) {
            ItemStack dans = piles.get(i);
            if (!dans.isEmpty() && ItemStack.isSameItemSameComponents(dans, pile)) {
                int n = Math.min(pile.getCount(), dans.getMaxStackSize() - dans.getCount());
                if (n > 0) {
                    dans.grow(n);
                    pile.shrink(n);
                }
            }
        }
        for (int i = 0; i < MAIN && !pile.isEmpty(); i++) {
            if (piles.get(i).isEmpty()) {
                piles.set(i, pile.split(Math.min(pile.getCount(), pile.getMaxStackSize())));
            }
        }
        setChanged();
        return pile.getCount() < avant;
    }
}
