// Stand-in for NeoForge's EnergyStorage: an energy store with a capacity and per-operation limits.
package net.neoforged.neoforge.energy;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.Tag;

public class EnergyStorage implements IEnergyStorage {

    protected int energy;
    protected int capacity;
    protected int maxReceive;
    protected int maxExtract;

    public EnergyStorage(int capacity, int maxReceive, int maxExtract) {
        this.capacity = capacity;
        this.maxReceive = maxReceive;
        this.maxExtract = maxExtract;
    }

    /** Limited by maxReceive and by the room left. */
    @Override
    public int receiveEnergy(int montant, boolean simuler) {
        if (!canReceive() || montant <= 0) return 0;
        int recu = Math.max(0, Math.min(capacity - energy, Math.min(maxReceive, montant)));
        if (!simuler) energy += recu;
        return recu;
    }

    /** Limited by maxExtract and by what is stored. */
    @Override
    public int extractEnergy(int montant, boolean simuler) {
        if (!canExtract() || montant <= 0) return 0;
        int extrait = Math.max(0, Math.min(energy, Math.min(maxExtract, montant)));
        if (!simuler) energy -= extrait;
        return extrait;
    }

    @Override
    public int getEnergyStored() {
        return energy;
    }

    @Override
    public int getMaxEnergyStored() {
        return capacity;
    }

    @Override
    public boolean canExtract() {
        return maxExtract > 0;
    }

    @Override
    public boolean canReceive() {
        return maxReceive > 0;
    }

    /** The stored energy as an IntTag. */
    public Tag serializeNBT(HolderLookup.Provider registres) {
        return IntTag.valueOf(energy);
    }

    /** Reads the stored energy back from an IntTag. */
    public void deserializeNBT(HolderLookup.Provider registres, Tag tag) {
        if (!(tag instanceof IntTag entier)) {
            throw new IllegalArgumentException("Can not deserialize to an instance that isn't the default implementation");
        }
        this.energy = entier.getAsInt();
    }
}
