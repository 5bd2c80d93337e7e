// Stand-in for CC:Tweaked's PeripheralCapability: the block capability CC finds peripherals through.
package dan200.computercraft.api.peripheral;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

public final class PeripheralCapability {
    private static final BlockCapability<IPeripheral, Direction> CAP = BlockCapability.createSided(
            ResourceLocation.fromNamespaceAndPath("computercraft", "peripheral"), IPeripheral.class);

    public static BlockCapability<IPeripheral, Direction> get() { return CAP; }
}
