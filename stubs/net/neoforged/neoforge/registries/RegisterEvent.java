// Stand-in for NeoForge's RegisterEvent: posted on each mod bus once per registry, in the loader's order.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> cle;
    private final Registry<?> registre;

    /** Host: posted by hote.Chargeur. */
    public RegisterEvent(ResourceKey<? extends Registry<?>> cle, Registry<?> registre) {
        this.cle = cle;
        this.registre = registre;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return cle;
    }

    public Registry<?> getRegistry() {
        return registre;
    }
}
