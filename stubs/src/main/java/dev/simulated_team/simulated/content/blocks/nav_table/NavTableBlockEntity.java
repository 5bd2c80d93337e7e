// Stand-in for Simulated's nav table: holds a target item and tracks the target's bearing and distance each tick.
package dev.simulated_team.simulated.content.blocks.nav_table;

import dev.simulated_team.simulated.content.blocks.nav_table.navigation_target.NavigationTarget;
import dev.simulated_team.simulated.content.blocks.util.SimBlockEntity;
import dev.simulated_team.simulated.index.SimBlockEntityTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

public class NavTableBlockEntity extends SimBlockEntity {
    @Nullable public Vec3 currentTarget; // found at the last tick; null without a target in range
    private ItemStack held = ItemStack.EMPTY;
    private double distance, lastDistance;

    public NavTableBlockEntity(BlockPos pos, BlockState state) { super(SimBlockEntityTypes.NAV_TABLE, pos, state); }

    @Override
    public void tick() {
        Vec3 was = currentTarget;
        currentTarget = getTargetPosition(true);
        double now = currentTarget == null ? 0.0 : currentTarget.distanceTo(getProjectedSelfPos());
        lastDistance = was == null ? now : distance;
        distance = now;
    }

    public ItemStack getHeldItem() { return held; }

    public void setHeldItem(ItemStack stack) {
        held = stack;
        setChanged();
    }

    @Nullable
    public NavigationTarget getNavTableItem() { return NavigationTarget.of(held); }

    // The held item's target in world coordinates; with inRangeOnly, null beyond the target's range.
    @Nullable
    public Vec3 getTargetPosition(boolean inRangeOnly) {
        NavigationTarget target = getNavTableItem();
        Vec3 pos = target == null ? null : target.getTargetPosition(held);
        if (pos == null || !inRangeOnly || target.getMaxRange() <= 0) return pos;
        return pos.distanceTo(getProjectedSelfPos()) <= target.getMaxRange() ? pos : null;
    }

    public double distanceToTarget() { return distance; }
    public double lastDistanceToTarget() { return lastDistance; }

    // Degrees in [0, 360): 90 with the target dead ahead of the table's facing, growing clockwise seen from above.
    public float getRelativeAngle() {
        Vec3 target = getTargetPosition(true);
        if (target == null) return 0.0F;
        Vec3 d = target.subtract(getProjectedSelfPos());
        Vector3d local = getSublevelRot().transformInverse(new Vector3d(d.x, d.y, d.z));
        Direction facing = getBlockState().getValue(BlockStateProperties.FACING);
        Direction ahead = facing.getAxis().isHorizontal() ? facing : Direction.NORTH, right = ahead.getClockWise();
        double fwd = local.x * ahead.getStepX() + local.z * ahead.getStepZ();
        double side = local.x * right.getStepX() + local.z * right.getStepZ();
        return (float) (((90.0 + Math.toDegrees(Math.atan2(side, fwd))) % 360.0 + 360.0) % 360.0);
    }
}
