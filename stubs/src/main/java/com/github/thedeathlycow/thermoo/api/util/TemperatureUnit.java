// Stand-in for Thermoo's TemperatureUnit: kelvin = (value + offset) * scale.
package com.github.thedeathlycow.thermoo.api.util;

public enum TemperatureUnit {
    /**
     * Only Celsius and Fahrenheit exist here; Thermoo's TemperatureUnit also has kelvin and
     * Rankine.
     */
    CELSIUS(273.15, 1.0), FAHRENHEIT(459.67, 5.0 / 9.0);

    private final double offset, scale;

    TemperatureUnit(double offset, double scale) {
        this.offset = offset;
        this.scale = scale;
    }

    public double toKelvin(double value) { return (value + offset) * scale; }
    public double fromKelvin(double kelvin) { return kelvin / scale - offset; }
}
