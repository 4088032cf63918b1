// Stand-in for Minecraft's Containers: empties a container onto the ground.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {

    /** Each non-empty stack leaves its slot and lies at the centre of the block. */
    public static void dropContents(Level niveau, BlockPos pos, Container contenu) {
        for (int i = 0; i < contenu.getContainerSize(); i++) {
            ItemStack pile = contenu.getItem(i);
            if (!pile.isEmpty()) {
                niveau.lacher(pos.getCenter(), pile.split(pile.getCount()));
            }
        }
    }
}
