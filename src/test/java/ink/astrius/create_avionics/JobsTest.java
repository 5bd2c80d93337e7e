/*
 * One JUnit test per job of the mod, each run on a new Host. The tests cover registration and
 * capabilities, the five instruments' readings, sampling, syncing and rendering, the radar, the
 * avionics controllers and their bridge onto a CC network, Simulated's sensors as CC sees them,
 * and the update announcement. Peripheral functions are reached by reflection through call, so
 * they are invoked directly as declared; only the bridge test goes through a Computer on a modem.
 */
package ink.astrius.create_avionics;

import static org.junit.jupiter.api.Assertions.*;

import com.github.thedeathlycow.thermoo.api.environment.EnvironmentLookup;
import com.github.thedeathlycow.thermoo.api.environment.component.EnvironmentComponentTypes;
import com.github.thedeathlycow.thermoo.api.util.TemperatureRecord;
import com.github.thedeathlycow.thermoo.api.util.TemperatureUnit;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import dan200.computercraft.api.network.wired.WiredElementCapability;
import dan200.computercraft.shared.modem.Computer;
import dev.ryanhcode.sable.companion.math.JOMLConversion;
import dev.ryanhcode.sable.physics.config.dimension_physics.DimensionPhysicsData;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.simulated_team.simulated.content.blocks.nav_table.NavTableBlockEntity;
import dev.simulated_team.simulated.content.blocks.nav_table.navigation_target.NavigationTarget;
import dev.simulated_team.simulated.index.SimBlocks;
import dev.simulated_team.simulated.index.SimRegistries;
import ink.astrius.create_avionics.api.simulated.AltitudeSensorExt;
import ink.astrius.create_avionics.api.simulated.NavTableExt;
import ink.astrius.create_avionics.api.simulated.NavigationTargetExt;
import ink.astrius.create_avionics.content.controller.AvionicsControllerBlock;
import ink.astrius.create_avionics.content.controller.AvionicsControllerBlockEntity;
import ink.astrius.create_avionics.content.controller.Channel;
import ink.astrius.create_avionics.content.controller.ShipBridge;
import ink.astrius.create_avionics.content.instrument.AlmanacBlock;
import ink.astrius.create_avionics.content.instrument.InstrumentBlock;
import ink.astrius.create_avionics.content.instrument.InstrumentBlockEntity;
import ink.astrius.create_avionics.content.instrument.InstrumentSources;
import ink.astrius.create_avionics.content.instrument.Instruments;
import ink.astrius.create_avionics.content.instrument.peripheral.InstrumentPeripheral;
import ink.astrius.create_avionics.content.radar.RadarBlockEntity;
import ink.astrius.create_avionics.neoforge.client.AvionicsClientConfig;
import ink.astrius.create_avionics.neoforge.client.InstrumentRenderer;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

