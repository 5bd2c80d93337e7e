/*
 * Lists the five instruments. Each carries an id, used both as its registry name and as its
 * serialized name, a unit label, the dial range that normalize maps onto 0..1, and outline shapes.
 * The shapes are built once in the constructor by rotating a north-facing box, given in pixel
 * coordinates, to each horizontal facing.
 */
package ink.astrius.create_avionics.content.instrument;

import com.mojang.serialization.Codec;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The instruments, with their unit, the measuring range of their dial and their
 * shape for each horizontal facing.
 */
public enum Instrument implements StringRepresentable {
    THERMOMETER("thermometer", "C", -30.0, 50.0, box(4, 0, 5, 12, 15, 11)),
    HYGROMETER("hygrometer", "rh", 0.0, 1.0, box(2, 0, 6, 14, 14, 13)),
    BAROMETER("barometer", "hPa", 950.0, 1050.0, box(3, 0, 8, 13, 13, 13)),
    RAIN_GAUGE("rain_gauge", "mm/h", 0.0, 10.0, box(3, 0, 3, 13, 13, 13)),
    ALMANAC("almanac", "year", 0.0, 1.0, box(2, 0, 7, 14, 16, 15));

    /**
     * Encodes an instrument by its serialized id. InstrumentBlock's codec uses it for the
     * "instrument" field.
     */
    public static final Codec<Instrument> CODEC = StringRepresentable.fromEnum(Instrument::values);

    private final String id;
    private final String unit;
    private final double min;
    private final double max;
    /**
     * Filled only for the four horizontal facings, so shape returns null for UP or DOWN.
     */
    private final Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);

    Instrument(String id, String unit, double min, double max, double[] northBox) {
        this.id = id;
        this.unit = unit;
        this.min = min;
        this.max = max;

        for (Direction facing : Direction.Plane.HORIZONTAL) {
            shapes.put(facing, rotate(northBox, facing));
        }
    }

    public String id() {
        return id;
    }

    public String unit() {
        return unit;
    }

    public double normalize(double value) {
        // Maps the dial range onto 0..1 and clamps it. On the barometer (950 to 1050), 1000 hPa
        // gives 0.5 and 1060 hPa gives 1.0.
        return Math.clamp((value - min) / (max - min), 0.0, 1.0);
    }

    public VoxelShape shape(Direction facing) {
        return shapes.get(facing);
    }

    @Override
    public String getSerializedName() {
        return id;
    }

    private static double[] box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new double[]{x1, y1, z1, x2, y2, z2};
    }

    /**
     * The box array is x1, y1, z1, x2, y2, z2. SOUTH is a half turn that mirrors both x and z, and
     * WEST and EAST swap x with z. For example, the barometer's north box 3,0,8,13,13,13 becomes
     * 3,0,3,13,13,8 facing south.
     */
    private static VoxelShape rotate(double[] b, Direction facing) {
        return switch (facing) {
            case SOUTH -> Block.box(16 - b[3], b[1], 16 - b[5], 16 - b[0], b[4], 16 - b[2]);
            case WEST -> Block.box(b[2], b[1], 16 - b[3], b[5], b[4], 16 - b[0]);
            case EAST -> Block.box(16 - b[5], b[1], b[0], 16 - b[2], b[4], b[3]);
            // NORTH, and any other facing, keeps the box as given.
            default -> Block.box(b[0], b[1], b[2], b[3], b[4], b[5]);
        };
    }
}
