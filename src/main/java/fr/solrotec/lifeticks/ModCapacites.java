package fr.solrotec.lifeticks;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/**
 * Expose la réserve d'énergie du distillateur comme capacité d'énergie de
 * bloc, quel que soit le côté.
 */
@EventBusSubscriber(modid = LifeTicks.MODID, bus = EventBusSubscriber.Bus.MOD)
public final class ModCapacites {

    @SubscribeEvent
    public static void enregistrer(RegisterCapabilitiesEvent evenement) {
        // The provider ignores the side, so every face, and a null side, return the same energy
        // store. DISTILLATEUR_ENTITE is already bound when this event fires.
        evenement.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlocks.DISTILLATEUR_ENTITE.get(),
                (entite, cote) -> entite.energie());
    }

    private ModCapacites() {
    }
}
