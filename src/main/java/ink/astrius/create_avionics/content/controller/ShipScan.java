package ink.astrius.create_avionics.content.controller;

import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.PeripheralCapability;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.BoundingBox3ic;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Finds a ship's peripherals: every block entity in its plot that CC sees a peripheral on.
 */
public final class ShipScan {

    public record Found(BlockPos pos, BlockEntity blockEntity, IPeripheral peripheral) {
    }

    private ShipScan() {
    }

    /** The sub-level that holds the block entity, or null when it is not aboard one. */
    @Nullable
    public static SubLevel shipOf(final BlockEntity blockEntity) {
        final Level level = blockEntity.getLevel();
        return level == null ? null : Sable.HELPER.getContaining(level, blockEntity.getBlockPos());
    }

    /** The peripherals in the sub-level's plot, always in the same block order, so scans compare equal. */
    public static List<Found> scan(final Level level, final SubLevel ship) {
        final BoundingBox3ic box = ship.getPlot().getBoundingBox();
        final List<Found> found = new ArrayList<>();
        for (final BlockPos pos : BlockPos.betweenClosed(new BlockPos(box.minX(), box.minY(), box.minZ()),
                new BlockPos(box.maxX(), box.maxY(), box.maxZ()))) {
            final BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity == null) continue;
            // Asked as CC asks a block, so whatever the block offers CC is what the ship offers.
            final IPeripheral peripheral = level.getCapability(PeripheralCapability.get(), pos, null);
            if (peripheral != null) found.add(new Found(pos.immutable(), blockEntity, peripheral));
        }
        return found;
    }
}
