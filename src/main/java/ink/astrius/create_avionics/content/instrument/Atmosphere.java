/*
 * Computes the instrument readings at a position in world space. Each reading comes back as a
 * Reading that pairs the value with a tag naming the provider that produced it. Temperature and
 * humidity ask Thermoo when it is enabled and fall back to vanilla formulas when Thermoo is
 * disabled or returns nothing. Pressure comes from Sable's air pressure for the dimension, with a
 * weather offset added. Precipitation and its rate come from vanilla weather. Callers convert a
 * block position with worldPos before passing it in.
 */
package ink.astrius.create_avionics.content.instrument;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.JOMLConversion;
import dev.ryanhcode.sable.physics.config.dimension_physics.DimensionPhysicsData;

import ink.astrius.create_avionics.compat.thermoo.ThermooAtmosphere;

import java.util.OptionalDouble;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

import org.joml.Vector3d;

/**
 * Reads the atmosphere at a world position. Blocks on a Sable sub-level are
 * projected out of it first with {@link #worldPos}.
 */
public final class Atmosphere {
    /**
     * Sable's air pressure is a fraction, and multiplying by this converts it to hPa.
     */
    public static final double SEA_LEVEL_HPA = 1013.25;

    /**
     * Added to the pressure while it rains or snows at the position. Thunder uses its own larger
     * drop in place of the rain drop, so the two are never added together.
     */
    private static final double RAIN_HPA = -8.0;
    private static final double THUNDER_HPA = -22.0;

    private Atmosphere() {
    }

    public record Reading(double value, String source) {
    }

    public enum Precipitation {
        NONE,
        RAIN,
        SNOW
    }

    public static BlockPos worldPos(Level level, BlockPos pos) {
        // Projects the block's centre, and BlockPos.containing then floors it to the world block
        // that holds that point.
        Vector3d world = Sable.HELPER.projectOutOfSubLevel(level, JOMLConversion.atCenterOf(pos));
        return BlockPos.containing(world.x, world.y, world.z);
    }

    public static Reading temperature(Level level, BlockPos world) {
        // Falls through to the vanilla formula when Thermoo gives no value.
        if (InstrumentSources.thermoo) {
            OptionalDouble celsius = ThermooAtmosphere.temperature(level, world);
            if (celsius.isPresent()) {
                return new Reading(celsius.getAsDouble(), "thermoo");
            }
        }
        // Takes the biome base temperature and lowers it by 0.05 for every 40 blocks above y 80.
        // For example, at y 160 the drop is 80 * 0.05 / 40 = 0.1.
        float biome = level.getBiome(world).value().getBaseTemperature()
            - Math.max(0, world.getY() - 80) * 0.05F / 40.0F;
        // A daily wave that is +1 at day time 8000 and -1 at day time 20000.
        double day = Math.cos(2.0 * Math.PI * (level.getDayTime() % 24000L - 8000L) / 24000.0);
        // Under cover, the daily swing shrinks to 30%.
        double sky = level.canSeeSky(world) ? 1.0 : 0.3;

        // For a biome at 0.8, at day time 8000 under open sky: 20 * 0.8 - 3 + 3 * 1 * 1 = 16 °C.
        return new Reading(20.0F * biome - 3.0F + 3.0 * day * sky, "vanilla");
    }

    public static Reading humidity(Level level, BlockPos world) {
        if (InstrumentSources.thermoo) {
            OptionalDouble rh = ThermooAtmosphere.humidity(level, world);
            if (rh.isPresent()) {
                // Thermoo's value is clamped to the same 0 to 1 range the hygrometer dial uses.
                return new Reading(Mth.clamp(rh.getAsDouble(), 0.0, 1.0), "thermoo");
            }
        }
        Holder<Biome> biome = level.getBiome(world);
        // Clamps downfall to 0..1 and maps it onto 0.1..0.9. The default downfall of 0.5 gives 0.5
        // * 0.8 + 0.1 = 0.5.
        double rh = Mth.clamp(InstrumentSources.downfall.applyAsDouble(biome.value()), 0.0, 1.0) * 0.8 + 0.1;

        // Rain at the position or at the block above raises humidity to at least 0.95.
        if (level.isRainingAt(world.above()) || level.isRainingAt(world)) {
            rh = Math.max(rh, 0.95);
        }
        return new Reading(rh, "vanilla");
    }

    public static Reading pressure(Level level, BlockPos world) {
        // For example, a fraction of 0.95 gives 0.95 * 1013.25 ≈ 962.6 hPa.
        double fraction = DimensionPhysicsData.getAirPressure(level, JOMLConversion.atCenterOf(world));
        double hpa = fraction * SEA_LEVEL_HPA;

        // Both rain and snow lower the pressure, and a thunderstorm lowers it further.
        if (precipitation(level, world) != Precipitation.NONE) {
            hpa += level.isThundering() ? THUNDER_HPA : RAIN_HPA;
        }
        return new Reading(hpa, "sable");
    }

    /**
     * Reads the biome at the block above, which has to see the sky while it rains.
     */
    public static Precipitation precipitation(Level level, BlockPos world) {
        BlockPos sky = world.above();

        // Returns NONE when there is no rain anywhere in the level, or when the block above is
        // covered.
        if (!level.isRaining() || !level.canSeeSky(sky)) {
            return Precipitation.NONE;
        }
        // The biome decides between rain and snow at the block above, so the same weather reads as
        // snow in a cold biome.
        return switch (level.getBiome(sky).value().getPrecipitationAt(sky)) {
            case RAIN -> Precipitation.RAIN;
            case SNOW -> Precipitation.SNOW;
            case NONE -> Precipitation.NONE;
        };
    }

    public static Reading precipitationRate(Level level, BlockPos world) {
        Precipitation type = precipitation(level, world);

        if (type == Precipitation.NONE) {
            return new Reading(0.0, "vanilla");
        }
        // Thunder gives 8 mm/h and ordinary weather gives 2.5 mm/h. Snow halves either one, to 4
        // or 1.25.
        double rate = level.isThundering() ? 8.0 : 2.5;
        return new Reading(type == Precipitation.SNOW ? rate * 0.5 : rate, "vanilla");
    }
}
