// Stand-in for Minecraft's SimpleContainer: a fixed number of slots held in a list.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {

    private final NonNullList<ItemStack> items;

    public SimpleContainer(int taille) {
        this.items = NonNullList.withSize(taille, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) return false;
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int n) {
        ItemStack pris = ContainerHelper.removeItem(items, slot, n);
        if (!pris.isEmpty()) setChanged();
        return pris;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack pile = getItem(slot);
        if (pile.isEmpty()) return ItemStack.EMPTY;
        items.set(slot, ItemStack.EMPTY);
        return pile;
    }

    @Override
    public void setItem(int slot, ItemStack pile) {
        // The stack goes in at whatever count it has, unlike Minecraft's SimpleContainer, which
        // also trims it to the container's maximum stack size.
        items.set(slot, pile);
        setChanged();
    }

    /** Called on every change; subclasses override it to follow the contents. */
    @Override
    public void setChanged() {
    }

    @Override
    public void clearContent() {
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
        setChanged();
    }
}
