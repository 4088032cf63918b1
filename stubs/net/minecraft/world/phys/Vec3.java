// Stand-in for Minecraft's Vec3: an immutable point or vector of doubles.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);

    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 add(Vec3 autre) {
        return add(autre.x, autre.y, autre.z);
    }

    public Vec3 add(double dx, double dy, double dz) {
        return new Vec3(x + dx, y + dy, z + dz);
    }

    public Vec3 scale(double facteur) {
        return new Vec3(x * facteur, y * facteur, z * facteur);
    }

    public double distanceToSqr(Vec3 autre) {
        double dx = autre.x - x, dy = autre.y - y, dz = autre.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
