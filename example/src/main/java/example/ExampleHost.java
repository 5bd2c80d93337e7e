/*
 * Runs the mod end to end in one process and prints what each part reports. It loads the mod with
 * the optional mod ids given on the command line, then builds a server level mirrored into a
 * client level and gives it a biome, weather and a time of day. It creates two ships, Kestrel and
 * Heron, places the mod's blocks and Simulated's sensors on Kestrel, and ticks both levels. A
 * Computer on a wired modem beside a controller then calls every peripheral on its network by
 * name. Last it wrenches two controllers, renders the client's barometer and posts the login event
 * twice; every registry lookup after the load depends on the load coming first.
 */
package example;

import com.github.thedeathlycow.thermoo.api.environment.EnvironmentLookup;
import com.github.thedeathlycow.thermoo.api.environment.component.EnvironmentComponentTypes;
import com.github.thedeathlycow.thermoo.api.util.TemperatureRecord;
import com.github.thedeathlycow.thermoo.api.util.TemperatureUnit;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import dan200.computercraft.shared.ModRegistry;
import dan200.computercraft.shared.modem.Computer;
import dan200.computercraft.shared.modem.WiredModemBlockEntity;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.simulated_team.simulated.content.blocks.nav_table.NavTableBlockEntity;
import dev.simulated_team.simulated.content.blocks.nav_table.navigation_target.NavigationTarget;
import dev.simulated_team.simulated.index.SimBlocks;
import ink.astrius.create_avionics.content.controller.AvionicsControllerBlockEntity;
import ink.astrius.create_avionics.content.instrument.InstrumentBlockEntity;
import ink.astrius.create_avionics.content.instrument.Instruments;
import java.nio.file.Files;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.HostLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3f;

/** The host's part: loads the mod through the stand-ins, builds a world with two ships, and prints what the jobs give. */
public final class ExampleHost {
    /**
     * The arguments are the optional mod ids to load alongside the mod, such as thermoo or
     * sereneseasons; they are only passed to the loader and joined for printing.
     */
    public static void main(String[] optionalMods) throws Exception {
        // This is set before loading, so the mod loads with a new, empty config directory on every
        // run.
        System.setProperty("neoforge.configDir", Files.createTempDirectory("config").toString()); // a first install
        // Loads for the client side, which the renderer lookup and the client login event at the
        // end need.
        HostLoader.load(Dist.CLIENT, optionalMods);
        System.out.println("== optional mods present: " + String.join(", ", optionalMods));

        // Blocks are placed and ticked on the server level; setClientMirror gives the client level
        // copies of its block entities, and the barometer is later read from that client copy for
        // rendering.
        Level server = new Level(false), client = new Level(true);
        server.setClientMirror(client);
        // The second argument is the biome's downfall, which InstrumentSources.downfall and the
        // hygrometer read; in JobsTest a Biome built with 0.3 gives a downfall of 0.3.
        Biome forest = new Biome(0.7F, 0.8F, true);
        server.setBiome(forest);
        // The thermometer reads these Thermoo values for the biome only when Thermoo is among the
        // optional mods: 59 F is (59 - 32) * 5 / 9 = 15 C, just as JobsTest's 50 F record reads
        // 10.0.
        EnvironmentLookup.getInstance().define(forest, DataComponentMap.builder()
                .set(EnvironmentComponentTypes.TEMPERATURE, new TemperatureRecord(59.0, TemperatureUnit.FAHRENHEIT))
                .set(EnvironmentComponentTypes.RELATIVE_HUMIDITY, 0.62).build());
        // This is 78000 ticks, three whole days of 24000 and then 6000 more; the vanilla moon
        // phase, days modulo 8, is therefore 3.
        server.setDayTime(3 * 24000 + 6000);
        server.setRaining(true);
        // A plain block registered under the example namespace, laid below as a wall on Heron so
        // the radar ray has a hull to meet.
        Block hull = BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("example", "hull"),
                new Block(BlockBehaviour.Properties.of()));

