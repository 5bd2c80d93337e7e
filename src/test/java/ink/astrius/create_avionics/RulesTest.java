/*
 * Checks the avionics rules against a Host world with a "ship" sub-level: how the controller's
 * bridge numbers and names peripherals by side and zone, how a leading controller shares its names
 * and bow, how channels read ship motion and instruments, how weather, biome and dimension change
 * readings, how radar classifies contacts, how the update announcer stays quiet, and how readings
 * survive saving. Each test places blocks, advances the world with h.tick, then reads back through
 * peripherals via call, bridge names, channels or saved NBT.
 */
package ink.astrius.create_avionics;

import static ink.astrius.create_avionics.JobsTest.call;
import static ink.astrius.create_avionics.JobsTest.wrench;
import static org.junit.jupiter.api.Assertions.*;

import dan200.computercraft.shared.modem.Computer;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.simulated_team.simulated.content.blocks.nav_table.NavTableBlockEntity;
import dev.simulated_team.simulated.content.blocks.nav_table.navigation_target.NavigationTarget;
import dev.simulated_team.simulated.index.SimBlocks;
import ink.astrius.create_avionics.content.controller.AvionicsControllerBlockEntity;
import ink.astrius.create_avionics.content.controller.Channel;
import ink.astrius.create_avionics.content.instrument.InstrumentBlockEntity;
import ink.astrius.create_avionics.content.radar.RadarBlockEntity;
import ink.astrius.create_avionics.neoforge.client.AvionicsClientConfig;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on, related cases grouped. */
class RulesTest {
    /**
     * JUnit builds a new RulesTest per test method, so each test starts from its own fresh Host.
     */
    final Host h = new Host();
    final BlockPos at = new BlockPos(0, 64, 0);

    /**
     * The name "ship" is the prefix seen on every bridged peripheral name below.
     */
    SubLevel ship() {
        return h.ship("ship", 1000, new Vector3d(0, 100, 0));
    }

    /**
     * Waits 20 ticks before the call, as the other weather tests do before reading a peripheral.
     */
    Object sample(String instrument, BlockPos pos, String function) throws Exception {
        h.place(instrument, pos, 0, 0);
        h.tick(20);
        return call(h.peripheral(pos), function);
    }

    @Test
    void bridgeGivesTheLowestFreeNumberAndKeepsNamesAcrossRescans() {
        ship();
        AvionicsControllerBlockEntity controller = h.place("avionics_controller", new BlockPos(1008, 65, 1008), 180, 0);
        BlockPos a = new BlockPos(1002, 65, 1002), b = a.offset(2, 0, 0), c = a.offset(4, 0, 0), d = a.offset(6, 0, 0);
        for (BlockPos pos : List.of(a, b, c)) h.place("thermometer", pos, 0, 0);
        // Two ticks are enough for the first scan; a, b and c take 0, 1 and 2 in placement order.
        h.tick(2);
        assertEquals(Map.of(a, "ship_thermometer_0", b, "ship_thermometer_1", c, "ship_thermometer_2"), controller.bridge().names());
        // Removing b frees number 1 while a and c keep 0 and 2.
        h.level.removeBlock(b, false);
        h.place("thermometer", d, 0, 0);
        // A full SCAN_INTERVAL forces a rescan; d takes the freed 1, the lowest free number,
        // rather than 3.
        h.tick(AvionicsControllerBlockEntity.SCAN_INTERVAL);
        assertEquals(Map.of(a, "ship_thermometer_0", d, "ship_thermometer_1", c, "ship_thermometer_2"), controller.bridge().names());
    }

