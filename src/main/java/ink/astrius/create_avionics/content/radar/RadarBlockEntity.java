/*
 * A Minecraft block entity that holds the radar's latest reading and refreshes it from the server
 * tick. On each sweep tick it casts one block ray from the front face. It classifies the hit as
 * terrain, another ship, or its own ship, using Sable sub-level lookups. It then stores the
 * reading with a closing speed taken from the previous reading. The comparator output is
 * recomputed around every cast, and neighbours are notified only when it changes.
 */
package ink.astrius.create_avionics.content.radar;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import ink.astrius.create_avionics.content.controller.ShipControllers;
import ink.astrius.create_avionics.content.controller.ShipScan;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jetbrains.annotations.Nullable;

/**
 * Radar: every {@link #SWEEP_INTERVAL} game ticks one ray is cast straight
 * out of the front face. The reading { kind, distance, closingSpeed } is
 * held between sweeps.
 *
 * Comparator output grows as the contact gets closer.
 */
public class RadarBlockEntity extends BlockEntity {

    public static final int SWEEP_INTERVAL = 10;   // ticks between rays (half a second)
    /**
     * Maximum ray length in blocks, measured from the start point just outside the front face.
     */
    public static final double RANGE = 256.0;

    public enum Kind { SHIP, TERRAIN, OBSTRUCTED }

    public record Contact(Kind kind, double distance, @Nullable UUID ship, Optional<String> name,
                          double closingSpeed, long time) {
    }

    /**
     * Volatile because Lua calls that are not marked mainThread read it off the server thread
     * while sweeps replace it.
     */
    @Nullable
    private volatile Contact contact;

    public RadarBlockEntity(BlockPos pos, BlockState state) {
        super(Radars.BLOCK_ENTITY.get(), pos, state);
    }

    public RadarPeripheral peripheral() {
        // Created lazily once and reused, so repeated lookups hand out the same wrapper.
        if (peripheral == null) peripheral = new RadarPeripheral(this);
        return peripheral;
    }

    @Nullable
    private RadarPeripheral peripheral;

    @Nullable public Contact contact() { return contact; }

    public Direction facing() {
        return getBlockState().getValue(RadarBlock.FACING);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, RadarBlockEntity be) {
        // Adding the position hash staggers radars across ticks. For example, at game time 97 with
        // hash 3, the sum 100 is divisible by 10, so the sweep runs.
        if ((level.getGameTime() + pos.hashCode()) % SWEEP_INTERVAL != 0) return;
        be.sweep(level);
    }

    private void sweep(Level level) {
        // The signal is captured before the cast, so neighbours are only updated when the new
        // reading actually changes the output.
        int signal = comparatorSignal();
        cast(level);
        if (comparatorSignal() != signal) {
            level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
        }
    }

    private void cast(Level level) {
        Direction facing = facing();
        Vec3 normal = Vec3.atLowerCornerOf(facing.getNormal());
        // An offset of 0.51 starts the ray just past the block's own face, so the radar does not
        // hit itself.
        Vec3 start = Vec3.atCenterOf(worldPosition).add(normal.scale(0.51));
        Vec3 end = start.add(normal.scale(RANGE));
        BlockHitResult hit = level.clip(new ClipContext(
                start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
        if (hit.getType() == HitResult.Type.MISS) {
            contact = null;
            return;
        }
        // The distance comes from Sable's helper so that positions inside sub-levels are measured
        // in world terms.
        double distance = Math.sqrt(Sable.HELPER.distanceSquaredWithSubLevels(level, start, hit.getLocation()));
        SubLevel own = ShipScan.shipOf(this);
        SubLevel target = Sable.HELPER.getContaining(level, hit.getLocation());
        Kind kind;
        if (target == null) kind = Kind.TERRAIN;
        else if (own != null && own.getUniqueId().equals(target.getUniqueId())) kind = Kind.OBSTRUCTED;
        else kind = Kind.SHIP;
        UUID id = kind == Kind.SHIP ? target.getUniqueId() : null;
        Optional<String> name = id == null
                ? Optional.empty()
                : ShipControllers.transponder(id, target.getName());

        double closing = 0.0;
        Contact previous = contact;
        // Closing speed is only computed against a previous reading of the same kind and ship. For
        // example, 100 blocks dropping to 90 over 10 ticks (0.5 s) gives 20 blocks/s, and the
        // value is positive while approaching.
        if (previous != null && previous.kind() == kind && Objects.equals(previous.ship(), id)) {
            double seconds = (level.getGameTime() - previous.time()) / 20.0;
            if (seconds > 0.0) closing = (previous.distance() - distance) / seconds;
        }
        contact = new Contact(kind, distance, id, name, closing, level.getGameTime());
    }

    public int comparatorSignal() {
        Contact c = contact;
        if (c == null || c.kind() == Kind.OBSTRUCTED) return 0;
        // With 128 blocks of range used, 15 − 7 gives 8. At 255 blocks the formula gives 1, and
        // max keeps any real contact at 1 or more.
        return Math.max(1, 15 - (int) (c.distance() / RANGE * 15.0));
    }
}
