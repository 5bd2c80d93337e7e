package ink.astrius.create_avionics.compat.simulated.peripherals;

import dan200.computercraft.api.lua.LuaFunction;

import dev.simulated_team.simulated.content.blocks.util.AbstractDirectionalAxisBlock;
import dev.simulated_team.simulated.content.blocks.velocity_sensor.VelocitySensorBlockEntity;

public class VelocitySensorPeripheral extends dev.simulated_team.simulated.compat.computercraft.peripherals.VelocitySensorPeripheral {
    public VelocitySensorPeripheral(VelocitySensorBlockEntity blockEntity) {
        super(blockEntity);
    }

    @Override
    @LuaFunction
    public final float getVelocity() {
        return super.getVelocity();
    }

    /**
     * The axis of the sensor block ({@code x}, {@code y} or {@code z}), read from its block state.
     */
    @LuaFunction
    public final String getAxis() {
        // Read from the current block state on every call, so it always matches the placed block.
        return AbstractDirectionalAxisBlock.getAxis(blockEntity.getBlockState()).getSerializedName();
    }
}
