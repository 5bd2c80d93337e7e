/*
 * Exposes altitude sensor readings to ComputerCraft Lua. Height and air pressure are inherited
 * calls, re-declared final with @LuaFunction, while vertical speed comes from the
 * AltitudeSensorExt view of the same block entity.
 */
package ink.astrius.create_avionics.compat.simulated.peripherals;

import dan200.computercraft.api.lua.LuaFunction;

import dev.simulated_team.simulated.content.blocks.altitude_sensor.AltitudeSensorBlockEntity;

import ink.astrius.create_avionics.api.simulated.AltitudeSensorExt;

public class AltitudeSensorPeripheral extends dev.simulated_team.simulated.compat.computercraft.peripherals.AltitudeSensorPeripheral {
    public AltitudeSensorPeripheral(final AltitudeSensorBlockEntity blockEntity) {
        super(blockEntity);
    }

    @Override
    @LuaFunction
    public final float getHeight() {
        return super.getHeight();
    }

    @Override
    @LuaFunction
    public final double getAirPressure() {
        return super.getAirPressure();
    }

    @LuaFunction
    public final double getVerticalSpeed() {
        // The cast requires the block entity to implement AltitudeSensorExt, otherwise it throws
        // ClassCastException.
        return ((AltitudeSensorExt) this.blockEntity).getVerticalSpeed();
    }
}