    @Test
    void bridgeNamesBySideAndZoneRenamesWhenTheBowTurnsAndLeavesSomeBlocksOut() {
        ship();
        BlockPos controller = new BlockPos(1008, 65, 1008);
        h.place("avionics_controller", controller, 180, 0); // facing north
        h.place("avionics_controller", new BlockPos(1008, 65, 1012), 180, 0);
        h.place("radar_mk1", new BlockPos(1008, 65, 1001), 180, 0);
        h.set(SimBlocks.TORSION_SPRING, new BlockPos(1014, 65, 1001), Direction.NORTH); // named_by_position: north-east corner
        h.set(SimBlocks.GIMBAL_SENSOR, new BlockPos(1004, 65, 1004), Direction.NORTH); // not_bridged
        // The computer sits west of the controller, and getPeripheralNames lists what the bridge
        // exposes to it.
        Computer computer = h.computer(controller.offset(-1, 0, 0));
        h.tick(2);
        // With the bow north, the radar at z 1001 lies ahead, so it is fore; the spring at x 1014,
        // z 1001 is ahead and east, so fore_starboard. Only one controller name appears, and the
        // gimbal sensor is absent.
        assertEquals(List.of("ship_avionics_controller", "ship_radar_fore_0", "ship_torsion_spring_fore_starboard_0"), computer.getPeripheralNames());
        wrench(h, controller, Direction.NORTH); // now facing east
        h.tick(2);
        // With the bow east, north is to port: the radar becomes port, and the north-east spring
        // becomes fore_port.
        assertEquals(List.of("ship_avionics_controller", "ship_radar_port_0", "ship_torsion_spring_fore_port_0"), computer.getPeripheralNames());
    }

    @Test
    void firstControllerLeadsOthersStandDownWithItsNamesAndTheNewestBowWins() {
        ship();
        BlockPos first = new BlockPos(1004, 65, 1008), second = new BlockPos(1012, 65, 1008);
        AvionicsControllerBlockEntity leader = h.place("avionics_controller", first, 180, 0);
        AvionicsControllerBlockEntity other = h.place("avionics_controller", second, 180, 0);
        h.place("barometer", new BlockPos(1008, 65, 1008), 0, 0);
        h.tick(2);
        // The second controller stands down and shows the names the first one assigned.
        assertEquals(Map.of(new BlockPos(1008, 65, 1008), "ship_barometer_0"), other.bridge().names());
        assertEquals(leader.bridge().names(), other.bridge().names());

        // Placed at 180 both face north; one wrench turns second to east, then two turn first to
        // east and then south. The later turn on first is the newest, so other follows it.
        wrench(h, second, Direction.NORTH);
        h.tick(1);
        wrench(h, first, Direction.NORTH);
        wrench(h, first, Direction.NORTH);
        h.tick(2);
        assertEquals(Direction.SOUTH, other.forward());

        // Loading the saved tag into a fresh entity, without ticking, must give back the same
        // names and bow.
        CompoundTag saved = leader.saveWithoutMetadata(h.level.registryAccess());
        AvionicsControllerBlockEntity loaded = new AvionicsControllerBlockEntity(first, h.level.getBlockState(first));
        loaded.loadWithComponents(saved, h.level.registryAccess());
        assertEquals(leader.bridge().names(), loaded.bridge().names());
        assertEquals(Direction.SOUTH, loaded.forward());
    }

