/*
 * Base Lua peripheral for instrument blocks, plus a factory that picks a subclass by instrument
 * kind. Every variant shares the scalar value, unit and full-sample readers, and each one reads
 * live from the block entity on every call.
 */
package ink.astrius.create_avionics.content.instrument.peripheral;

import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IPeripheral;

import ink.astrius.create_avionics.content.instrument.InstrumentBlockEntity;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Common instrument surface — every instrument reports a scalar sample
 * through {@link #getValue()} and {@link #getUnit()}; {@link #read()}
 * returns the full structured sample.
 */
public class InstrumentPeripheral implements IPeripheral {

    protected final InstrumentBlockEntity blockEntity;

    public InstrumentPeripheral(InstrumentBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
    }

    /**
     * Only the rain gauge and almanac have their own subclasses; every other instrument kind gets
     * the plain base peripheral.
     */
    public static InstrumentPeripheral of(InstrumentBlockEntity blockEntity) {
        return switch (blockEntity.instrument()) {
            case RAIN_GAUGE -> new RainGaugePeripheral(blockEntity);
            case ALMANAC -> new AlmanacPeripheral(blockEntity);
            default -> new InstrumentPeripheral(blockEntity);
        };
    }

    @Override
    public String getType() {
        // The Lua peripheral type is the instrument's id, so each instrument kind shows up under
        // its own type name.
        return blockEntity.instrument().id();
    }

    @Override
    public boolean equals(@Nullable IPeripheral other) {
        // Two wrappers count as the same peripheral only when they wrap the very same block entity
        // instance.
        return other instanceof InstrumentPeripheral o && o.blockEntity == blockEntity;
    }

    @LuaFunction public final double getValue() {
        return blockEntity.value();
    }

    @LuaFunction public final String getUnit() {
        return blockEntity.unit();
    }

    /**
     * Map.of rejects null values, so unit, sampledAt and source must all be non-null here or the
     * call throws.
     */
    @LuaFunction public final Map<String, Object> read() {
        return Map.of(
                "value", blockEntity.value(),
                "unit", blockEntity.unit(),
                "time", blockEntity.sampledAt(),
                "source", blockEntity.source()
        );
    }
}
