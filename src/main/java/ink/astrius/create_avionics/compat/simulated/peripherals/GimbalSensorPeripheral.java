package ink.astrius.create_avionics.compat.simulated.peripherals;

import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IPeripheral;

import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.simulated_team.simulated.content.blocks.gimbal_sensor.GimbalSensorBlockEntity;

import ink.astrius.create_avionics.content.controller.ShipScan;

import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

/**
 * The gimbal sensor: which way gravity pulls, seen from the ship it is on.
 */
public class GimbalSensorPeripheral implements IPeripheral {

    private final GimbalSensorBlockEntity blockEntity;

    public GimbalSensorPeripheral(final GimbalSensorBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
    }

    @Override
    public String getType() {
        return "gimbal_sensor";
    }

    @Override
    public boolean equals(@Nullable final IPeripheral other) {
        return other instanceof GimbalSensorPeripheral o && o.blockEntity == blockEntity;
    }

    /**
     * The unit gravity vector {x, y, z} in the ship's frame: world down turned by the inverse of
     * the ship's rotation. Off a ship it is (0, -1, 0).
     */
    @LuaFunction
    public final List<Double> getGravity() {
        final Vector3d gravity = new Vector3d(0.0, -1.0, 0.0);
        final SubLevel ship = ShipScan.shipOf(blockEntity);
        if (ship != null) ship.orientation().transformInverse(gravity);
        return List.of(gravity.x, gravity.y, gravity.z);
    }
}
