// Stand-in for Minecraft's Biome.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public record Biome(ClimateSettings getModifiedClimateSettings) {
    public Biome(float baseTemperature, float downfall, boolean hasPrecipitation) {
        this(new ClimateSettings(hasPrecipitation, baseTemperature, downfall));
    }

    public float getBaseTemperature() { return getModifiedClimateSettings.temperature(); }
    // cools 0.05 per 40 blocks above y = 80
    public float getTemperature(BlockPos pos) { return getBaseTemperature() - Math.max(0, pos.getY() - 80) * 0.05F / 40.0F; }

    /**
     * Temperature here drops with height only; Minecraft also adds noise by position.
     */
    public Precipitation getPrecipitationAt(BlockPos pos) {
        return !getModifiedClimateSettings.hasPrecipitation() ? Precipitation.NONE : getTemperature(pos) < 0.15F ? Precipitation.SNOW : Precipitation.RAIN;
    }

    public enum Precipitation { NONE, RAIN, SNOW }

    public record ClimateSettings(boolean hasPrecipitation, float temperature, float downfall) {
    }
}
