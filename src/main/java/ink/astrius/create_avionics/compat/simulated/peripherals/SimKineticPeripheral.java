package ink.astrius.create_avionics.compat.simulated.peripherals;

import dan200.computercraft.api.peripheral.IPeripheral;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * The base of the peripherals for Simulated's kinetic blocks.
 */
public abstract class SimKineticPeripheral<T extends BlockEntity> implements IPeripheral {

    protected final T blockEntity;

    protected SimKineticPeripheral(final T blockEntity) {
        this.blockEntity = blockEntity;
    }

    /**
     * Two wrappers are equal only when they wrap the same block entity instance.
     */
    @Override
    public boolean equals(@Nullable final IPeripheral other) {
        return other instanceof SimKineticPeripheral<?> o && o.blockEntity == blockEntity;
    }
}
