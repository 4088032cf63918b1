// Stand-in for Minecraft's VoxelShape: a block's shape as a list of boxes (in block units).
package net.minecraft.world.phys.shapes;

import java.util.List;

public final class VoxelShape {

    /** Each box as {minX, minY, minZ, maxX, maxY, maxZ}. */
    final List<double[]> boites;

    VoxelShape(List<double[]> boites) {
        this.boites = List.copyOf(boites);
    }
}
