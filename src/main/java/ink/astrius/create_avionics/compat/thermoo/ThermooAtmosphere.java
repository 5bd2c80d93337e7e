package ink.astrius.create_avionics.compat.thermoo;

import com.github.thedeathlycow.thermoo.api.environment.EnvironmentLookup;
import com.github.thedeathlycow.thermoo.api.environment.component.EnvironmentComponentTypes;
import com.github.thedeathlycow.thermoo.api.util.TemperatureRecord;
import com.github.thedeathlycow.thermoo.api.util.TemperatureUnit;

import java.util.OptionalDouble;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.level.Level;

/**
 * The ambient-environment lookups Thermoo exposes.
 */
public final class ThermooAtmosphere {

    private ThermooAtmosphere() {}

    /** The ambient temperature at {@code pos}, in °C; empty where Thermoo leaves it unmeasured. */
    public static OptionalDouble temperature(final Level level, final BlockPos pos) {
        // DataComponentMap.get returns null where the component is absent. That becomes an empty
        // result, not a default temperature.
        final TemperatureRecord record = components(level, pos).get(EnvironmentComponentTypes.TEMPERATURE);
        return record == null
                ? OptionalDouble.empty()
                : OptionalDouble.of(record.valueInUnit(TemperatureUnit.CELSIUS));
    }

    /** The relative humidity at {@code pos}; empty where Thermoo leaves it unmeasured. */
    public static OptionalDouble humidity(final Level level, final BlockPos pos) {
        // This is a boxed Double, so it is null-checked before unboxing into OptionalDouble.
        final Double humidity = components(level, pos).get(EnvironmentComponentTypes.RELATIVE_HUMIDITY);
        return humidity == null ? OptionalDouble.empty() : OptionalDouble.of(humidity);
    }

    /**
     * Each reading makes its own lookup, so temperature and humidity at one position query Thermoo
     * twice.
     */
    private static DataComponentMap components(final Level level, final BlockPos pos) {
        return EnvironmentLookup.getInstance().findEnvironmentComponents(level, pos);
    }
}
