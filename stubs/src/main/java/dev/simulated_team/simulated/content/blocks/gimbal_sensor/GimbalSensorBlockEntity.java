// Stand-in for Simulated's gimbal sensor block entity (readers take the ship's rotation from Sable).
package dev.simulated_team.simulated.content.blocks.gimbal_sensor;

import dev.simulated_team.simulated.content.blocks.util.SimBlockEntity;
import dev.simulated_team.simulated.index.SimBlockEntityTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class GimbalSensorBlockEntity extends SimBlockEntity {
    public GimbalSensorBlockEntity(BlockPos pos, BlockState state) {
        super(SimBlockEntityTypes.GIMBAL_SENSOR, pos, state);
    }
}
