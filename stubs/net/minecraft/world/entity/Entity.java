// Stand-in for Minecraft's Entity: a position, a rotation and a level, with a block raycast along the look.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Entity extends AttachmentHolder {
    /** Length of one raycast step, in blocks. */
    private static final double PAS = 0.01;

    public int tickCount;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final DamageSources sources = new DamageSources();
    private double x, y, z;
    private float yRot, xRot;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public DamageSources damageSources() {
        return sources;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /**
     * Fixed at 1.62 for every entity, unlike Minecraft, where the eye height depends on the
     * entity's type and pose.
     */
    public double getEyeY() {
        return y + 1.62;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return bloc(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public double distanceToSqr(Vec3 v) {
        double dx = x - v.x, dy = y - v.y, dz = z - v.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * The first non-air block along the look, from the eyes, within {@code range}: walks the ray in
     * steps of {@link #PAS} and reports the face it entered through. Fluids are not blocks here.
     */
    public HitResult pick(double range, float partialTicks, boolean fluids) {
        // partialTicks is ignored here, unlike Minecraft, which interpolates the eye position and
        // look direction by it.
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        double vx = -Math.sin(yaw) * Math.cos(pitch), vy = -Math.sin(pitch), vz = Math.cos(yaw) * Math.cos(pitch);
        double ox = x, oy = getEyeY(), oz = z;
        BlockPos avant = bloc(ox, oy, oz);
        int pas = (int) Math.ceil(range / PAS);
        for (int i = 1; i <= pas; i++) {
            double t = Math.min(range, i * PAS);
            double px = ox + vx * t, py = oy + vy * t, pz = oz + vz * t;
            BlockPos pos = bloc(px, py, pz);
            if (pos.equals(avant)) {
                continue;
            }
            // Every non-air block stops the ray as a full cube, unlike Minecraft, which clips
            // against each block's own outline shape.
            if (!level.getBlockState(pos).isAir()) {
                Direction face = pos.getX() != avant.getX() ? (vx > 0 ? Direction.WEST : Direction.EAST)
                        : pos.getY() != avant.getY() ? (vy > 0 ? Direction.DOWN : Direction.UP)
                        : (vz > 0 ? Direction.NORTH : Direction.SOUTH);
                return new BlockHitResult(new Vec3(px, py, pz), face, pos, false);
            }
            avant = pos;
        }
        Vec3 fin = new Vec3(ox + vx * range, oy + vy * range, oz + vz * range);
        double ax = Math.abs(vx), ay = Math.abs(vy), az = Math.abs(vz);
        Direction sens = ax >= ay && ax >= az ? (vx > 0 ? Direction.EAST : Direction.WEST)
                : ay >= az ? (vy > 0 ? Direction.UP : Direction.DOWN)
                : (vz > 0 ? Direction.SOUTH : Direction.NORTH);
        return BlockHitResult.miss(fin, sens, bloc(fin.x, fin.y, fin.z));
    }

    private static BlockPos bloc(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
}