    @Test
    void channelsTakeAxesFromTheBowWrapTheHeadingAndReadTheFirstFiniteSource() {
        SubLevel ship = ship();
        ship.setVelocity(new Vector3d(-3, 0, 5));
        ship.setOrientation(new Quaterniond().rotateY(Math.toRadians(190)));
        // Yaw 190 degrees with velocity (-3, 0, 5); frame is that velocity in the ship's own axes.
        AvionicsControllerBlockEntity controller = h.place("avionics_controller", new BlockPos(1008, 65, 1008), 0, 0); // facing south
        h.set(SimBlocks.VELOCITY_SENSOR, new BlockPos(1002, 65, 1002), Direction.SOUTH);
        h.set(SimBlocks.VELOCITY_SENSOR, new BlockPos(1003, 65, 1002), Direction.EAST);
        h.set(SimBlocks.NAV_TABLE, new BlockPos(1004, 65, 1002), Direction.NORTH);
        // Both readings are injected after the tick and read with no further tick, so no new
        // sample overwrites them.
        InstrumentBlockEntity broken = h.place("thermometer", new BlockPos(1005, 65, 1002), 0, 0);
        InstrumentBlockEntity working = h.place("thermometer", new BlockPos(1006, 65, 1002), 0, 0);
        h.tick(1);
        CompoundTag reading = new CompoundTag();
        reading.putDouble("Value", Double.NaN);
        broken.loadWithComponents(reading, h.level.registryAccess());
        reading.putDouble("Value", 7.0);
        working.loadWithComponents(reading, h.level.registryAccess());

        Vector3d frame = new Quaterniond().rotateY(Math.toRadians(190)).transformInverse(new Vector3d(-3, 0, 5));
        assertEquals(frame.z, controller.read(Channel.AIRSPEED_FORWARD).orElseThrow(), 1e-4); // south is +Z
        assertEquals(-frame.x, controller.read(Channel.AIRSPEED_LATERAL).orElseThrow(), 1e-4); // right of south is west, -X
        // A heading of 190 degrees wraps to 190 - 360 = -170.
        assertEquals(-170.0, controller.read(Channel.HEADING).orElseThrow(), 1e-6);
        // The NaN thermometer is skipped and the finite 7.0 is read.
        assertEquals(7.0, controller.read(Channel.AIR_TEMPERATURE).orElseThrow());
    }

