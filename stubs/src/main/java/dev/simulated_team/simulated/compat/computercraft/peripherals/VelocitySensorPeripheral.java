// Stand-in for Simulated's velocity sensor peripheral.
package dev.simulated_team.simulated.compat.computercraft.peripherals;

import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IPeripheral;
import dev.simulated_team.simulated.content.blocks.velocity_sensor.VelocitySensorBlockEntity;

public class VelocitySensorPeripheral implements IPeripheral {
    protected final VelocitySensorBlockEntity blockEntity;

    public VelocitySensorPeripheral(VelocitySensorBlockEntity blockEntity) { this.blockEntity = blockEntity; }
    public String getType() { return "velocity_sensor"; }

    public boolean equals(IPeripheral other) {
        return other instanceof VelocitySensorPeripheral o && o.blockEntity == blockEntity;
    }

    @LuaFunction
    public float getVelocity() { return blockEntity.getVelocity(); }
}
