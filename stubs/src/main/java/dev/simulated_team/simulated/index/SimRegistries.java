// Stand-in for Simulated's registries and registration (host hook): blocks, block entity types, the waypoint target.
package dev.simulated_team.simulated.index;

import dev.simulated_team.simulated.content.blocks.nav_table.navigation_target.NavigationTarget;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.fml.loading.HostMod;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public final class SimRegistries implements HostMod {
    public static final Registry<NavigationTarget> NAVIGATION_TARGET = new Registry<>();
    public static final NavigationTarget WAYPOINT = new NavigationTarget(4096.0F); // a stored position, up to 4096 blocks

    @Override
    public void registerCapabilities(RegisterCapabilitiesEvent event) {
        if (BuiltInRegistries.ITEM.getKey(SimBlocks.WAYPOINT) != null) return;
        add("altitude_sensor", SimBlocks.ALTITUDE_SENSOR, SimBlockEntityTypes.ALTITUDE_SENSOR);
        add("nav_table", SimBlocks.NAV_TABLE, SimBlockEntityTypes.NAV_TABLE);
        add("velocity_sensor", SimBlocks.VELOCITY_SENSOR, SimBlockEntityTypes.VELOCITY_SENSOR);
        add("torsion_spring", SimBlocks.TORSION_SPRING, SimBlockEntityTypes.TORSION_SPRING);
        add("gimbal_sensor", SimBlocks.GIMBAL_SENSOR, SimBlockEntityTypes.GIMBAL_SENSOR);
        BuiltInRegistries.ITEM.register(id("waypoint"), SimBlocks.WAYPOINT);
        NAVIGATION_TARGET.register(id("waypoint"), WAYPOINT);
    }

    private static void add(String name, Block block, BlockEntityType<?> type) {
        BuiltInRegistries.BLOCK.register(id(name), block);
        BuiltInRegistries.BLOCK_ENTITY_TYPE.register(id(name), type);
    }

    private static ResourceLocation id(String name) { return ResourceLocation.fromNamespaceAndPath("simulated", name); }
}
