// Stand-in for NeoForge's RegisterCapabilitiesEvent: mod-bus event where mods give the providers of capabilities.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {

    /** The capability of every block entity of that type comes from the provider. */
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capacite,
            BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> fournisseur) {
        capacite.enregistrer(type, fournisseur);
    }
}
