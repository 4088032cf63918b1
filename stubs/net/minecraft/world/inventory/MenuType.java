// Stand-in for Minecraft's MenuType: builds a menu of one kind from a container id, inventory and opening data.
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    private final IContainerFactory<T> fabrique;

    public MenuType(IContainerFactory<T> fabrique) {
        this.fabrique = fabrique;
    }

    public T create(int id, Inventory inventaire, RegistryFriendlyByteBuf tampon) {
        return fabrique.create(id, inventaire, tampon);
    }
}
