// Stand-in for Simulated's nav table peripheral.
package dev.simulated_team.simulated.compat.computercraft.peripherals;

import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IPeripheral;
import dev.simulated_team.simulated.content.blocks.nav_table.NavTableBlockEntity;

public class NavTablePeripheral implements IPeripheral {
    protected final NavTableBlockEntity blockEntity;

    public NavTablePeripheral(NavTableBlockEntity blockEntity) { this.blockEntity = blockEntity; }
    public String getType() { return "nav_table"; }

    public boolean equals(IPeripheral other) {
        return other instanceof NavTablePeripheral o && o.blockEntity == blockEntity;
    }

    @LuaFunction
    public Float getRelativeAngle() { // degrees, nil without a target
        return blockEntity.currentTarget == null ? null : blockEntity.getRelativeAngle();
    }

    @LuaFunction
    public double getRelativeAngleRad() { return Math.toRadians(blockEntity.getRelativeAngle()); }
}
