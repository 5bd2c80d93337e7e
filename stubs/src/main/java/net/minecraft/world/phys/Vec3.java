// Stand-in for Minecraft's Vec3.
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;

public class Vec3 {
    public final double x, y, z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vec3 atLowerCornerOf(Vec3i v) { return new Vec3(v.getX(), v.getY(), v.getZ()); }
    public static Vec3 atCenterOf(Vec3i v) { return atLowerCornerOf(v).add(0.5, 0.5, 0.5); }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 add(Vec3 v) { return add(v.x, v.y, v.z); }
    public Vec3 subtract(Vec3 v) { return add(-v.x, -v.y, -v.z); }
    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }
    public double dot(Vec3 v) { return x * v.x + y * v.y + z * v.z; }
    public double length() { return Math.sqrt(dot(this)); }
    public double distanceTo(Vec3 v) { return subtract(v).length(); }
    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
