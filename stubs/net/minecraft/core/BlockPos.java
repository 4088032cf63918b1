// Stand-in for Minecraft's BlockPos: an immutable integer block position, packable into a long (26 bits X, 26 bits Z, 12 bits Y).
package net.minecraft.core;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft's BlockPos, this class has no Vec3i superclass and no mutable subclass, so
 * every instance here is immutable.
 */
public class BlockPos {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    /** Travels as its packed long. */
    public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC =
            StreamCodec.de((tampon, pos) -> tampon.writeLong(pos.asLong()), tampon -> BlockPos.of(tampon.readLong()));

    private static final int BITS_XZ = 26, BITS_Y = 12;
    private static final long MASQUE_XZ = (1L << BITS_XZ) - 1, MASQUE_Y = (1L << BITS_Y) - 1;
    private static final int DECALAGE_Z = BITS_Y, DECALAGE_X = BITS_Y + BITS_XZ;

    private final int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The block holding that point (coordinates floored). */
    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos of(long valeur) {
        // Shifting each field to the top then back down restores its sign.
        return new BlockPos((int) (valeur >> DECALAGE_X),
                (int) (valeur << (64 - BITS_Y) >> (64 - BITS_Y)),
                (int) (valeur << (64 - DECALAGE_X) >> (64 - BITS_XZ)));
    }

    public long asLong() {
        return (x & MASQUE_XZ) << DECALAGE_X | (y & MASQUE_Y) | (z & MASQUE_XZ) << DECALAGE_Z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos above() {
        return relative(Direction.UP);
    }

    public BlockPos relative(Direction cote) {
        return new BlockPos(x + cote.getStepX(), y + cote.getStepY(), z + cote.getStepZ());
    }

    public Vec3 getCenter() {
        return new Vec3(x + 0.5, y + 0.5, z + 0.5);
    }

    public String toShortString() {
        return x + ", " + y + ", " + z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
