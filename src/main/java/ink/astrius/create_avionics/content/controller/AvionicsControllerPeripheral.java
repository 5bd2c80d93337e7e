/*
 * Exposes one controller block entity to ComputerCraft computers as a peripheral of type
 * "avionics_controller". Lua can read the transponder state, which lives in the block state, and
 * can switch it on every controller of the ship at once.
 */
package ink.astrius.create_avionics.content.controller;

import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IPeripheral;

import org.jetbrains.annotations.Nullable;

/** The controller on the computer network. */
public class AvionicsControllerPeripheral implements IPeripheral {

    private final AvionicsControllerBlockEntity blockEntity;

    public AvionicsControllerPeripheral(final AvionicsControllerBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
    }

    @Override
    public String getType() {
        return "avionics_controller";
    }

    @Override
    public boolean equals(@Nullable final IPeripheral other) {
        // Two wrappers count as the same peripheral only when they hold the very same block entity
        // instance.
        return other instanceof AvionicsControllerPeripheral o && o.blockEntity == blockEntity;
    }

    @LuaFunction
    public final boolean isTransponderOn() {
        return blockEntity.transponderOn();
    }

    /** Runs on the main thread, as it changes the world. */
    @LuaFunction(mainThread = true)
    public final void setTransponder(final boolean on) {
        blockEntity.setShipTransponder(on);
    }
}
