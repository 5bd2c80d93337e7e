/*
 * Exposes the instrument block entity's calendar to Lua. Season, sub-season and day come back as
 * nil when their optional is empty, while the moon phase is always returned as a plain integer.
 */
package ink.astrius.create_avionics.content.instrument.peripheral;

import dan200.computercraft.api.lua.LuaFunction;

import ink.astrius.create_avionics.content.instrument.InstrumentBlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Almanac — compute date and moon phase.
 */
public class AlmanacPeripheral extends InstrumentPeripheral {

    public AlmanacPeripheral(InstrumentBlockEntity blockEntity) {
        super(blockEntity);
    }

    /**
     * Unwraps the optional season, so Lua sees nil rather than an empty value.
     */
    @LuaFunction @Nullable public final String getSeason() {
        return blockEntity.date().season().orElse(null);
    }

    @LuaFunction @Nullable public final String getSubSeason() {
        return blockEntity.date().subSeason().orElse(null);
    }

    @LuaFunction @Nullable public final Integer getDay() {
        return blockEntity.date().day().orElse(null);
    }

    @LuaFunction public final int getMoonPhase() {
        return blockEntity.date().moonPhase();
    }
}
