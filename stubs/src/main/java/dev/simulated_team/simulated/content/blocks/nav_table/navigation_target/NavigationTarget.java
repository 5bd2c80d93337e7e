// Stand-in for Simulated's NavigationTarget: what a held item points the nav table at (a position stored on the stack).
package dev.simulated_team.simulated.content.blocks.nav_table.navigation_target;

import dev.simulated_team.simulated.index.SimRegistries;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class NavigationTarget {
    public static final DataComponentType<BlockPos> TARGET_POS = new DataComponentType<>();
    private final float maxRange;

    public NavigationTarget(float maxRange) { this.maxRange = maxRange; }

    // Blocks; 0 or less means unlimited.
    public float getMaxRange() { return maxRange; }

    @Nullable
    public Vec3 getTargetPosition(ItemStack stack) {
        BlockPos pos = stack.get(TARGET_POS);
        return pos == null ? null : Vec3.atCenterOf(pos);
    }

    // The target registered under the held item's id.
    @Nullable
    public static NavigationTarget of(ItemStack stack) {
        ResourceLocation id = stack.isEmpty() ? null : BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id == null ? null : SimRegistries.NAVIGATION_TARGET.get(id);
    }
}
