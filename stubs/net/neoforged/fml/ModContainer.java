// Stand-in for FML's ModContainer: a loaded mod's id and its mod event bus.
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;

public class ModContainer {
    private final String modId;
    private final IEventBus bus;

    /** Host: built by hote.Chargeur for each modId found. */
    public ModContainer(String modId, IEventBus bus) {
        this.modId = modId;
        this.bus = bus;
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getEventBus() {
        return bus;
    }
}
