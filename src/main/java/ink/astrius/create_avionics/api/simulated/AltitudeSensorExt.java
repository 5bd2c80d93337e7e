package ink.astrius.create_avionics.api.simulated;

/**
 * Extra altitude-sensor state exposed to the computer peripheral.
 */
public interface AltitudeSensorExt {

    /**
     * Rate of change of the sensor's height, in metres per second; positive while climbing.
     */
    double getVerticalSpeed();
}
