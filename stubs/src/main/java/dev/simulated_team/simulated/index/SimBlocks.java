// Stand-in for Simulated's blocks (and the waypoint item a nav table can hold).
package dev.simulated_team.simulated.index;

import dev.simulated_team.simulated.content.blocks.util.AbstractDirectionalAxisBlock;
import net.minecraft.world.item.Item;

public final class SimBlocks {
    public static final AbstractDirectionalAxisBlock ALTITUDE_SENSOR = new AbstractDirectionalAxisBlock(() -> SimBlockEntityTypes.ALTITUDE_SENSOR) {};
    public static final AbstractDirectionalAxisBlock NAV_TABLE = new AbstractDirectionalAxisBlock(() -> SimBlockEntityTypes.NAV_TABLE) {};
    public static final AbstractDirectionalAxisBlock VELOCITY_SENSOR = new AbstractDirectionalAxisBlock(() -> SimBlockEntityTypes.VELOCITY_SENSOR) {};
    public static final AbstractDirectionalAxisBlock TORSION_SPRING = new AbstractDirectionalAxisBlock(() -> SimBlockEntityTypes.TORSION_SPRING) {};
    public static final AbstractDirectionalAxisBlock GIMBAL_SENSOR = new AbstractDirectionalAxisBlock(() -> SimBlockEntityTypes.GIMBAL_SENSOR) {};
    public static final Item WAYPOINT = new Item(new Item.Properties()); // target in NavigationTarget.TARGET_POS
}
