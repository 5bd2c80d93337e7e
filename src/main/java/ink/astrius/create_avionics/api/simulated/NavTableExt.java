package ink.astrius.create_avionics.api.simulated;

/**
 * Extra nav-table state exposed to the computer peripheral.
 */
public interface NavTableExt {

    /**
     * Rate of change of the nav table's bearing to its target, in degrees per second.
     */
    double getBearingRate();
}
