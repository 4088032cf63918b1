// Stand-in for NeoForge's IMenuTypeExtension: a MenuType whose client menu reads the data written at opening.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.IContainerFactory;

public interface IMenuTypeExtension<T> {
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> fabrique) {
        return new MenuType<>(fabrique);
    }
}
