// Stand-in for Minecraft's ContainerHelper: stack lists to and from an "Items" tag, and taking from a slot.
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class ContainerHelper {

    /** Splits up to {@code n} items off the slot's stack; empty if there is nothing to take. */
    public static ItemStack removeItem(List<ItemStack> piles, int slot, int n) {
        return slot >= 0 && slot < piles.size() && !piles.get(slot).isEmpty() && n > 0
                ? piles.get(slot).split(n) : ItemStack.EMPTY;
    }

    /** Writes the non-empty stacks as an "Items" list, each with its "Slot" byte. */
    public static CompoundTag saveAllItems(CompoundTag tag, NonNullList<ItemStack> piles, HolderLookup.Provider registres) {
        ListTag liste = new ListTag();
        for (int i = 0; i < piles.size(); i++) {
            ItemStack pile = piles.get(i);
            if (!pile.isEmpty()) {
                CompoundTag t = (CompoundTag) pile.save(registres);
                t.putByte("Slot", (byte) i);
                liste.add(t);
            }
        }
        tag.put("Items", liste);
        return tag;
    }

    /** Reads an "Items" list back into the slots it names; slots outside the list are ignored. */
    public static void loadAllItems(CompoundTag tag, NonNullList<ItemStack> piles, HolderLookup.Provider registres) {
        ListTag liste = tag.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < liste.size(); i++) {
            CompoundTag t = liste.getCompound(i);
            int slot = t.getByte("Slot") & 255;
            if (slot < piles.size()) {
                piles.set(slot, ItemStack.parse(registres, t).orElse(ItemStack.EMPTY));
            }
        }
    }
}
