/*
 * Turns the Serene Seasons state at a position into a Calendar.Date. It returns empty wherever
 * that mod's temperate calendar does not apply.
 */
package ink.astrius.create_avionics.compat.sereneseasons;

import ink.astrius.create_avionics.content.instrument.Calendar;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import sereneseasons.api.season.ISeasonState;
import sereneseasons.api.season.SeasonHelper;

public final class SeasonsCalendar {
    private SeasonsCalendar() {
    }

    // Only the overworld outside tropical biomes follows Serene Seasons' temperate calendar.
    public static Optional<Calendar.Date> at(Level level, BlockPos pos) {
        if (level.dimension() != Level.OVERWORLD || SeasonHelper.usesTropicalSeasons(level.getBiome(pos)))
            return Optional.empty();

        ISeasonState season = SeasonHelper.getSeasonState(level);
        // The fraction of the season cycle already elapsed, so 6000 cycle ticks out of 24000 gives
        // 0.25.
        double progress = (double) season.getSeasonCycleTicks() / season.getCycleDuration();
        // The day is shifted to one-based. Names are lowercased with Locale.ROOT, so the output
        // does not depend on the default locale.
        return Optional.of(new Calendar.Date(
                progress,
                Optional.of(season.getSeason().name().toLowerCase(Locale.ROOT)),
                Optional.of(season.getSubSeason().name().toLowerCase(Locale.ROOT)),
                Optional.of(season.getDay() + 1),
                level.getMoonPhase(),
                "serene_seasons"));
    }
}
