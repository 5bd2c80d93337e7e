// Stand-in for Simulated's altitude sensor peripheral.
package dev.simulated_team.simulated.compat.computercraft.peripherals;

import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IPeripheral;
import dev.simulated_team.simulated.content.blocks.altitude_sensor.AltitudeSensorBlockEntity;

public class AltitudeSensorPeripheral implements IPeripheral {
    protected final AltitudeSensorBlockEntity blockEntity;

    public AltitudeSensorPeripheral(AltitudeSensorBlockEntity blockEntity) { this.blockEntity = blockEntity; }
    public String getType() { return "altitude_sensor"; }

    public boolean equals(IPeripheral other) {
        return other instanceof AltitudeSensorPeripheral o && o.blockEntity == blockEntity;
    }

    @LuaFunction
    public float getHeight() { return blockEntity.getHeight(); }

    @LuaFunction
    public double getAirPressure() { return blockEntity.getAirPressure(); }
}
