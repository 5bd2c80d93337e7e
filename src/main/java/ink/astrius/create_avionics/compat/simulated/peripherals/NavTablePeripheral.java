package ink.astrius.create_avionics.compat.simulated.peripherals;

import dan200.computercraft.api.lua.LuaFunction;

import dev.simulated_team.simulated.content.blocks.nav_table.NavTableBlockEntity;
import dev.simulated_team.simulated.content.blocks.nav_table.navigation_target.NavigationTarget;
import dev.simulated_team.simulated.index.SimRegistries;

import ink.astrius.create_avionics.api.simulated.NavTableExt;
import ink.astrius.create_avionics.api.simulated.NavigationTargetExt;

import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniondc;
import org.joml.Vector3d;

public class NavTablePeripheral extends dev.simulated_team.simulated.compat.computercraft.peripherals.NavTablePeripheral {

    public NavTablePeripheral(final NavTableBlockEntity blockEntity) {
        super(blockEntity);
    }

    /**
     * Whether the table currently has a target.
     */
    @LuaFunction
    public final boolean hasTarget() {
        // Reads currentTarget, not getNavTableItem() as the other target getters do.
        return this.blockEntity.currentTarget != null;
    }

    /**
     * The registry id ({@code "namespace:path"}) of the equipped {@link NavigationTarget}, or
     * {@code null} when none is equipped or it has no registry id.
     */
    @LuaFunction
    public final String getTargetType() {
        final NavigationTarget target = this.blockEntity.getNavTableItem();
        if (target == null) return null;
        final ResourceLocation key = SimRegistries.NAVIGATION_TARGET.getKey(target);
        return key != null ? key.toString() : null;
    }

    /**
     * The custom name of the held item, or {@code null} if nothing is held or it has no custom
     * name.
     */
    @LuaFunction
    public final String getTargetName() {
        final ItemStack held = this.blockEntity.getHeldItem();
        if (held.isEmpty()) return null;
        final Component custom = held.get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom.getString() : null;
    }

    /**
     * The hover name of the held item, or {@code null} if nothing is held.
     */
    @LuaFunction
    public final String getTargetDisplayName() {
        final ItemStack held = this.blockEntity.getHeldItem();
        if (held.isEmpty()) return null;
        return held.getHoverName().getString();
    }

    /**
     * Type-specific metadata provided through the {@code NavigationTargetExt} extension on
     * {@link NavigationTarget}. Returns an empty table when no target is equipped.
     */
    @LuaFunction
    public final Map<String, Object> getTargetMetadata() {
        final NavigationTarget target = this.blockEntity.getNavTableItem();
        if (target == null) return Map.of();
        // Assumes every NavigationTarget implements NavigationTargetExt; otherwise this cast
        // throws ClassCastException.
        return ((NavigationTargetExt) target)
                .getPeripheralMetadata(this.blockEntity, this.blockEntity.getHeldItem());
    }

    @Override
    @LuaFunction
    public final Float getRelativeAngle() {
        return super.getRelativeAngle();
    }

    /**
     * {@link #getRelativeAngle()} in radians.
     */
    @Override
    @LuaFunction
    public final double getRelativeAngleRad() {
        return super.getRelativeAngleRad();
    }

    /**
     * The table's relative angle shifted by -90 degrees and wrapped into {@code [-180, 180)}.
     */
    @LuaFunction
    public final double getBearing() {
        double raw = this.blockEntity.getRelativeAngle() - 90.0;
        // Java's % keeps the dividend's sign, so adding 540 makes the operand positive before the
        // second %. Example: angle 300 gives raw 210, then (210 + 540) % 360 - 180 = -150; angle
        // -10 gives raw -100, then (-100 + 540) % 360 - 180 = -100.
        return ((raw % 360.0) + 540.0) % 360.0 - 180.0;
    }

    /**
     * {@link #getBearing()} converted to radians.
     */
    @LuaFunction
    public final double getBearingRad() {
        return Math.toRadians(getBearing());
    }

    /**
     * Maximum range of the equipped {@link NavigationTarget}, or {@code null} when no target is
     * equipped. A non-positive range is reported as {@code Double.POSITIVE_INFINITY}.
     */
    @LuaFunction
    public final Double getMaxRange() {
        final NavigationTarget target = this.blockEntity.getNavTableItem();
        if (target == null) return null;
        final float max = target.getMaxRange();
        // A range of zero or less is treated as unlimited.
        return max > 0.0f ? max : Double.POSITIVE_INFINITY;
    }

    /**
     * Rate of change of the bearing in degrees per second, as tracked by {@link NavTableExt}.
     */
    @LuaFunction
    public final double getBearingRate() {
        return ((NavTableExt) this.blockEntity).getBearingRate();
    }

    /**
     * {@link #getBearingRate()} converted to radians per second.
     */
    @LuaFunction
    public final double getBearingRateRad() {
        return Math.toRadians(((NavTableExt) this.blockEntity).getBearingRate());
    }

    /**
     * Distance to the tracked target, from {@link NavTableBlockEntity#distanceToTarget()}.
     */
    @LuaFunction
    public final double getDistanceToTarget() {
        return this.blockEntity.distanceToTarget();
    }

    /**
     * Closing speed (positive = distance to the target is shrinking), derived as
     * {@code (last - current) / 0.55}.
     */
    @LuaFunction
    public final double getClosureRate() {
        // Example: last 100.0 and current 98.9 give 1.1 / 0.55 = 2.0; a growing distance gives a
        // negative result.
        return (this.blockEntity.lastDistanceToTarget() - this.blockEntity.distanceToTarget()) / 0.55;
    }

    /**
     * Vertical offset from the table to the target: positive means the target is above the
     * table. Returns {@code 0.0} when there is no target position.
     */
    @LuaFunction
    public final double getVerticalOffsetToTarget() {
        Vec3 target = this.blockEntity.getTargetPosition(true);
        if (target == null) return 0.0;
        // Measured from the projected self position, not the block position.
        return target.y - this.blockEntity.getProjectedSelfPos().y;
    }

    /**
     * The sub-level orientation of the nav-table, as a quaternion in {@code {x, y, z, w}} order.
     */
    @LuaFunction
    public final List<Double> getOrientation() {
        Quaterniondc q = this.blockEntity.getSublevelRot();
        return List.of(q.x(), q.y(), q.z(), q.w());
    }

    /**
     * Heading of the sub-level in degrees: the angle {@code atan2(x, z)} of its rotated +Z axis.
     * Returns {@code 0.0} when the sub-level is unrotated.
     */
    @LuaFunction
    public final double getHeading() {
        return Math.toDegrees(computeHeadingRad());
    }

    /**
     * {@link #getHeading()} in radians.
     */
    @LuaFunction
    public final double getHeadingRad() {
        return computeHeadingRad();
    }

    private double computeHeadingRad() {
        Quaterniondc q = this.blockEntity.getSublevelRot();
        Vector3d v = new Vector3d(0.0, 0.0, 1.0);
        q.transform(v);
        // An unrotated sub-level keeps +Z as (0, 0, 1), so atan2(0, 1) = 0. A 90 degree turn about
        // Y that maps +Z to +X gives atan2(1, 0) = pi/2. The result lies in (-pi, pi].
        return Math.atan2(v.x, v.z);
    }
}