/** One test a job, through the mod as the host loads it. */
class JobsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own level and player, while
     * the registrations from Host's static block are shared.
     */
    final Host h = new Host();
    /**
     * At (0, 64, 0), away from any ship plot.
     */
    final BlockPos at = new BlockPos(0, 64, 0);

    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("create_avionics", path);
    }

    /**
     * Invokes the first public method with that name, whatever its parameters, so overloads are
     * not told apart; an exception thrown by the method surfaces wrapped in
     * InvocationTargetException.
     */
    static Object call(Object peripheral, String function, Object... args) throws Exception {
        for (var m : peripheral.getClass().getMethods()) if (m.getName().equals(function)) return m.invoke(peripheral, args);
        throw new NoSuchMethodException(function);
    }

    /**
     * Calls onWrenched directly with an empty hand, hitting the given face of the controller at
     * pos.
     */
    static void wrench(Host h, BlockPos pos, Direction face) {
        var state = h.level.getBlockState(pos);
        ((AvionicsControllerBlock) state.getBlock()).onWrenched(state,
                new UseOnContext(h.level, h.player, ItemStack.EMPTY, new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false)));
    }

    @Test
    void startRegistersContentConfigSwitchesCapabilitiesAndMixins() {
        // Each block id must have both a block and its item.
        for (String block : List.of("thermometer", "hygrometer", "barometer", "rain_gauge", "almanac", "radar_mk1", "avionics_controller")) {
            assertNotNull(BuiltInRegistries.BLOCK.get(id(block)), block);
            assertNotNull(BuiltInRegistries.ITEM.get(id(block)), block);
        }
        for (String type : List.of("instrument", "radar", "avionics_controller")) assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id(type)));
        AvionicsClientConfig.SPEC.save(); // throws unless the config was registered
        // Host loads both optional mods, so both switches are on.
        assertTrue(InstrumentSources.thermoo && InstrumentSources.sereneSeasons);
        // Downfall is the second Biome argument, here 0.3.
        assertEquals(0.3, InstrumentSources.downfall.applyAsDouble(new Biome(0.5F, 0.3F, true)), 1e-6);

        h.place("thermometer", at, 0, 0);
        assertInstanceOf(InstrumentPeripheral.class, h.peripheral(at));
        AvionicsControllerBlockEntity controller = h.place("avionics_controller", at.offset(1, 0, 0), 0, 0);
        // The wired element CC finds is the controller's own bridge object.
        assertSame(controller.bridge(), h.level.getCapability(WiredElementCapability.get(), at.offset(1, 0, 0), null));
        h.computer(at.offset(2, 0, 0));
        // The modem is at x + 2, so its west side faces the controller.
        assertNotNull(ShipBridge.elementAt.apply(h.level, at.offset(2, 0, 0), Direction.WEST));

        // The altitude sensor and nav table carry the interfaces the mixins add, and so does the
        // waypoint target.
        assertInstanceOf(AltitudeSensorExt.class, h.set(SimBlocks.ALTITUDE_SENSOR, at.offset(0, 0, -1), Direction.NORTH));
        assertInstanceOf(NavTableExt.class, h.set(SimBlocks.NAV_TABLE, at.offset(0, 0, -2), Direction.NORTH));
        assertInstanceOf(NavigationTargetExt.class, SimRegistries.WAYPOINT);
    }

    @Test
    void thermometerReadsVanillaOrThermoo() throws Exception {
        h.level.setDayTime(8000);
        h.place("thermometer", at, 0, 0);
        h.tick(20);
        // Base 0.8 below y 80, the daily peak under open sky: 20 * 0.8 - 3 + 3.
        assertEquals(16.0, (double) call(h.peripheral(at), "getValue"), 0.01);

        // Once Thermoo has a record for the biome, the reading follows it: 50 F is (50 - 32) * 5 /
        // 9 = 10 C, and read reports thermoo as its source.
        Biome biome = new Biome(0.6F, 0.5F, true);
        h.level.setBiome(biome);
        EnvironmentLookup.getInstance().define(biome, DataComponentMap.builder()
                .set(EnvironmentComponentTypes.TEMPERATURE, new TemperatureRecord(50.0, TemperatureUnit.FAHRENHEIT)).build());
        // Another 20 ticks, so that a new sample picks up the biome change.
        h.tick(20);
        assertEquals(10.0, (double) call(h.peripheral(at), "getValue"), 1e-9);
        assertEquals("thermoo", ((Map<?, ?>) call(h.peripheral(at), "read")).get("source"));
    }

    @Test
    void hygrometerReadsDownfallAndRain() throws Exception {
        h.level.setBiome(new Biome(0.7F, 0.25F, true));
        h.place("hygrometer", at, 0, 0);
        h.tick(20);
        // Downfall 0.25 times 0.8, plus 0.1, gives 0.3 in dry weather.
        assertEquals(0.25 * 0.8 + 0.1, (double) call(h.peripheral(at), "getValue"), 1e-6);
        h.level.setRaining(true);
        h.tick(20);
        // Rain raises the reading to 0.95.
        assertEquals(0.95, (double) call(h.peripheral(at), "getValue"), 1e-9);
    }

    @Test
    void barometerReadsSablePressureLessRain() throws Exception {
        // The ship sits at height 300, with plot point (1008, 68, 1008) at (0, 300, 0).
        h.ship("ship", 1000, new Vector3d(0, 300, 0));
        BlockPos aboard = new BlockPos(1008, 68, 1008);
        h.place("barometer", aboard, 0, 0);
        h.level.setRaining(true);
        h.tick(20);
        // The barometer's block centre is (0.5, 300.5, 0.5), the centre of (0, 300, 0); the
        // expected value is Sable's pressure there, times 1013.25, less 8 while raining.
        double expected = DimensionPhysicsData.getAirPressure(h.level, JOMLConversion.atCenterOf(new BlockPos(0, 300, 0))) * 1013.25 - 8.0;
        assertEquals(expected, (double) call(h.peripheral(aboard), "getValue"), 1e-6);
    }

    @Test
    void rainGaugeAccumulatesUntilEmptied() throws Exception {
        h.level.setRaining(true);
        h.place("rain_gauge", at, 0, 0);
        // 40 ticks give the gauge two samples of rain.
        h.tick(40);
        Object gauge = h.peripheral(at);
        assertEquals("rain", call(gauge, "getPrecipitation"));
        // While it rains, the rate reads 2.5.
        assertEquals(2.5, (double) call(gauge, "getValue"));
        assertEquals(0.1, (double) call(gauge, "getTotal"), 1e-9); // two samples of 2.5 mm/h over 20 ticks
        // empty sets the running total back to 0.
        call(gauge, "empty");
        assertEquals(0.0, (double) call(gauge, "getTotal"));
    }

    @Test
    void almanacGivesSeasonsOrMoonAndTurnsItsDial() throws Exception {
        // Day 10, at tick 0 of that day.
        h.level.setDayTime(10 * 24000);
        h.place("almanac", at, 0, 0);
        h.tick(20);
        Object almanac = h.peripheral(at);
        // With Serene Seasons loaded, day 10 reads spring, mid_spring and day 11, and the dial
        // shows seasons.
        assertEquals(List.of("spring", "mid_spring", 11), List.of(call(almanac, "getSeason"), call(almanac, "getSubSeason"), call(almanac, "getDay")));
        assertEquals(AlmanacBlock.Dial.SEASONS, h.level.getBlockState(at).getValue(AlmanacBlock.DIAL));

        // The Nether has no seasons: getSeason gives null and the almanac falls back to the moon.
        h.level.setDimension(Level.NETHER);
        h.tick(20);
        assertNull(call(almanac, "getSeason"));
        assertEquals(2, call(almanac, "getMoonPhase")); // day 10
        assertEquals("moon", call(almanac, "getUnit"));
        assertEquals(AlmanacBlock.Dial.MOON, h.level.getBlockState(at).getValue(AlmanacBlock.DIAL));
    }

    @Test
    void instrumentFacesPlacerSamplesSyncsAndRendersItsNeedle() {
        // The client level mirrors the server level, so the server's block entity gets a copy
        // there.
        Level client = new Level(true);
        h.level.setClientMirror(client);
        // Yaw 90 looks west, and the instrument turns to face its placer, east.
        InstrumentBlockEntity server = h.place("barometer", at, 90, 0); // looking west
        var state = h.level.getBlockState(at);
        assertEquals(Direction.EAST, state.getValue(InstrumentBlock.FACING));
        assertEquals(8.0 / 16, state.getShape(h.level, at).max(Direction.Axis.X), 1e-9); // the north box turned east
        h.tick(20);
        // sampledAt moves on by 20 for every 20 ticks, one sample each time.
        long first = server.sampledAt();
        h.tick(20);
        assertEquals(first + 20, server.sampledAt());
        // The comparator scales the 0 to 1 reading to 0 to 15 and rounds, so a reading of 0.5
        // would give Math.round(7.5) = 8.
        assertEquals(Math.round(server.normalized() * 15), state.getAnalogOutputSignal(h.level, at));

        InstrumentBlockEntity mirror = (InstrumentBlockEntity) client.getBlockEntity(at);
        // The mirror already holds the server's value without any client tick.
        assertEquals(server.value(), mirror.value());
        // One client tick brings the needle to the value, so dial at partial tick 1 equals
        // normalized.
        client.tick();
        assertEquals((float) server.normalized(), mirror.dial(1F), 1e-6);
        // Renders the mirror; the vertex consumer ignores everything drawn.
        EntityRenderersEvent.RegisterRenderers.provider(Instruments.BLOCK_ENTITY.get()).create(new BlockEntityRendererProvider.Context())
                .render(mirror, 1F, new PoseStack(), type -> new VertexConsumer() { }, 0, 0);
        ModelBlockRenderer.Call drawn = Minecraft.getInstance().getBlockRenderer().getModelRenderer().calls().getLast();
        // The last model drawn is the barometer needle, and the next check shows it is a loaded
        // model rather than the missing one.
        assertSame(Minecraft.getInstance().getModelManager().getModel(InstrumentRenderer.BAROMETER_NEEDLE), drawn.model());
        assertNotSame(Minecraft.getInstance().getModelManager().getMissingModel(), drawn.model());
    }

    @Test
    void instrumentPeripheralsReadTheSample() throws Exception {
        h.place("hygrometer", at, 0, 0);
        h.tick(20);
        InstrumentBlockEntity be = (InstrumentBlockEntity) h.level.getBlockEntity(at);
        Object hygrometer = h.peripheral(at);
        assertEquals("hygrometer", call(hygrometer, "getType"));
        assertEquals("rh", call(hygrometer, "getUnit"));
        // read maps the value, unit, sample time and source; with no Thermoo record for this
        // biome, the hygrometer reads vanilla.
        assertEquals(Map.of("value", be.value(), "unit", "rh", "time", be.sampledAt(), "source", "vanilla"), call(hygrometer, "read"));
    }

    @Test
    void radarReportsShipContactsWithTransponderAndClosingSpeed() throws Exception {
        // The own ship is centred at (0, 100, 0), and Heron 60 blocks north at (0, 100, -60).
        SubLevel own = h.ship("own", 1000, new Vector3d(0, 100, 0));
        h.ship("Heron", 2000, new Vector3d(0, 100, -60));
        BlockPos radar = new BlockPos(1008, 68, 1000);
        // The radar sits at plot z 1000, the own plot's north edge, facing north.
        h.place("radar_mk1", radar, 180, 0); // looking north
        // A 5 by 5 stone wall on Heron's south plot face, z 2015, which maps to world z -53 to
        // -52, so the ray meets the hull at -52.
        for (int y = 66; y <= 70; y++) for (int x = 2006; x <= 2010; x++) h.level.setBlock(new BlockPos(x, y, 2015), Host.STONE.defaultBlockState(), 3);
        // A controller aboard Heron; the contact below is then reported as a ship named Heron.
        h.place("avionics_controller", new BlockPos(2008, 66, 2008), 0, 0);
        // -10 on Z is 10 north toward the still Heron: a closing speed of 10, or 0.5 blocks a
        // tick.
        own.setVelocity(new Vector3d(0, 0, -10));
        h.tick(30);
        Map<?, ?> contact = (Map<?, ?>) call(h.peripheral(radar), "getContact");
        assertEquals("ship", contact.get("kind"));
        assertEquals("Heron", contact.get("name"));
        assertEquals(10.0, (double) contact.get("closingSpeed"), 1e-6);
        RadarBlockEntity be = (RadarBlockEntity) h.level.getBlockEntity(radar);
        // From just past the radar's face (plot z 1000, world -8.01) to Heron's hull (world -52), less the ticks flown.
        assertEquals(52 - 8.01 - 0.5 * (be.contact().time() + 1), (double) contact.get("distance"), 1e-6);
        // The comparator passes on the radar entity's own signal.
        assertEquals(be.comparatorSignal(), h.level.getBlockState(radar).getAnalogOutputSignal(h.level, radar));
        // radar_mk1 has a range of 256.
        assertEquals(256.0, call(h.peripheral(radar), "getRange"));
    }

    @Test
    void controllerSharesTransponderAndTakesTheBowWhenWrenched() throws Exception {
        h.ship("ship", 1000, new Vector3d(0, 100, 0));
        BlockPos a = new BlockPos(1004, 65, 1004), b = new BlockPos(1010, 65, 1004);
        // A tick follows each placement before the next one; the first controller sets the bow,
        // and the second follows it.
        AvionicsControllerBlockEntity first = h.place("avionics_controller", a, 180, 0);
        h.tick(1);
        AvionicsControllerBlockEntity second = h.place("avionics_controller", b, 180, 0);
        h.tick(1);
        // Placed looking north, the first controller faces north.
        assertEquals(Direction.NORTH, first.facing());
        assertEquals(List.of("This controller set the ship's bow to where it faces", "This controller follows the bow the ship already has"),
                h.player.messages().stream().map(c -> c.getString()).toList());

        // A wrench on a's top face switches the transponder off, and b sees it off too.
        wrench(h, a, Direction.UP);
        assertFalse(second.transponderOn());
        // Set on b and read on a: the transponder is one state for the whole ship.
        call(h.peripheral(b), "setTransponder", true);
        assertTrue((boolean) call(h.peripheral(a), "isTransponderOn"));

        // A wrench on b's north face turns b east and makes it take the bow. a still faces north,
        // so the bow is now to its right, starboard.
        wrench(h, b, Direction.NORTH);
        h.tick(2);
        assertEquals(Direction.EAST, second.facing());
        assertEquals(Direction.EAST, first.forward());
        assertEquals(AvionicsControllerBlock.BowSide.STARBOARD, h.level.getBlockState(a).getValue(AvionicsControllerBlock.BOW));

        h.place("thermometer", a.offset(-1, 0, 0), 0, 0); // a neighbour change rescans at once
        h.tick(1);
        // The thermometer is now among what the first controller has found.
        assertTrue(first.found().stream().anyMatch(found -> found.pos().equals(a.offset(-1, 0, 0))));
    }

    @Test
    void bridgePublishesShipPeripheralsOnTheComputersNetwork() throws Exception {
        h.ship("ship", 1000, new Vector3d(0, 100, 0));
        h.place("avionics_controller", new BlockPos(1004, 65, 1004), 180, 0);
        h.place("avionics_controller", new BlockPos(1012, 65, 1004), 180, 0);
        h.place("thermometer", new BlockPos(1006, 65, 1010), 0, 0);
        // Pitch -90 looks up, so the radar faces up and is named with the up suffix.
        h.place("radar_mk1", new BlockPos(1008, 65, 1000), 0, -90); // looking up
        // The modem sits just south of the first controller.
        Computer computer = h.computer(new BlockPos(1004, 65, 1005));
        h.tick(2);
        // The two controllers show up as a single ship_avionics_controller entry; the radar's name
        // carries its facing, and the radar and thermometer both carry an index.
        assertEquals(List.of("ship_avionics_controller", "ship_radar_up_0", "ship_thermometer_0"), computer.getPeripheralNames());
        // The transponder starts on.
        assertEquals(true, computer.call("ship_avionics_controller", "isTransponderOn"));
    }

    @Test
    void controllerChannelsReadTheShipsSensors() {
        SubLevel ship = h.ship("ship", 1000, new Vector3d(0, 100, 0));
        // A 20-degree turn about X tilts the ship, and the velocity is 4 north in world axes.
        ship.setOrientation(new Quaterniond().rotateX(Math.toRadians(20)));
        ship.setVelocity(new Vector3d(0, 0, -4));
        AvionicsControllerBlockEntity controller = h.place("avionics_controller", new BlockPos(1008, 68, 1008), 180, 0);
        h.set(SimBlocks.ALTITUDE_SENSOR, new BlockPos(1002, 68, 1008), Direction.NORTH);
        h.set(SimBlocks.GIMBAL_SENSOR, new BlockPos(1003, 68, 1008), Direction.NORTH);
        h.set(SimBlocks.VELOCITY_SENSOR, new BlockPos(1004, 68, 1008), Direction.NORTH);
        h.set(SimBlocks.NAV_TABLE, new BlockPos(1005, 68, 1008), Direction.NORTH);
        h.place("barometer", new BlockPos(1006, 68, 1008), 0, 0);
        // 40 ticks give two samples, for the barometer and for vertical speed.
        h.tick(40);
        // The channels the controller has found, in this order.
        assertEquals(List.of(Channel.ALTITUDE, Channel.VERTICAL_SPEED, Channel.PITCH, Channel.ROLL, Channel.HEADING,
                Channel.AIRSPEED_FORWARD, Channel.AIR_PRESSURE), controller.channels());
        double tilt = Math.toRadians(20); // the sensor sits half a block above and aft of the plot centre
        // The tilt adds 0.5 cos 20 to the height and takes away 0.5 sin 20, so the altitude is
        // about 100.299.
        assertEquals(100 + 0.5 * Math.cos(tilt) - 0.5 * Math.sin(tilt), controller.read(Channel.ALTITUDE).orElseThrow(), 1e-4);
        assertEquals(20.0, controller.read(Channel.PITCH).orElseThrow(), 1e-6); // nose up: the aft end (+Z) turns down
        assertEquals(0.0, controller.read(Channel.ROLL).orElseThrow(), 1e-6);
        assertEquals(-180.0, controller.read(Channel.HEADING).orElseThrow(), 1e-6);
        // Forward airspeed is the 4 m/s velocity taken along the tilted nose, 4 cos 20, about
        // 3.759.
        assertEquals(4 * Math.cos(tilt), controller.read(Channel.AIRSPEED_FORWARD).orElseThrow(), 1e-5);
        // Air pressure at height 100 reads above 900.
        assertTrue(controller.read(Channel.AIR_PRESSURE).orElseThrow() > 900);
    }

    @Test
    void shipModSensorsAsCcSeesThem() throws Exception {
        SubLevel ship = h.ship("ship", 1000, new Vector3d(0, 100, 0));
        // Climbing at 3 m/s is 0.15 blocks a tick.
        ship.setVelocity(new Vector3d(0, 3, 0));
        BlockPos altitude = new BlockPos(1002, 65, 1002), nav = altitude.offset(1, 0, 0), velocity = nav.offset(1, 0, 0), spring = velocity.offset(1, 0, 0), gimbal = spring.offset(1, 0, 0);
        h.set(SimBlocks.ALTITUDE_SENSOR, altitude, Direction.NORTH);
        NavTableBlockEntity table = h.set(SimBlocks.NAV_TABLE, nav, Direction.NORTH);
        ItemStack waypoint = new ItemStack(SimBlocks.WAYPOINT);
        waypoint.set(NavigationTarget.TARGET_POS, new BlockPos(100, 100, -200));
        table.setHeldItem(waypoint);
        h.set(SimBlocks.VELOCITY_SENSOR, velocity, Direction.UP);
        h.set(SimBlocks.TORSION_SPRING, spring, Direction.NORTH);
        h.set(SimBlocks.GIMBAL_SENSOR, gimbal, Direction.NORTH);
        // The spring's limit is set to 20 before any ticking.
        call(h.peripheral(spring), "setLimit", 20);
        h.tick(10);

        // After 10 ticks the vertical speed is the per-tick height change, 0.15, times 20, which
        // is 3.
        assertEquals(3.0, (double) call(h.peripheral(altitude), "getVerticalSpeed"), 1e-3);
        // The expected height follows game time at 0.15 a tick, within 0.2.
        assertEquals((float) h.level.getGameTime() * 0.15F + 100 - 3 + 0.5F - 0.15F, (float) call(h.peripheral(altitude), "getHeight"), 0.2);
        assertTrue((double) call(h.peripheral(altitude), "getAirPressure") < 1.0);
        // The target's block centre, as NavigationTargetMixin gives it.
        assertEquals(Map.of("position", Map.of("x", 100.5, "y", 100.5, "z", -199.5)), call(h.peripheral(nav), "getTargetMetadata"));
        // Climbing straight up leaves the bearing rate at 0.
        assertEquals(0.0, (double) call(h.peripheral(nav), "getBearingRate"), 1e-9);
        assertTrue((boolean) call(h.peripheral(nav), "hasTarget"));
        // Facing up, the sensor measures along y and reads the 3 m/s climb.
        assertEquals(3.0, (float) call(h.peripheral(velocity), "getVelocity"), 1e-4);
        assertEquals("y", call(h.peripheral(velocity), "getAxis"));
        assertEquals(20, call(h.peripheral(spring), "getLimit"));
        // The angle reads the limit that was set, 20, and the spring is not running.
        assertEquals(20.0, (double) call(h.peripheral(spring), "getAngle"));
        assertFalse((boolean) call(h.peripheral(spring), "isRunning"));
        // An unrotated ship gives straight-down gravity in its own frame.
        assertEquals(List.of(0.0, -1.0, 0.0), call(h.peripheral(gimbal), "getGravity"));
    }

    @Test
    void firstLoginOnANewMinorVersionAnnouncesOnce() {
        // Announcements are on and the last announced version is below the current one, so the
        // first login announces.
        AvionicsClientConfig.ANNOUNCE_UPDATES.set(true);
        AvionicsClientConfig.LAST_ANNOUNCED.set("0.0.9");
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(h.player));
        // The second post announces nothing, so the two messages in all both come from the first
        // login.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(h.player));
        assertEquals(2, h.player.messages().size());
        assertEquals("Avionics updated to 0.1.0: see what's new below.", h.player.messages().get(0).getString());
        assertEquals("[What's new] [Guides]", h.player.messages().get(1).getString());
        // The stored version moves to the version that was just announced.
        assertEquals("0.1.0", AvionicsClientConfig.LAST_ANNOUNCED.get());
    }
}
