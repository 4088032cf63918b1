// Stand-in for Minecraft's ContainerLevelAccess: where a menu's block is, if anywhere.
package net.minecraft.world.inventory;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ContainerLevelAccess {
    /** No block: every evaluation gives the default. */
    ContainerLevelAccess NULL = new ContainerLevelAccess() {
        @Override
        public <T> T evaluate(BiFunction<Level, BlockPos, T> fonction, T defaut) {
            return defaut;
        }
    };

    static ContainerLevelAccess create(Level level, BlockPos pos) {
        return new ContainerLevelAccess() {
            @Override
            public <T> T evaluate(BiFunction<Level, BlockPos, T> fonction, T defaut) {
                T resultat = fonction.apply(level, pos);
                return resultat != null ? resultat : defaut;
            }
        };
    }

    <T> T evaluate(BiFunction<Level, BlockPos, T> fonction, T defaut);
}
