package ink.astrius.create_avionics.content.instrument;

import java.util.function.ToDoubleFunction;

import net.minecraft.world.level.biome.Biome;

/**
 * Which optional mods supply readings, and how a biome's downfall is read.
 */
public final class InstrumentSources {
    /** Whether Thermoo is asked for temperature and humidity. */
    public static boolean thermoo;

    /**
     * Whether Serene Seasons is asked for the almanac's date.
     */
    public static boolean sereneSeasons;

    /** Reads a biome's downfall for the vanilla humidity; 0.5 unless replaced. */
    public static ToDoubleFunction<Biome> downfall = biome -> 0.5;

    private InstrumentSources() {
    }
}
