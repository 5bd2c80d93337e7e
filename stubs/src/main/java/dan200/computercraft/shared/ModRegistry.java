// Stand-in for CC:Tweaked's registration (host hook): the wired modem and its wired-element capability.
package dan200.computercraft.shared;

import dan200.computercraft.api.network.wired.WiredElementCapability;
import dan200.computercraft.shared.modem.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.fml.loading.HostMod;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public final class ModRegistry implements HostMod {
    public static final WiredModemBlock WIRED_MODEM = new WiredModemBlock(BlockBehaviour.Properties.of());
    public static final BlockEntityType<WiredModemBlockEntity> WIRED_MODEM_TYPE =
            BlockEntityType.Builder.of(WiredModemBlockEntity::new, WIRED_MODEM).build(null);

    @Override
    public void registerCapabilities(RegisterCapabilitiesEvent event) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("computercraft", "wired_modem_full");
        if (BuiltInRegistries.BLOCK.getKey(WIRED_MODEM) == null) {
            BuiltInRegistries.BLOCK.register(id, WIRED_MODEM);
            BuiltInRegistries.BLOCK_ENTITY_TYPE.register(id, WIRED_MODEM_TYPE);
        }
        event.registerBlockEntity(WiredElementCapability.get(), WIRED_MODEM_TYPE, (be, side) -> be);
    }
}
