// Stand-in for Minecraft's Bootstrap: registers the vanilla registries, blocks and items, once.
package net.minecraft.server;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private static volatile boolean fait;

    public static synchronized void bootStrap() {
        if (fait) {
            return;
        }
        // Reading a static field runs the class's initialiser, which registers its entries.
        Objects.requireNonNull(BuiltInRegistries.REGISTRY);
        Objects.requireNonNull(Blocks.AIR);
        Objects.requireNonNull(Items.AIR);
        fait = true;
    }

    private Bootstrap() {
    }
}
