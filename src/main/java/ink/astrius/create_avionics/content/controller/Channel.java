package ink.astrius.create_avionics.content.controller;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/**
 * The values the avionics controller reads from a ship, each with its unit.
 */
public enum Channel implements StringRepresentable {
    /** Altitude.                                                                    m */
    ALTITUDE("m"),

    /** Vertical velocity.                                                         m/s */
    VERTICAL_SPEED("m/s"),

    /** Pitch.                                                                     deg */
    PITCH("deg"),

    /** Roll.                                                                      deg */
    ROLL("deg"),

    /** Heading.                                                                   deg */
    HEADING("deg"),

    /** The velocity component along the forward axis.                             m/s */
    AIRSPEED_FORWARD("m/s"),

    /** The velocity component along the Y axis.                                   m/s */
    AIRSPEED_VERTICAL("m/s"),

    /** Sideways velocity.                                                         m/s */
    AIRSPEED_LATERAL("m/s"),

    /** The temperature of the air.                                                  C */
    AIR_TEMPERATURE("C"),

    /** Relative humidity.                                                         rh */
    HUMIDITY("rh"),

    /** Air pressure.                                                              hPa */
    AIR_PRESSURE("hPa"),

    /** Precipitation.                                                            mm/h */
    PRECIPITATION("mm/h");

    /**
     * This is the unit string for the channel's values, from the table above.
     */
    private final String unit;

    Channel(final String unit) {
        this.unit = unit;
    }

    public String unit() {
        return unit;
    }

    @Override
    public String getSerializedName() {
        // The constant's name in lowercase, e.g. AIR_TEMPERATURE becomes "air_temperature".
        // Renaming a constant changes this name.
        return name().toLowerCase(Locale.ROOT);
    }
}
