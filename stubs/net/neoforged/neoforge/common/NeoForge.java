// Stand-in for NeoForge's NeoForge: holds the game event bus, a real bus that refuses mod-bus events.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder()
            .classChecker(type -> {
                if (IModBusEvent.class.isAssignableFrom(type)) {
                    throw new IllegalArgumentException(type.getName() + " is a mod bus event (IModBusEvent): "
                            + "it cannot be listened to on NeoForge.EVENT_BUS");
                }
            })
            .build();

    private NeoForge() {
    }
}
