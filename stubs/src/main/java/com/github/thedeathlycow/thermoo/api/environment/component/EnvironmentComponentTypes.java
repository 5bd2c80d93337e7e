// Stand-in for Thermoo's environment component types.
package com.github.thedeathlycow.thermoo.api.environment.component;

import com.github.thedeathlycow.thermoo.api.util.TemperatureRecord;
import net.minecraft.core.component.DataComponentType;

/**
 * Each type is a bare unregistered instance with no codec, unlike Thermoo, whose component types
 * are registered in the game's registry.
 */
public final class EnvironmentComponentTypes {
    public static final DataComponentType<TemperatureRecord> TEMPERATURE = new DataComponentType<>();
    public static final DataComponentType<Double> RELATIVE_HUMIDITY = new DataComponentType<>(); // 0 to 1
}
