// Stand-in for Sable's dimension physics data: air pressure exp(-(y - 63) / 8400), a fraction of sea level's.
package dev.ryanhcode.sable.physics.config.dimension_physics;

import net.minecraft.world.level.Level;
import org.joml.Vector3dc;

public final class DimensionPhysicsData {
    public static final double SEA_LEVEL = 63.0;
    public static final double SCALE_HEIGHT = 8400.0; // blocks (metres), Earth's scale height

    public static double getAirPressure(Level level, Vector3dc pos) {
        return Math.exp(-(pos.y() - SEA_LEVEL) / SCALE_HEIGHT);
    }
}
