/*
 * Builds a table from each channel to the suppliers that can read it, by matching each found
 * peripheral on its class and turning sensor axes into the ship's forward and right directions.
 * Suppliers call their peripherals only when read() runs, so a map stays live until the next scan
 * replaces it. read() takes the first finite value in scan order.
 */
package ink.astrius.create_avionics.content.controller;

import dan200.computercraft.api.peripheral.IPeripheral;

import ink.astrius.create_avionics.compat.simulated.peripherals.AltitudeSensorPeripheral;
import ink.astrius.create_avionics.compat.simulated.peripherals.GimbalSensorPeripheral;
import ink.astrius.create_avionics.compat.simulated.peripherals.NavTablePeripheral;
import ink.astrius.create_avionics.compat.simulated.peripherals.VelocitySensorPeripheral;
import ink.astrius.create_avionics.content.instrument.peripheral.InstrumentPeripheral;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalDouble;
import java.util.function.DoubleSupplier;

import net.minecraft.core.Direction;

/**
 * What a ship's peripherals read, handed out as channels.
 *
 * <p>The axes are read from the controller's forward direction.
 */
public final class ChannelMap {

    private final Map<Channel, List<DoubleSupplier>> sources = new EnumMap<>(Channel.class);

    /** {@code forward} is the direction the ship takes as ahead. */
    public ChannelMap(final List<ShipScan.Found> found, final Direction forward) {
        // Right is forward turned clockwise from above. For example, forward NORTH gives right
        // EAST, which sets the signs for roll and lateral speed.
        final Direction right = forward.getClockWise();

        for (final ShipScan.Found f : found) {
            final IPeripheral p = f.peripheral();

            if (p instanceof AltitudeSensorPeripheral altitude) {
                add(Channel.ALTITUDE, altitude::getHeight);
                add(Channel.VERTICAL_SPEED, altitude::getVerticalSpeed);
            } else if (p instanceof GimbalSensorPeripheral gimbal) {
                // Pitch and roll each call getGravity() again, so they come from separate reads of
                // the sensor.
                add(Channel.PITCH, () -> attitude(gimbal.getGravity(), forward, right)[0]);
                add(Channel.ROLL, () -> attitude(gimbal.getGravity(), forward, right)[1]);
            } else if (p instanceof NavTablePeripheral nav) {
                // Offset the heading by the bearing of forward.
                final double offset =
                        Math.toDegrees(Math.atan2(forward.getStepX(), forward.getStepZ()));
                // The offset is atan2(stepX, stepZ): NORTH gives 180, EAST 90, SOUTH 0 and WEST
                // -90. For example, a nav heading of 90 with forward NORTH gives 270, which wraps
                // to -90.
                add(Channel.HEADING, () -> wrap(nav.getHeading() + offset));
            } else if (p instanceof VelocitySensorPeripheral velocity) {
                // An axis name that byName does not know gives null, and the check at the last
                // branch drops that sensor.
                final Direction.Axis axis = Direction.Axis.byName(velocity.getAxis());
                if (axis == Direction.Axis.Y) {
                    add(Channel.AIRSPEED_VERTICAL, velocity::getVelocity);
                } else if (axis == forward.getAxis()) {
                    // Flips the sensor's sign so that motion toward the bow reads positive. For
                    // example, forward NORTH steps -1 on Z, so a Z reading of -3 becomes +3.
                    final int sign = forward.getAxisDirection().getStep();
                    add(Channel.AIRSPEED_FORWARD, () -> sign * velocity.getVelocity());
                } else if (axis != null) {
                    final int sign = right.getAxisDirection().getStep();
                    add(Channel.AIRSPEED_LATERAL, () -> sign * velocity.getVelocity());
                }
            } else if (p instanceof InstrumentPeripheral instrument) {
                // The channel follows the instrument's type.
                final Channel channel = switch (instrument.getType()) {
                    case "thermometer" -> Channel.AIR_TEMPERATURE;
                    case "hygrometer" -> Channel.HUMIDITY;
                    case "barometer" -> Channel.AIR_PRESSURE;
                    case "rain_gauge" -> Channel.PRECIPITATION;
                    default -> null;
                };
                // Instrument types not listed in the switch add no channel.
                if (channel != null) add(channel, instrument::getValue);
            }
        }
    }

    private void add(final Channel channel, final DoubleSupplier source) {
        // Several peripherals of one kind stack under the same channel in scan order, and read()
        // uses them as fallbacks.
        sources.computeIfAbsent(channel, c -> new ArrayList<>()).add(source);
    }

    public boolean has(final Channel channel) {
        return sources.containsKey(channel);
    }

    public List<Channel> channels() {
        // EnumMap keys iterate in the order the channels are declared, so the copy is in that
        // order too.
        return List.copyOf(sources.keySet());
    }

    /** The first source of the channel that gives a finite value wins. */
    public OptionalDouble read(final Channel channel) {
        for (final DoubleSupplier source : sources.getOrDefault(channel, List.of())) {
            try {
                final double value = source.getAsDouble();
                // NaN and infinite values are passed over, just like a source that throws.
                if (Double.isFinite(value)) return OptionalDouble.of(value);
            } catch (final RuntimeException ignored) {
                // A failing source is skipped.
            }
        }
        return OptionalDouble.empty();
    }

    /**
     * Pitch and roll, in degrees, from the gravity vector projected onto the ship's
     * forward and right axes.
     */
    static double[] attitude(final List<Double> gravity, final Direction forward, final Direction right) {
        // The gravity list needs at least three entries, in x, y, z order, with y vertical.
        final double gx = gravity.get(0), gy = gravity.get(1), gz = gravity.get(2);

        // Only one of stepX and stepZ is non-zero, so this picks gx or gz with a sign.
        final double gForward = gx * forward.getStepX() + gz * forward.getStepZ();
        final double gRight = gx * right.getStepX() + gz * right.getStepZ();
        final double down = -gy;

        // For example, gForward 9.8 with down 9.8 gives a pitch of atan2(-9.8, 9.8) = -45. Gravity
        // leaning toward the bow reads as nose down.
        return new double[] {
            Math.toDegrees(Math.atan2(-gForward, down)), // pitch
            Math.toDegrees(Math.atan2(gRight, down))     // roll
        };
    }

    /** Into [-180, 180). */
    private static double wrap(final double degrees) {
        // Java's % keeps the sign of the dividend, so d lies in (-360, 360) before the shift. For
        // example, -190 becomes 170, and 540 becomes 180 and then -180.
        final double d = degrees % 360.0;
        return d < -180 ? d + 360 : d >= 180 ? d - 360 : d;
    }
}
