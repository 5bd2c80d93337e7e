package ink.astrius.create_avionics.content.controller;

import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalDouble;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The controller's copy of the ship's avionics: it re-reads the peripherals of its ship,
 * turns them into channels and publishes them through its bridge.
 */
public class AvionicsControllerBlockEntity extends BlockEntity {

    /** Ticks between periodic rescans of the ship. */
    public static final int SCAN_INTERVAL = 40;

    private final ShipBridge bridge = new ShipBridge(this);

    /** The direction the ship takes as forward, from where the controller sits. */
    @Nullable private Direction bow;

    /** When the bow was set. The newest one on the ship wins. */
    private long bowSetAt = Long.MIN_VALUE;

    /** Who to tell which bow the controller took. Not saved. */
    @Nullable private UUID placer;
    @Nullable private AvionicsControllerPeripheral peripheral;
    /**
     * It starts true, so a freshly placed or loaded controller scans on its first tick.
     */
    private boolean rescanSoon = true;

    /** The ship we last read, so a block moved from one ship to another is seen to move. */
    @Nullable private UUID ship;

    private List<ShipScan.Found> found = List.of();

    /** The scan turned into channels once, not each time something asks. */
    private volatile ChannelMap channels = new ChannelMap(List.of(), Direction.NORTH);

    public AvionicsControllerBlockEntity(final BlockPos pos, final BlockState state) {
        super(Controllers.BLOCK_ENTITY.get(), pos, state);
    }

    /** The direction the controller treats as forward: its bow, or its own facing while it has none. */
    public Direction forward() {
        return bow != null ? bow : facing();
    }

    public Direction facing() {
        return getBlockState().getValue(HorizontalDirectionalBlock.FACING);
    }

    /** Take the bow from wherever the controller now faces. */
    public void takeBow() {
        // There is no level yet, so there is no game time to stamp.
        if (level == null) return;
        bow = facing();
        // The game time lets agreeOnBow pick this bow over older ones on the same ship.
        bowSetAt = level.getGameTime();
        setChanged();
        rescanSoon();
        if (ship != null) {
            // The other controllers rescan so they follow this bow on their next tick.
            for (final AvionicsControllerBlockEntity other : ShipControllers.on(ship)) other.rescanSoon();
        }
    }

    /** Whether the transponder is on. Kept in the block state. */
    public boolean transponderOn() {
        return getBlockState().getValue(AvionicsControllerBlock.TRANSPONDER);
    }

    /**
     * Switch the transponder on every controller of the ship.
     */
    public void setShipTransponder(final boolean on) {
        if (level == null) return;
        final List<AvionicsControllerBlockEntity> all =
                ship == null ? List.of(this) : ShipControllers.on(ship);
        for (final AvionicsControllerBlockEntity c : all.isEmpty() ? List.of(this) : all) {
            final BlockState state = c.getBlockState();
            // Only blocks whose flag actually differs are written, which avoids needless updates.
            if (state.getValue(AvionicsControllerBlock.TRANSPONDER) != on) {
                level.setBlock(c.getBlockPos(), state.setValue(AvionicsControllerBlock.TRANSPONDER, on),
                        Block.UPDATE_ALL);
            }
        }
    }

    public AvionicsControllerPeripheral peripheral() {
        if (peripheral == null) {
            peripheral = new AvionicsControllerPeripheral(this);
        }
        return peripheral;
    }

    public void placedBy(final UUID player) {
        // This is used once by agreeOnBow after a rescan, then cleared.
        placer = player;
    }

    /** The ship this controller is aboard. Null while it is not aboard one. */
    @Nullable
    public UUID ship() {
        return ship;
    }

    public List<ShipScan.Found> found() {
        return found;
    }

    /** The channels this controller carries. */
    public List<Channel> channels() {
        return channels.channels();
    }

    public OptionalDouble read(final Channel channel) {
        return channels.read(channel);
    }

    public ShipBridge bridge() {
        return bridge;
    }

    /** Re-read the ship on the next tick. */
    public void rescanSoon() {
        rescanSoon = true;
    }

    /** Read the ship on a rhythm, and on the next tick after a rescan is asked for. */
    public static void serverTick(
            final Level level, final BlockPos pos, final BlockState state, final AvionicsControllerBlockEntity be) {
        // Offset each rhythm by its position, so that controllers do not all
        // re-scan on the very same ticks.
        if (be.rescanSoon || (level.getGameTime() + pos.hashCode()) % SCAN_INTERVAL == 0) {
            // The flag is cleared before the scan, so a rescan asked for during it runs on the
            // next tick.
            be.rescanSoon = false;
            be.rescan(level);
        }
    }

