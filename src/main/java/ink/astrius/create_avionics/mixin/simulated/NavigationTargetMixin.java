/*
 * Mixes NavigationTargetExt into Simulated's NavigationTarget. Every target then gives the
 * nav-table peripheral the table's target position, as a map of x, y and z under the key position.
 */
package ink.astrius.create_avionics.mixin.simulated;

import dev.simulated_team.simulated.content.blocks.nav_table.NavTableBlockEntity;
import dev.simulated_team.simulated.content.blocks.nav_table.navigation_target.NavigationTarget;

import ink.astrius.create_avionics.api.simulated.NavigationTargetExt;

import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Gives every navigation target the target's position as its metadata.
 */
@Mixin(value = NavigationTarget.class, remap = false)
public abstract class NavigationTargetMixin implements NavigationTargetExt {

    @Override
    public Map<String, Object> getPeripheralMetadata(NavTableBlockEntity table, ItemStack held) {
        Vec3 target = table.getTargetPosition(true);
        // With no target position the metadata is an empty map, never null.
        if (target == null) return Map.of();
        // In JobsTest, a waypoint at block (100, 100, -200) reads back as x 100.5, y 100.5, z
        // -199.5.
        return Map.of("position", Map.of("x", target.x, "y", target.y, "z", target.z));
    }
}
