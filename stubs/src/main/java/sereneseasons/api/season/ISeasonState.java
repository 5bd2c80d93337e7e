// Stand-in for Serene Seasons' ISeasonState: where the world is in the season cycle.
package sereneseasons.api.season;

public interface ISeasonState {
    int getSeasonCycleTicks();

    int getCycleDuration();

    Season getSeason();

    Season.SubSeason getSubSeason();

    int getDay(); // day of the cycle, from 0
}