    private void rescan(final Level level) {
        final SubLevel subLevel = ShipScan.shipOf(this);
        // A removed sub-level counts as no ship.
        final UUID now = subLevel != null && !subLevel.isRemoved() ? subLevel.getUniqueId() : null;

        // Moved off the ship we were aboard: leave its controllers.
        if (ship != null && !ship.equals(now)) leaveShip();
        ship = now;
        found = now == null ? List.of() : ShipScan.scan(level, subLevel);
        // Aboard a ship they are built again below, once agreeOnBow has settled the bow.
        channels = new ChannelMap(found, forward());
        bridge.connectNeighbours();

        if (now == null) {
            // With no ship there are no peers and no names.
            bridge.linkPeers(List.of());
            bridge.standDown(Map.of(), null);
            return;
        }
        // The controller joins before the list is read, so this controller is among the peers.
        ShipControllers.join(now, this);
        final List<AvionicsControllerBlockEntity> peers = ShipControllers.on(now);
        bridge.linkPeers(peers);

        // Settle the bow with the other controllers of the ship first.
        agreeOnBow(level, peers);
        channels = new ChannelMap(found, forward());

        // Only the first controller of the ship publishes it; every other stands down to it.
        final AvionicsControllerBlockEntity leader = peers.get(0);
        if (leader != this) {
            // Take the leader's names.
            bridge.standDown(leader.bridge().names(), leader.bridge().namedFor());
            return;
        }

        // Adopt names already given, so a new leader keeps the names another controller gave out.
        if (bridge.names().isEmpty()) {
            for (final AvionicsControllerBlockEntity peer : peers) {
                if (peer == this || peer.bridge().names().isEmpty()) continue;
                bridge.loadNames(peer.bridge().names(), peer.bridge().namedFor());
                break;
            }
        }

        // Hand the names to the other controllers before publishing.
        for (final AvionicsControllerBlockEntity peer : peers) {
            if (peer == this) continue;
            peer.bridge().standDown(bridge.names(), bridge.namedFor());
        }
        // subLevel is non-null here because now is non-null.
        bridge.publish(found, subLevel.getPlot().getBoundingBox());
        // And again, with the names publish() has just given out.
        for (final AvionicsControllerBlockEntity peer : peers) {
            // The peers then hold exactly the names that were published.
            if (peer != this) peer.bridge().loadNames(bridge.names(), bridge.namedFor());
        }
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Names are saved by the peripheral's position.
        final ListTag names = new ListTag();
        bridge.names().forEach((pos, name) -> {
            final CompoundTag entry = new CompoundTag();
            // The position is stored as BlockPos's packed long and restored with BlockPos.of.
            entry.putLong("Pos", pos.asLong());
            entry.putString("Name", name);
            names.add(entry);
        });
        tag.put("PeripheralNames", names);
        if (bridge.namedFor() != null) tag.putString("NamedFor", bridge.namedFor().getSerializedName());
        if (bow != null) {
            tag.putString("Bow", bow.getSerializedName());
            // BowSetAt is written only alongside Bow.
            tag.putLong("BowSetAt", bowSetAt);
        }
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        final Map<BlockPos, String> names = new HashMap<>();
        // getList gives an empty list when the key is missing or has another type, so the cast
        // only sees compounds.
        for (final Tag entry : tag.getList("PeripheralNames", Tag.TAG_COMPOUND)) {
            final CompoundTag compound = (CompoundTag) entry;
            names.put(BlockPos.of(compound.getLong("Pos")), compound.getString("Name"));
        }
        bridge.loadNames(names, tag.contains("NamedFor") ? Direction.byName(tag.getString("NamedFor")) : null);
        bow = tag.contains("Bow") ? Direction.byName(tag.getString("Bow")) : null;
        // A missing stamp restores the "never set" value.
        bowSetAt = tag.contains("BowSetAt") ? tag.getLong("BowSetAt") : Long.MIN_VALUE;
    }

    /** Take the bow another controller has already set, or set it for the ship. */
    private void agreeOnBow(final Level level, final List<AvionicsControllerBlockEntity> peers) {
        AvionicsControllerBlockEntity newest = null;
        for (final AvionicsControllerBlockEntity c : peers) {
            if (c.bow == null) continue;
            // Strict ">" means that on a tie the earliest controller in list order wins.
            if (newest == null || c.bowSetAt > newest.bowSetAt) newest = c;
        }
        // No controller on the ship has a bow yet, so this one sets it from its own facing.
        final boolean setsIt = newest == null;
        if (setsIt) {
            bow = facing();
            bowSetAt = level.getGameTime();
            setChanged();
        } else if (newest != this && (bow != newest.bow || bowSetAt != newest.bowSetAt)) {
            // Follow the newest bow set on the ship.
            bow = newest.bow;
            bowSetAt = newest.bowSetAt;
            setChanged();
        }
        final BlockState state = getBlockState();
        final AvionicsControllerBlock.BowSide side =
                AvionicsControllerBlock.BowSide.of(forward(), facing());
        if (state.getValue(AvionicsControllerBlock.BOW) != side) {
            // UPDATE_CLIENTS only: the property is visual, so neighbours are not notified.
            level.setBlock(worldPosition, state.setValue(AvionicsControllerBlock.BOW, side), Block.UPDATE_CLIENTS);
        }
        if (placer != null) {
            final Player player = level.getPlayerByUUID(placer);
            if (player != null) {
                player.displayClientMessage(Component.translatable(
                        setsIt ? "create_avionics.controller.bow_set"
                               : "create_avionics.controller.bow_followed"), true);
            }
            // The placer is cleared even when the player is offline, so the message is tried at
            // most once.
            placer = null;
        }
    }

    /** Leave the ship's controllers and have the rest of them rescan. */
    private void leaveShip() {
        if (ship == null) return;
        ShipControllers.leave(ship, this);
        for (final AvionicsControllerBlockEntity other : ShipControllers.on(ship)) other.rescanSoon();
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Ship membership and the bridge are kept on the server only.
        if (level != null && !level.isClientSide) {
            leaveShip();
            bridge.remove();
        }
    }
}
