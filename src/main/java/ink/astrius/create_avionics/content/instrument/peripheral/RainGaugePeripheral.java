package ink.astrius.create_avionics.content.instrument.peripheral;

import dan200.computercraft.api.lua.LuaFunction;

import ink.astrius.create_avionics.content.instrument.InstrumentBlockEntity;

import java.util.Locale;

/**
 * Rain gauge — {@code getPrecipitation()} reports the current
 * precipitation, {@code getTotal()} what has accumulated since the last
 * {@code empty()}.
 */
public class RainGaugePeripheral extends InstrumentPeripheral {

    public RainGaugePeripheral(InstrumentBlockEntity blockEntity) {
        super(blockEntity);
    }

    @LuaFunction public final String getPrecipitation() {
        // Locale.ROOT keeps the lowercased enum name the same whatever the host locale is.
        return blockEntity.precipitation().name().toLowerCase(Locale.ROOT);
    }

    @LuaFunction public final double getTotal() {
        return blockEntity.totalMm();
    }

    /**
     * Runs on the server thread because it changes block entity state.
     */
    @LuaFunction(mainThread = true) public final void empty() {
        blockEntity.resetTotal();
    }
}
