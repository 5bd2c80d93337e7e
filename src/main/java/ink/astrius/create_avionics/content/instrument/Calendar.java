/*
 * Produces the almanac's date. It uses Serene Seasons when that is enabled and returns a date.
 * Otherwise it falls back to the fraction of the lunar cycle that has passed, with no season,
 * sub-season or day.
 */
package ink.astrius.create_avionics.content.instrument;

import ink.astrius.create_avionics.compat.sereneseasons.SeasonsCalendar;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * The almanac's date: the Serene Seasons date when it is available, otherwise
 * the progress through the lunar cycle.
 */
public final class Calendar {
    /**
     * 8 days of 24000 ticks each, one full cycle of the eight vanilla moon phases.
     */
    private static final long LUNAR_CYCLE = 192_000;

    private Calendar() {
    }

    public record Date(double progress, Optional<String> season, Optional<String> subSeason, Optional<Integer> day,
                       int moonPhase, String source) {
    }

    public static Date at(Level level, BlockPos world) {
        if (InstrumentSources.sereneSeasons) {
            Optional<Date> date = SeasonsCalendar.at(level, world);
            if (date.isPresent()) {
                return date.get();
            }
        }
        // floorMod keeps the progress in 0..1 even for a negative day time. For example, day time
        // 48000 gives 48000 / 192000 = 0.25.
        double lunar = Math.floorMod(level.getDayTime(), LUNAR_CYCLE) / (double) LUNAR_CYCLE;

        // An empty season here makes the block entity switch the almanac to its moon dial and
        // report "moon" as its unit.
        return new Date(lunar, Optional.empty(), Optional.empty(), Optional.empty(), level.getMoonPhase(), "vanilla");
    }
}
