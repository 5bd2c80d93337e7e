/*
 * The mod's entry point. At construction it attaches every deferred register to the mod bus,
 * registers the client config, assigns the static optional-mod switches and hooks that the content
 * reads, and adds a capability listener. That listener tells NeoForge which peripheral CC finds on
 * each block entity type, both this mod's own and Simulated's, and makes the controller a CC wired
 * element.
 */
package ink.astrius.create_avionics.neoforge;

import dan200.computercraft.api.network.wired.WiredElementCapability;
import dan200.computercraft.api.peripheral.PeripheralCapability;

import dev.simulated_team.simulated.index.SimBlockEntityTypes;

import ink.astrius.create_avionics.compat.simulated.peripherals.AltitudeSensorPeripheral;
import ink.astrius.create_avionics.compat.simulated.peripherals.GimbalSensorPeripheral;
import ink.astrius.create_avionics.compat.simulated.peripherals.NavTablePeripheral;
import ink.astrius.create_avionics.compat.simulated.peripherals.TorsionSpringPeripheral;
import ink.astrius.create_avionics.compat.simulated.peripherals.VelocitySensorPeripheral;
import ink.astrius.create_avionics.content.controller.Controllers;
import ink.astrius.create_avionics.content.controller.ShipBridge;
import ink.astrius.create_avionics.content.instrument.InstrumentSources;
import ink.astrius.create_avionics.content.instrument.Instruments;
import ink.astrius.create_avionics.content.radar.Radars;
import ink.astrius.create_avionics.neoforge.client.AvionicsClientConfig;

import java.util.List;
import java.util.stream.Stream;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/**
 * The mod: registers the content, the client config, the optional-mod switches and the
 * capabilities CC finds peripherals and wired elements through.
 */
@Mod("create_avionics")
public final class CreateAvionics {

    /**
     * NeoForge constructs this with the mod's event bus and container.
     */
    public CreateAvionics(final IEventBus modBus, final ModContainer container) {
        // Joins the register lists of instruments, radars and controllers and attaches each to the
        // mod bus, so their blocks, items and block entity types get registered.
        Stream.of(Instruments.registers(), Radars.registers(), Controllers.registers())
                .flatMap(List::stream)
                .forEach(register -> register.register(modBus));
        // JobsTest saves this spec, which throws unless the spec was registered here.
        container.registerConfig(ModConfig.Type.CLIENT, AvionicsClientConfig.SPEC);

        // Thermoo and Serene Seasons are optional, and these flags record whether each one was
        // loaded; JobsTest's host loads both, so both read true there.
        InstrumentSources.thermoo = ModList.get().isLoaded("thermoo");
        InstrumentSources.sereneSeasons = ModList.get().isLoaded("sereneseasons");
        // Downfall comes from the biome's modified climate settings, so JobsTest's Biome(0.5F,
        // 0.3F, true) gives 0.3.
        InstrumentSources.downfall = biome -> biome.getModifiedClimateSettings().downfall();
        // ShipBridge finds CC wired elements through this hook, which asks for the capability at a
        // position from one side, as JobsTest does on a modem's west side.
        ShipBridge.elementAt = (level, pos, side) -> level.getCapability(WiredElementCapability.get(), pos, side);

        // Capabilities are registered later, when NeoForge fires RegisterCapabilitiesEvent on the
        // mod bus.
        modBus.addListener(CreateAvionics::registerCapabilities);
    }

    private static void registerCapabilities(final RegisterCapabilitiesEvent event) {
        // Each of the mod's block entity types gives CC the peripheral its block entity holds,
        // whatever side is asked.
        event.registerBlockEntity(PeripheralCapability.get(), Instruments.BLOCK_ENTITY.get(), (be, side) -> be.peripheral());
        event.registerBlockEntity(PeripheralCapability.get(), Radars.BLOCK_ENTITY.get(), (be, side) -> be.peripheral());
        event.registerBlockEntity(PeripheralCapability.get(), Controllers.BLOCK_ENTITY.get(), (be, side) -> be.peripheral());
        // The controller is also a wired element, its bridge, which is how a modem beside it puts
        // the ship's peripherals on the computer's network.
        event.registerBlockEntity(WiredElementCapability.get(), Controllers.BLOCK_ENTITY.get(), (be, side) -> be.bridge());

        // Simulated's sensors get this mod's peripherals, so CC and the controller see their extra functions.
        event.registerBlockEntity(PeripheralCapability.get(), SimBlockEntityTypes.ALTITUDE_SENSOR,
                (be, side) -> new AltitudeSensorPeripheral(be));
        event.registerBlockEntity(PeripheralCapability.get(), SimBlockEntityTypes.NAV_TABLE,
                (be, side) -> new NavTablePeripheral(be));
        event.registerBlockEntity(PeripheralCapability.get(), SimBlockEntityTypes.VELOCITY_SENSOR,
                (be, side) -> new VelocitySensorPeripheral(be));
        event.registerBlockEntity(PeripheralCapability.get(), SimBlockEntityTypes.TORSION_SPRING,
                (be, side) -> new TorsionSpringPeripheral(be));
        // These lookups build a new wrapper every time; GimbalSensorPeripheral's equals compares
        // the wrapped block entity, so two lookups on the same sensor still compare equal.
        event.registerBlockEntity(PeripheralCapability.get(), SimBlockEntityTypes.GIMBAL_SENSOR,
                (be, side) -> new GimbalSensorPeripheral(be));
    }
}