        // Kestrel flies north at 6 m/s, climbing at 2 and rolled 10 degrees; Heron hovers 60 blocks ahead.
        SubLevel kestrel = Sable.HELPER.create(server, "Kestrel", new BlockPos(1000, 64, 1000), new BlockPos(1015, 71, 1015),
                new Vector3d(0, 150, 0), new Quaterniond().rotateZ(Math.toRadians(10)));
        // Velocity is in world axes, where -Z is north; in JobsTest a ship flying at -10 on Z
        // toward a still contact has its radar report a closing speed of 10.
        kestrel.setVelocity(new Vector3d(0, 2, -6));
        // Heron's plot runs from (2000, 64, 2000) to (2007, 75, 2007), 8 by 12 by 8 blocks, and is
        // centred on (0.5, 152, -60) with no rotation: 60 blocks north of Kestrel and 2 higher.
        Sable.HELPER.create(server, "Heron", new BlockPos(2000, 64, 2000), new BlockPos(2007, 75, 2007),
                new Vector3d(0.5, 152, -60), new Quaterniond());
        // Fills Heron's z = 2007 plot face, 8 wide by 12 high, which is the side facing south
        // toward Kestrel, so Kestrel's north-facing radar meets a solid hull.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(2000, 64, 2007), new BlockPos(2007, 75, 2007))) {
            // betweenClosed reuses one mutable position, so each position is made immutable before
            // it is stored.
            server.setBlock(pos.immutable(), hull.defaultBlockState(), Block.UPDATE_ALL);
        }

        // The pilot does all the placing: its look angles decide each block's facing, and it
        // collects the chat messages that text() prints.
        Player pilot = new Player(server, UUID.randomUUID());
        server.addPlayer(pilot);
        // Looking south the pilot sets the instruments facing north; looking north, the radar and controllers.
        String[] instruments = {"thermometer", "hygrometer", "barometer", "rain_gauge", "almanac"};
        // Instruments go at x 1002, 1004, 1006, 1008 and 1010 along z 1012, so the barometer,
        // third in the list, lands at (1006, 65, 1012), where it is read on the client later.
        for (int i = 0; i < instruments.length; i++) place(server, pilot, instruments[i], new BlockPos(1002 + 2 * i, 65, 1012), 0, 0);
        // A yaw of 180 looks north, and RadarBlock takes the nearest looking direction, so the
        // radar faces north toward Heron from near Kestrel's north plot edge at z 1001.
        place(server, pilot, "radar_mk1", new BlockPos(1008, 65, 1001), 180, 0);
        // Placed first, this controller sets the ship's bow, and the one at x 1004 then follows
        // that bow, as the two placement messages in JobsTest show.
        place(server, pilot, "avionics_controller", new BlockPos(1008, 65, 1010), 180, 0);
        place(server, pilot, "avionics_controller", new BlockPos(1004, 65, 1010), 180, 0);
        // A controller aboard Heron, as JobsTest places one on its target ship before it reads the
        // radar contact's name.
        place(server, pilot, "avionics_controller", new BlockPos(2003, 65, 2003), 180, 0);
        // The modem sits just east of the first controller at (1008, 65, 1010), so the
        // controller's wired element joins the modem's network and puts the ship's peripherals on
        // it.
        BlockPos modem = new BlockPos(1009, 65, 1010);
        server.setBlock(modem, ModRegistry.WIRED_MODEM.defaultBlockState(), Block.UPDATE_ALL);
        // Simulated's sensors run along z 1005 at x 1002 to 1010 in this order, all facing north,
        // so the nav table is at x 1004 and the torsion spring at x 1008.
        Block[] sensors = {SimBlocks.ALTITUDE_SENSOR, SimBlocks.NAV_TABLE, SimBlocks.VELOCITY_SENSOR, SimBlocks.TORSION_SPRING, SimBlocks.GIMBAL_SENSOR};
        for (int i = 0; i < sensors.length; i++) {
            server.setBlock(new BlockPos(1002 + 2 * i, 65, 1005), sensors[i].defaultBlockState().setValue(BlockStateProperties.FACING, Direction.NORTH), Block.UPDATE_ALL);
        }
        ItemStack waypoint = new ItemStack(SimBlocks.WAYPOINT);
        // The nav table's metadata gives the target's block centre, so this position reads back as
        // x 200.5, y 150.5, z -399.5, just as (100, 100, -200) reads 100.5, 100.5, -199.5 in
        // JobsTest.
        waypoint.set(NavigationTarget.TARGET_POS, new BlockPos(200, 150, -400));
        waypoint.set(DataComponents.CUSTOM_NAME, Component.literal("Home"));
        ((NavTableBlockEntity) server.getBlockEntity(new BlockPos(1004, 65, 1005))).setHeldItem(waypoint);

        // 41 ticks cover more than two of the instruments' 20-tick samples. They also give the
        // altitude sensor the two consecutive heights its vertical speed needs before anything is
        // read.
        for (int t = 0; t < 41; t++) tick(server, client);
        Computer computer = new Computer((WiredModemBlockEntity) server.getBlockEntity(modem));
        // The name carries the ship_ prefix and an index, as the bridge publishes it; 20 more
        // ticks run after this call before the spring is read.
        computer.call("ship_torsion_spring_0", "setLimit", 45);
        for (int t = 0; t < 20; t++) tick(server, client);

        // Shows the messages that placement sent the pilot, such as the controllers' bow messages.
        System.out.println("placed: " + text(pilot));
        System.out.println("network: " + computer.getPeripheralNames());
        for (String name : computer.getPeripheralNames()) {
            // Reduces a network name to its block type: ship_thermometer_0 becomes thermometer and
            // ship_radar_up_0 becomes radar. ship_avionics_controller has no index, so it stays
            // avionics_controller and falls to the default case.
            String type = name.replaceFirst("^ship_", "").replaceFirst("(_(fore|aft|port|starboard|up|down|forward|lateral|vertical))?_\\d+$", "");
            for (String fn : switch (type) {
                case "thermometer", "hygrometer", "barometer" -> new String[] {"read"};
                case "rain_gauge" -> new String[] {"read", "getPrecipitation", "getTotal"};
                case "almanac" -> new String[] {"read", "getSeason", "getSubSeason", "getDay", "getMoonPhase"};
                case "radar" -> new String[] {"getContact", "getRange"};
                case "altitude_sensor" -> new String[] {"getHeight", "getAirPressure", "getVerticalSpeed"};
                case "nav_table" -> new String[] {"getTargetName", "getDistanceToTarget", "getBearing", "getBearingRate", "getHeading", "getTargetMetadata"};
                case "velocity_sensor" -> new String[] {"getVelocity", "getAxis"};
                case "torsion_spring" -> new String[] {"getLimit", "getAngle", "isRunning"};
                case "gimbal_sensor" -> new String[] {"getGravity"};
                // Anything not listed above, here the controller, is asked only for its
                // transponder.
                default -> new String[] {"isTransponderOn"};
            }) System.out.println("  " + name + "." + fn + "() = " + computer.call(name, fn));
        }
        // This is the first controller, the one beside the modem; each channel it has found is
        // printed, with NaN where read gives nothing.
        AvionicsControllerBlockEntity controller = (AvionicsControllerBlockEntity) server.getBlockEntity(new BlockPos(1008, 65, 1010));
        controller.channels().forEach(c -> System.out.printf("  channel %s = %.3f %s%n", c.getSerializedName(), controller.read(c).orElse(Double.NaN), c.unit()));

        // Cleared so each printout shows only the messages from that wrench.
        pilot.messages().clear();
        // In JobsTest, a wrench on a controller's top face leaves the ship's transponder off on
        // every controller, which the isTransponderOn call then shows.
        wrench(server, pilot, new BlockPos(1008, 65, 1010), Direction.UP);
        System.out.println("wrench on top: " + text(pilot) + "; isTransponderOn() = " + computer.call("ship_avionics_controller", "isTransponderOn"));
        pilot.messages().clear();
        // A wrench on a side face makes this second controller take the bow, as in JobsTest. Two
        // ticks follow before the network names are listed again, as they do there.
        wrench(server, pilot, new BlockPos(1004, 65, 1010), Direction.EAST);
        tick(server, client);
        tick(server, client);
        System.out.println("wrench on a side: " + text(pilot) + "; network now " + computer.getPeripheralNames());

        // Read from the client level, whose block entity is a copy of the server's; the barometer
        // was placed third along z 1012.
        InstrumentBlockEntity barometer = (InstrumentBlockEntity) client.getBlockEntity(new BlockPos(1006, 65, 1012));
        // Builds the instrument renderer from the provider registered for the instrument block
        // entity type.
        var renderer = EntityRenderersEvent.RegisterRenderers.provider(Instruments.BLOCK_ENTITY.get()).create(new BlockEntityRendererProvider.Context());
        // A partial tick of 0.5 renders halfway between two client ticks; the vertex consumer
        // ignores everything drawn, and light and overlay are both 0.
        renderer.render(barometer, 0.5F, new PoseStack(), type -> new VertexConsumer() { }, 0, 0);
        // The model renderer records each call it makes, and the last one is the needle, along
        // with the pose it was drawn in.
        ModelBlockRenderer.Call drawn = Minecraft.getInstance().getBlockRenderer().getModelRenderer().calls().getLast();
        // ZYX Euler angles of that pose; angles.z is the needle's turn about Z, printed in
        // degrees.
        Vector3f angles = drawn.pose().getEulerAnglesZYX(new Vector3f());
        System.out.printf("client barometer: needle %.3f of its scale, drew %s turned %.1f deg about Z%n",
                barometer.dial(0.5F), drawn.model(), Math.toDegrees(angles.z));

        pilot.messages().clear();
        // Posted twice: in JobsTest two logins give only one announcement, so the second post adds
        // nothing.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(pilot));
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(pilot));
        System.out.println("login twice: " + text(pilot));
    }

    /**
     * Ticks the server first, then the client, so the client works on what the server did in that
     * tick.
     */
    private static void tick(Level server, Level client) {
        server.tick();
        client.tick();
    }

    /**
     * Puts one of the mod's blocks at pos as a player would. It sets the look angles that
     * placement reads, then uses the item on the top face of the block below; the id must name a
     * block item, or the cast throws.
     */
    private static void place(Level level, Player player, String id, BlockPos pos, float yRot, float xRot) {
        player.setYRot(yRot);
        player.setXRot(xRot);
        BlockItem item = (BlockItem) BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("create_avionics", id));
        item.useOn(new UseOnContext(level, player, new ItemStack(item), new BlockHitResult(Vec3.atCenterOf(pos.below()), Direction.UP, pos.below(), false)));
    }

    /**
     * Wrenches with an empty hand by calling onWrenched on the block directly; the block at pos
     * must be IWrenchable, or the cast throws.
     */
    private static void wrench(Level level, Player player, BlockPos pos, Direction face) {
        var ctx = new UseOnContext(level, player, ItemStack.EMPTY, new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
        ((com.simibubi.create.content.equipment.wrench.IWrenchable) level.getBlockState(pos).getBlock()).onWrenched(level.getBlockState(pos), ctx);
    }

    /**
     * Joins the plain text of every message with a bar between them; with no messages the result
     * is an empty string.
     */
    private static String text(Player player) {
        return String.join(" | ", player.messages().stream().map(Component::getString).toList());
    }
}
