package ink.astrius.create_avionics.api.simulated;

import dev.simulated_team.simulated.content.blocks.nav_table.NavTableBlockEntity;

import java.util.Map;

import net.minecraft.world.item.ItemStack;

/**
 * Type-specific metadata a navigation target gives the nav-table peripheral.
 */
public interface NavigationTargetExt {

    /**
     * The metadata for the target held by {@code table}; empty when there is none to give.
     */
    Map<String, Object> getPeripheralMetadata(NavTableBlockEntity table, ItemStack held);
}
