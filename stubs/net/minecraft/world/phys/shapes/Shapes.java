// Stand-in for Minecraft's Shapes: builds and joins VoxelShapes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

public final class Shapes {

    private static final VoxelShape BLOC = box(0, 0, 0, 1, 1, 1);

    /** The full block. */
    public static VoxelShape block() {
        return BLOC;
    }

    /** One box, in block units (0 to 1). */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(List.of(new double[] {x1, y1, z1, x2, y2, z2}));
    }

    /** The union: every box of every shape. */
    public static VoxelShape or(VoxelShape premiere, VoxelShape... autres) {
        List<double[]> boites = new ArrayList<>(premiere.boites);
        for (VoxelShape forme : autres) boites.addAll(forme.boites);
        return new VoxelShape(boites);
    }

    private Shapes() {
    }
}