    @Test
    void atmosphereUnderCoverInSnowAndInThunder() throws Exception {
        h.level.setDayTime(8000);
        h.level.setRaining(true);
        // Stone three blocks above at puts both instruments under cover.
        h.level.setBlock(at.offset(0, 3, 0), Host.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // Expected value is 20 * 0.8 - 3 + 3 * 0.3 = 16 - 3 + 0.9 = 13.9, within 0.01.
        assertEquals(20 * 0.8 - 3 + 3 * 0.3, (double) sample("thermometer", at, "getValue"), 0.01);
        // The gauge at y 65 is still under the stone at y 67, so it reports none despite the rain.
        assertEquals("none", sample("rain_gauge", at.above(), "getPrecipitation"));

        Host snowy = new Host();
        snowy.level.setBiome(new Biome(0.0F, 0.5F, true));
        snowy.level.setRaining(true);
        snowy.level.setThundering(true);
        snowy.place("rain_gauge", at, 0, 0);
        snowy.tick(20);
        // In this biome, with rain and thunder, the gauge reports snow and a value of 4.0.
        assertEquals("snow", call(snowy.peripheral(at), "getPrecipitation"));
        assertEquals(4.0, (double) call(snowy.peripheral(at), "getValue"));

        Host stormy = new Host();
        stormy.level.setRaining(true);
        stormy.place("barometer", at, 0, 0);
        stormy.tick(20);
        double rain = (double) call(stormy.peripheral(at), "getValue");
        // Thunder on top of rain must lower the barometer by exactly 14.0 from its rain-only
        // reading.
        stormy.level.setThundering(true);
        stormy.tick(20);
        assertEquals(rain - 14.0, (double) call(stormy.peripheral(at), "getValue"), 1e-9);
    }

    @Test
    void calendarFallsBackToTheLunarCycleOffTheTemperateOverworld() throws Exception {
        h.level.setDimension(Level.NETHER);
        h.level.setDayTime(96000 - 20);
        // In the Nether the almanac reads 0.5, within 1e-3.
        assertEquals(0.5, (double) sample("almanac", at, "getValue"), 1e-3);

        Host tropical = new Host();
        tropical.level.setBiome(new Biome(0.95F, 0.9F, true));
        tropical.place("almanac", at, 0, 0);
        tropical.tick(20);
        // This biome gives the unit "moon" rather than a temperate calendar.
        assertEquals("moon", call(tropical.peripheral(at), "getUnit"));
    }

    @Test
    void radarTellsTerrainFromItsOwnShipAndScalesTheComparator() throws Exception {
        ship();
        BlockPos radar = new BlockPos(1008, 65, 1001);
        RadarBlockEntity be = h.place("radar_mk1", radar, 180, 0);
        h.tick(10);
        // Before any stone is set, the radar has no contact and its comparator gives 0.
        assertNull(be.contact());
        assertEquals(0, be.comparatorSignal());

        // A single stone at world (0, 97, -135), apart from the ship's own blocks, is the only
        // thing the radar can see as terrain.
        h.level.setBlock(new BlockPos(0, 97, -135), Host.STONE.defaultBlockState(), Block.UPDATE_ALL); 
        h.tick(10);
        assertEquals(RadarBlockEntity.Kind.TERRAIN, be.contact().kind());
        // Expected distance is 134 - 7.01 = 126.99, within 1e-6.
        assertEquals(134 - 7.01, be.contact().distance(), 1e-6); // from just past the radar's face to the block's

        // At that distance the block's analog output is 8.
        assertEquals(8, h.level.getBlockState(radar).getAnalogOutputSignal(h.level, radar));

        // A stone right in front of the radar's north face marks the contact OBSTRUCTED, with
        // closing speed 0, comparator 0 and no name.
        h.level.setBlock(radar.offset(0, 0, -1), Host.STONE.defaultBlockState(), Block.UPDATE_ALL);
        h.tick(10);
        assertEquals(RadarBlockEntity.Kind.OBSTRUCTED, be.contact().kind());
        assertEquals(0.0, be.contact().closingSpeed());
        assertEquals(0, be.comparatorSignal());
        assertNull(((Map<?, ?>) call(h.peripheral(radar), "getContact")).get("name"));
    }

    @Test
    void announcerStaysQuietWithinAMinorVersionOrWhenTurnedOff() {
        AvionicsClientConfig.LAST_ANNOUNCED.set("0.1.7");
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(h.player));
        // Coming from 0.1.7, the announcer stays quiet and records the minor version 0.1.0.
        assertEquals("0.1.0", AvionicsClientConfig.LAST_ANNOUNCED.get());
        AvionicsClientConfig.LAST_ANNOUNCED.set("0.0.1");
        AvionicsClientConfig.ANNOUNCE_UPDATES.set(false);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(h.player));
        // The config values are static, so announcing is switched back on before any assertion can
        // fail.
        AvionicsClientConfig.ANNOUNCE_UPDATES.set(true);
        // Neither login sends a message: the first stays within the minor version, the second has
        // announcing off.
        assertEquals(List.of(), h.player.messages());
    }

    @Test
    void instrumentSavesAndLoadsItsReading() {
        h.level.setRaining(true);
        InstrumentBlockEntity gauge = h.place("rain_gauge", at, 0, 0);
        // Forty ticks of rain give the gauge a reading to save.
        h.tick(40);
        CompoundTag saved = gauge.saveWithoutMetadata(h.level.registryAccess());
        InstrumentBlockEntity loaded = new InstrumentBlockEntity(at, gauge.getBlockState());
        loaded.loadWithComponents(saved, h.level.registryAccess());
        assertEquals(List.of(gauge.value(), gauge.source(), gauge.sampledAt(), gauge.totalMm(), gauge.precipitation()),
                List.of(loaded.value(), loaded.source(), loaded.sampledAt(), loaded.totalMm(), loaded.precipitation()));
        // A precipitation name the enum lacks, such as HAIL, loads as NONE.
        saved.putString("Precipitation", "HAIL");
        loaded.loadWithComponents(saved, h.level.registryAccess());
        assertEquals("NONE", loaded.precipitation().name());
    }
}
