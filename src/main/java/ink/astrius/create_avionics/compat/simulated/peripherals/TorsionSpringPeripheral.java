/*
 * Lua peripheral of type "torsion_spring" that reads the spring's angle and angle limit. The limit
 * can be changed only while the spring is static.
 */
package ink.astrius.create_avionics.compat.simulated.peripherals;

import dan200.computercraft.api.lua.LuaFunction;

import dev.simulated_team.simulated.content.blocks.torsion_spring.TorsionSpringBlockEntity;

public class TorsionSpringPeripheral extends SimKineticPeripheral<TorsionSpringBlockEntity> {
    public TorsionSpringPeripheral(final TorsionSpringBlockEntity blockEntity) {
        super(blockEntity);
    }

    @Override
    public String getType() {
        return "torsion_spring";
    }

    /**
     * Runs on the main thread. While the spring is running, the write is skipped silently, so the
     * Lua caller gets no error.
     */
    @LuaFunction(mainThread = true)
    public final void setLimit(final int limit) {
        if (this.blockEntity.isSpringStatic()) {
            this.blockEntity.angleInput.setValue(limit);
        }
    }

    @LuaFunction
    public final double getAngle() {
        return this.blockEntity.getAngle();
    }

    @LuaFunction
    public final double getAngleRad() {
        // Converts the same angle with Math.toRadians, so 90 becomes about 1.5708.
        return Math.toRadians(this.blockEntity.getAngle());
    }

    @LuaFunction
    public final int getLimit() {
        return this.blockEntity.angleInput.getValue();
    }

    @LuaFunction
    public final boolean isRunning() {
        // This is the negation of the flag that gates setLimit.
        return !this.blockEntity.isSpringStatic();
    }
}
