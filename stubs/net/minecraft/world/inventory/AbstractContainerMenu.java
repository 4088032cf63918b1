// Stand-in for Minecraft's AbstractContainerMenu: slots, data slots, the carried stack and the vanilla clicks.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** The slot id of a click outside the menu. */
    private static final int DEHORS = -999;

    public final int containerId;
    public final NonNullList<Slot> slots = NonNullList.create();
    @Nullable
    private final MenuType<?> type;
    /** One entry per synced data slot: which ContainerData and which of its indices. */
    private final List<Case> donnees = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    private record Case(ContainerData source, int indice) {
    }

    protected AbstractContainerMenu(@Nullable MenuType<?> type, int containerId) {
        this.type = type;
        this.containerId = containerId;
    }

    @Nullable
    public MenuType<?> getType() {
        return type;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) {
            donnees.add(new Case(data, i));
        }
    }

    /** Host: how many data slots the menu syncs. */
    public int nombreDonnees() {
        return donnees.size();
    }

    /** Host: the value of data slot {@code i}. */
    public int donnee(int i) {
        Case c = donnees.get(i);
        return c.source().get(c.indice());
    }

    public Slot getSlot(int i) {
        return slots.get(i);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack pile) {
        carried = pile;
    }

    /** Sync: the stack of slot {@code slot}. */
    public void setItem(int slot, int stateId, ItemStack pile) {
        getSlot(slot).set(pile);
    }

    /** Sync: the value of data slot {@code id}. */
    public void setData(int id, int valeur) {
        Case c = donnees.get(id);
        c.source().set(c.indice(), valeur);
    }

    public boolean clickMenuButton(Player joueur, int id) {
        return false;
    }

    public abstract ItemStack quickMoveStack(Player joueur, int index);

    public abstract boolean stillValid(Player joueur);

    /**
     * The menu closes: on the server, the carried stack goes back to the inventory (what does not
     * fit, or all of it for a dead player, goes on the ground).
     */
    public void removed(Player joueur) {
        if (!carried.isEmpty() && !joueur.level().isClientSide) {
            ItemStack pile = carried;
            if (!joueur.isAlive() || !joueur.getInventory().add(pile) || !pile.isEmpty()) {
                joueur.drop(pile, false);
            }
        }
        carried = ItemStack.EMPTY;
    }

    /**
     * A click: PICKUP with button 0 (whole stack) or 1 (half, or one), QUICK_MOVE (shift). The
     * other click types are not part of the stand-in and leave the menu as it is.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player joueur) {
        if (button != 0 && button != 1) {
            return;
        }
        if (clickType == ClickType.PICKUP) {
            if (slotId == DEHORS) {
                if (!carried.isEmpty()) {
                    joueur.drop(button == 0 ? carried : carried.split(1), true);
                    if (button == 0 || carried.isEmpty()) {
                        carried = ItemStack.EMPTY;
                    }
                }
            } else if (slotId >= 0 && slotId < slots.size()) {
                prendreOuPoser(slots.get(slotId), button, joueur);
            }
        } else if (clickType == ClickType.QUICK_MOVE && slotId >= 0 && slotId < slots.size()) {
            Slot slot = slots.get(slotId);
            if (!slot.mayPickup(joueur)) {
                return;
            }
            ItemStack bouge = quickMoveStack(joueur, slotId);
            while (!bouge.isEmpty() && slot.getItem().getItem() == bouge.getItem()) {
                bouge = quickMoveStack(joueur, slotId);
            }
        }
    }

    private void prendreOuPoser(Slot slot, int button, Player joueur) {
        ItemStack dans = slot.getItem();
        if (dans.isEmpty()) {
            // Put the cursor down: all of it, or one.
            if (!carried.isEmpty() && slot.mayPlace(carried)) {
                int n = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried));
                slot.set(carried.split(n));
                if (carried.isEmpty()) {
                    carried = ItemStack.EMPTY;
                }
            }
            return;
        }
        if (!slot.mayPickup(joueur)) {
            return;
        }
        if (carried.isEmpty()) {
            // Take the whole stack, or half of it (rounded up).
            carried = slot.remove(button == 0 ? dans.getCount() : (dans.getCount() + 1) / 2);
            slot.setChanged();
        } else if (slot.mayPlace(carried)) {
            if (ItemStack.isSameItemSameComponents(dans, carried)) {
                // Merge the cursor into the slot: all that fits, or one.
                int n = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried) - dans.getCount());
                if (n > 0) {
                    dans.grow(n);
                    carried.shrink(n);
                    slot.set(dans);
                    if (carried.isEmpty()) {
                        carried = ItemStack.EMPTY;
                    }
                }
            } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                // Swap the cursor and the slot.
                ItemStack main = carried;
                carried = dans;
                slot.set(main);
            }
        } else if (ItemStack.isSameItemSameComponents(dans, carried)) {
            // The slot takes nothing but gives: its stack joins the cursor, as far as it fits.
            int n = Math.min(dans.getCount(), carried.getMaxStackSize() - carried.getCount());
            if (n > 0) {
                carried.grow(slot.remove(n).getCount());
                slot.setChanged();
            }
        }
    }

    /**
     * Moves {@code pile} into slots {@code debut} (included) to {@code fin} (excluded), from the
     * end when {@code inverse}: first tops up the same item, then fills empty slots that accept it.
     * Says whether anything moved.
     */
    protected boolean moveItemStackTo(ItemStack pile, int debut, int fin, boolean inverse) {
        boolean bouge = false;
        for (int k = 0; k < fin - debut && !pile.isEmpty(); k++) {
            Slot slot = slots.get(inverse ? fin - 1 - k : debut + k);
            ItemStack dans = slot.getItem();
            if (!dans.isEmpty() && ItemStack.isSameItemSameComponents(dans, pile)) {
                int n = Math.min(pile.getCount(), slot.getMaxStackSize(pile) - dans.getCount());
                if (n > 0) {
                    dans.grow(n);
                    pile.shrink(n);
                    slot.setChanged();
                    bouge = true;
                }
            }
        }
        for (int k = 0; k < fin - debut && !pile.isEmpty(); k++) {
            Slot slot = slots.get(inverse ? fin - 1 - k : debut + k);
            if (!slot.hasItem() && slot.mayPlace(pile)) {
                slot.set(pile.split(Math.min(pile.getCount(), slot.getMaxStackSize(pile))));
                bouge = true;
            }
        }
        return bouge;
    }
}
