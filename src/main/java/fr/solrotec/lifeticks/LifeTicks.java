package fr.solrotec.lifeticks;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

/**
 * Point d'entrée du mod: inscrit les registres différés sur le bus du mod.
 */
@Mod(LifeTicks.MODID)
public class LifeTicks {
    public static final String MODID = "lifeticks";

    /**
     * Attachments are registered first and the creative tab last. The deferred registers must be
     * bound in the constructor, before the registration events fire.
     */
    public LifeTicks(IEventBus bus, ModContainer conteneur) {
        ModAttachments.REGISTRE.register(bus);
        ModBlocks.BLOCS.register(bus);
        ModBlocks.OBJETS.register(bus);
        ModBlocks.ENTITES.register(bus);
        ModMenus.MENUS.register(bus);
        ModBlocks.ONGLETS.register(bus);
    }
}
