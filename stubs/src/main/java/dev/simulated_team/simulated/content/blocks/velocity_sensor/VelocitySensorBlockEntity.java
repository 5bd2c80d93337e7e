// Stand-in for Simulated's velocity sensor: the ship's velocity at the sensor along the sensor's (turned) axis.
package dev.simulated_team.simulated.content.blocks.velocity_sensor;

import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.simulated_team.simulated.content.blocks.util.AbstractDirectionalAxisBlock;
import dev.simulated_team.simulated.content.blocks.util.SimBlockEntity;
import dev.simulated_team.simulated.index.SimBlockEntityTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3d;

public class VelocitySensorBlockEntity extends SimBlockEntity {
    public VelocitySensorBlockEntity(BlockPos pos, BlockState state) {
        super(SimBlockEntityTypes.VELOCITY_SENSOR, pos, state);
    }

    // m/s along the positive axis: v + w x r, r from the ship's centre to the sensor; 0 off a ship.
    public float getVelocity() {
        SubLevel ship = subLevel();
        if (ship == null) return 0.0F;
        Vec3 p = getProjectedSelfPos();
        Vector3d r = new Vector3d(p.x, p.y, p.z).sub(ship.position());
        Vector3d v = new Vector3d(ship.angularVelocity()).cross(r).add(ship.velocity());
        Vector3d axis = switch (AbstractDirectionalAxisBlock.getAxis(getBlockState())) {
            case X -> new Vector3d(1, 0, 0);
            case Y -> new Vector3d(0, 1, 0);
            case Z -> new Vector3d(0, 0, 1);
        };
        return (float) v.dot(ship.orientation().transform(axis));
    }
}
