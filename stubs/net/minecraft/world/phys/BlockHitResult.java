// Stand-in for Minecraft's BlockHitResult: a block reached on one of its faces, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {

    private final boolean rate;
    private final Direction direction;
    private final BlockPos blockPos;
    /**
     * The inside flag is stored, but unlike Minecraft's class no isInside method reads it back in
     * this stub.
     */
    private final boolean inside;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        this(false, location, direction, blockPos, inside);
    }

    private BlockHitResult(boolean rate, Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        super(location);
        this.rate = rate;
        this.direction = direction;
        this.blockPos = blockPos;
        this.inside = inside;
    }

    /** Nothing reached: type MISS. */
    public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos blockPos) {
        return new BlockHitResult(true, location, direction, blockPos, false);
    }

    @Override
    public Type getType() {
        return rate ? Type.MISS : Type.BLOCK;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    public Direction getDirection() {
        return direction;
    }
}
