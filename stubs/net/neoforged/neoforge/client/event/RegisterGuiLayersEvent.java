// Stand-in for NeoForge's RegisterGuiLayersEvent: on the mod bus, adds HUD layers, kept by the client with their ids.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {

    /** Drawn after every layer registered before it. */
    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        Minecraft.getInstance().ajouterCalque(id, layer);
    }
}
