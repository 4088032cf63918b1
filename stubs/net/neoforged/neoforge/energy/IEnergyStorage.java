// Stand-in for NeoForge's IEnergyStorage: a store of energy (FE) that can receive and give it.
package net.neoforged.neoforge.energy;

public interface IEnergyStorage {

    /** Adds up to {@code montant}; returns what was (or, simulating, would be) accepted. */
    int receiveEnergy(int montant, boolean simuler);

    /** Takes up to {@code montant}; returns what was (or, simulating, would be) taken. */
    int extractEnergy(int montant, boolean simuler);

    int getEnergyStored();

    int getMaxEnergyStored();

    boolean canExtract();

    boolean canReceive();
}
