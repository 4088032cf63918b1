// Stand-in for NeoForge's Capabilities: the capabilities NeoForge defines (energy here).
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.energy.IEnergyStorage;

public final class Capabilities {

    public static final class EnergyStorage {

        /** Context: the side asked about, or null for none in particular. */
        public static final BlockCapability<IEnergyStorage, Direction> BLOCK = BlockCapability.create(
                ResourceLocation.fromNamespaceAndPath("neoforge", "energy"), IEnergyStorage.class, Direction.class);

        private EnergyStorage() {
        }
    }

    private Capabilities() {
    }
}
