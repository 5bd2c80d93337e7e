// Stand-in for Thermoo's TemperatureRecord: a temperature in some unit.
package com.github.thedeathlycow.thermoo.api.util;

public record TemperatureRecord(double value, TemperatureUnit unit) {
    public double valueInUnit(TemperatureUnit other) { return other.fromKelvin(unit.toKelvin(value)); }
}
