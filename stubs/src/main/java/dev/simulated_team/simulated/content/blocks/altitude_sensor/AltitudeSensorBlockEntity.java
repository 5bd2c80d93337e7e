// Stand-in for Simulated's altitude sensor: samples its projected world height each tick.
package dev.simulated_team.simulated.content.blocks.altitude_sensor;

import dev.ryanhcode.sable.physics.config.dimension_physics.DimensionPhysicsData;
import dev.simulated_team.simulated.content.blocks.util.SimBlockEntity;
import dev.simulated_team.simulated.index.SimBlockEntityTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3d;

public class AltitudeSensorBlockEntity extends SimBlockEntity {
    private float height = Float.NaN;

    public AltitudeSensorBlockEntity(BlockPos pos, BlockState state) {
        super(SimBlockEntityTypes.ALTITUDE_SENSOR, pos, state);
    }

    @Override
    public void tick() { height = (float) getProjectedSelfPos().y; }

    // The last sample (measured now if the sensor has not ticked yet).
    public float getHeight() { return Float.isNaN(height) ? (float) getProjectedSelfPos().y : height; }

    // Fraction of sea-level pressure where the sensor is.
    public double getAirPressure() {
        Vec3 p = getProjectedSelfPos();
        return DimensionPhysicsData.getAirPressure(level, new Vector3d(p.x, p.y, p.z));
    }
}
