/*
 * A test fixture. Its static block loads the mod, with Thermoo and Serene Seasons, once when the
 * class is first used, and each instance brings a new server-side level with one player in it.
 * Helpers place blocks as that player would, set Simulated's blocks directly, look up CC
 * peripherals, attach a wired-modem Computer and tick the level; only this one level ever ticks
 * here.
 */
package ink.astrius.create_avionics;

import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.PeripheralCapability;
import dan200.computercraft.shared.ModRegistry;
import dan200.computercraft.shared.modem.Computer;
import dan200.computercraft.shared.modem.WiredModemBlockEntity;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.HostLoader;
import org.joml.Quaterniond;
import org.joml.Vector3d;

/** The host for the tests: the mod loaded as the game loads it (with Thermoo and Serene Seasons), and one world. */
public class Host {
    static {
        // Runs before STONE below is registered and before any test touches a registry.
        HostLoader.load(Dist.CLIENT, "thermoo", "sereneseasons");
    }

    /**
     * Static, so this plain block is registered once for the whole run rather than once per Host.
     */
    public static final Block STONE = BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("test", "stone"),
            new Block(BlockBehaviour.Properties.of()));
    public final Level level = new Level(false);
    /**
     * Placement messages end up on this player, and tests read them through messages().
     */
    public final Player player = new Player(level, UUID.randomUUID());

    public Host() {
        level.addPlayer(player);
    }

    /** A ship whose 16 x 8 x 16 plot starts at (x, 64, x) and whose plot centre sits at {@code at}. */
    public SubLevel ship(String name, int x, Vector3d at) {
        // For x = 1000 the plot runs from (1000, 64, 1000) to (1015, 71, 1015), and plot point
        // (1008, 68, 1008) sits at at. A block at (1008, 68, 1008) therefore has its centre at at
        // plus (0.5, 0.5, 0.5).
        return Sable.HELPER.create(level, name, new BlockPos(x, 64, x), new BlockPos(x + 15, 71, x + 15), at, new Quaterniond());
    }

    /** Places one of the mod's blocks as a player looking that way would, on the block below. */
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T place(String id, BlockPos pos, float yRot, float xRot) {
        // The look angles are set first because placement reads them to choose the facing: yaw 180
        // looks north, yaw 90 looks west and pitch -90 looks up.
        player.setYRot(yRot);
        player.setXRot(xRot);
        BlockItem item = (BlockItem) BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("create_avionics", id));
        item.useOn(new UseOnContext(level, player, new ItemStack(item), new BlockHitResult(Vec3.atCenterOf(pos.below()), Direction.UP, pos.below(), false)));
        // The block entity comes back as whatever T the caller names, so a wrong T fails only
        // where it is used.
        return (T) level.getBlockEntity(pos);
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T set(Block block, BlockPos pos, Direction facing) {
        // The block must have the FACING property, or setValue throws.
        level.setBlock(pos, block.defaultBlockState().setValue(BlockStateProperties.FACING, facing), Block.UPDATE_ALL);
        return (T) level.getBlockEntity(pos);
    }

    /** The peripheral CC finds on the block. */
    @SuppressWarnings("unchecked")
    public <T extends IPeripheral> T peripheral(BlockPos pos) {
        // A null side asks the way ShipScan asks a block.
        return (T) level.getCapability(PeripheralCapability.get(), pos, null);
    }

    public Computer computer(BlockPos modem) {
        level.setBlock(modem, ModRegistry.WIRED_MODEM.defaultBlockState(), Block.UPDATE_ALL);
        // The modem is placed first so that its block entity exists to wrap.
        return new Computer((WiredModemBlockEntity) level.getBlockEntity(modem));
    }

    public void tick(int ticks) {
        // Only the server level ticks; tests that need a client tick it themselves.
        for (int i = 0; i < ticks; i++) level.tick();
    }
}
