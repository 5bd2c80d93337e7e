// Stand-in for Minecraft's Direction.
package net.minecraft.core;

import java.util.*;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    // by yRot / 90
    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    private final Vec3i normal;
    private final int data2d;

    Direction(int x, int y, int z, int data2d) {
        this.normal = new Vec3i(x, y, z);
        this.data2d = data2d;
    }

    public Vec3i getNormal() { return normal; }
    public int getStepX() { return normal.getX(); }
    public int getStepY() { return normal.getY(); }
    public int getStepZ() { return normal.getZ(); }
    public Axis getAxis() { return Axis.values()[ordinal() < 2 ? 1 : ordinal() < 4 ? 2 : 0]; }
    public AxisDirection getAxisDirection() { return (ordinal() & 1) == 1 ? AxisDirection.POSITIVE : AxisDirection.NEGATIVE; }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
    public Direction getClockWise() { return rotate(1); }
    public float toYRot() { return (data2d & 3) * 90; }
    public static Direction fromYRot(double yRot) { return BY_2D[(int) Math.floor(yRot / 90.0 + 0.5) & 3]; }
    public static Direction byName(String name) { return StringRepresentable.byName(values(), name); }
    @Override public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }

    private Direction rotate(int quarters) {
        if (data2d < 0) throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        return BY_2D[(data2d + quarters) & 3];
    }

    public static Direction getNearest(double x, double y, double z) {
        // A zero vector gives DOWN here (the first of the ties), where Minecraft returns NORTH.
        return Arrays.stream(values()).max(Comparator.comparingDouble(d -> x * d.getStepX() + y * d.getStepY() + z * d.getStepZ())).get();
    }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        public static Axis byName(String name) { return StringRepresentable.byName(values(), name); }
        public boolean isHorizontal() { return this != Y; }
        @Override public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
    }

    public enum AxisDirection {
        POSITIVE, NEGATIVE;

        public int getStep() { return this == POSITIVE ? 1 : -1; }
    }

    /**
     * Only HORIZONTAL exists here; Minecraft also has VERTICAL.
     */
    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;

        @Override public Iterator<Direction> iterator() { return List.of(NORTH, EAST, SOUTH, WEST).iterator(); }
    }
}
