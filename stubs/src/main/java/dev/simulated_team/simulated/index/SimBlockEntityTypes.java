// Stand-in for Simulated's block entity types.
package dev.simulated_team.simulated.index;

import dev.simulated_team.simulated.content.blocks.altitude_sensor.AltitudeSensorBlockEntity;
import dev.simulated_team.simulated.content.blocks.gimbal_sensor.GimbalSensorBlockEntity;
import dev.simulated_team.simulated.content.blocks.nav_table.NavTableBlockEntity;
import dev.simulated_team.simulated.content.blocks.torsion_spring.TorsionSpringBlockEntity;
import dev.simulated_team.simulated.content.blocks.velocity_sensor.VelocitySensorBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.BlockEntityType.Builder;

public final class SimBlockEntityTypes {
    public static final BlockEntityType<AltitudeSensorBlockEntity> ALTITUDE_SENSOR =
            Builder.of(AltitudeSensorBlockEntity::new, SimBlocks.ALTITUDE_SENSOR).build(null);
    public static final BlockEntityType<NavTableBlockEntity> NAV_TABLE =
            Builder.of(NavTableBlockEntity::new, SimBlocks.NAV_TABLE).build(null);
    public static final BlockEntityType<VelocitySensorBlockEntity> VELOCITY_SENSOR =
            Builder.of(VelocitySensorBlockEntity::new, SimBlocks.VELOCITY_SENSOR).build(null);
    public static final BlockEntityType<TorsionSpringBlockEntity> TORSION_SPRING =
            Builder.of(TorsionSpringBlockEntity::new, SimBlocks.TORSION_SPRING).build(null);
    public static final BlockEntityType<GimbalSensorBlockEntity> GIMBAL_SENSOR =
            Builder.of(GimbalSensorBlockEntity::new, SimBlocks.GIMBAL_SENSOR).build(null);
}
