// Stand-in for Serene Seasons' SeasonHelper: seasons from the world's day time; 8 days a sub-season, 96 a cycle.
package sereneseasons.api.season;

import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public final class SeasonHelper {
    public static final int DAY_TICKS = 24000, SUB_SEASON_TICKS = 8 * DAY_TICKS, CYCLE_TICKS = 12 * SUB_SEASON_TICKS;

    public static ISeasonState getSeasonState(Level level) {
        int ticks = (int) Math.floorMod(level.getDayTime(), (long) CYCLE_TICKS);
        return new ISeasonState() {
            public int getSeasonCycleTicks() { return ticks; }
            public int getCycleDuration() { return CYCLE_TICKS; }
            public Season.SubSeason getSubSeason() { return Season.SubSeason.values()[ticks / SUB_SEASON_TICKS]; }
            public Season getSeason() { return getSubSeason().getSeason(); }
            public int getDay() { return ticks / DAY_TICKS; }
        };
    }

    // Hot biomes (base temperature above 0.8) keep tropical seasons.
    public static boolean usesTropicalSeasons(Holder<Biome> biome) { return biome.value().getBaseTemperature() > 0.8F; }
}
