package ink.astrius.create_avionics.content.controller;

import dan200.computercraft.api.ComputerCraftAPI;
import dan200.computercraft.api.network.wired.WiredElement;
import dan200.computercraft.api.network.wired.WiredNode;
import dan200.computercraft.api.peripheral.IPeripheral;

import dev.ryanhcode.sable.companion.math.BoundingBox3ic;
import dev.simulated_team.simulated.content.blocks.lasers.AbstractLaserBlockEntity;

import ink.astrius.create_avionics.compat.simulated.peripherals.VelocitySensorPeripheral;
import ink.astrius.create_avionics.content.radar.RadarBlockEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The controller's CC:Tweaked wired element. It publishes the peripherals found on the
 * ship under stable names, links to the other controllers on the same ship, and connects
 * to neighbouring wired elements.
 */
public class ShipBridge implements WiredElement {

    /**
     * Looks up the wired element on a neighbouring block, seen from the given side.
     * Returns null until something replaces it.
     */
    public static TriFunction elementAt = (level, pos, direction) -> null;

    private final AvionicsControllerBlockEntity owner;
    @Nullable
    private WiredNode node;

    /** The peripherals currently exposed on the node. */
    private Map<String, IPeripheral> published = Map.of();
    /** The peripheral each bridged block entity was first published with. */
    private final Map<BlockEntity, IPeripheral> stable = new HashMap<>();
    /** The wired peers this controller is linked to. */
    private final Set<WiredNode> peers = new HashSet<>();
    /** The name assigned to each bridged block. */
    private final Map<BlockPos, String> names = new HashMap<>();
    /** The name the controller's own peripheral is published under. */
    public static final String CONTROLLER_NAME = "ship_avionics_controller";
    /** The forward direction the current names were assigned for. */
    @Nullable
    private Direction namedFor;
    /** The ship bounds from the last scan. */
    @Nullable
    private BoundingBox3ic bounds;

    /** Blocks that are never bridged onto the network. */
    public static final TagKey<Block> NOT_BRIDGED = TagKey.create(Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("create_avionics", "not_bridged"));
    /** Blocks named by where they sit on the ship. */
    public static final TagKey<Block> NAMED_BY_POSITION = TagKey.create(Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("create_avionics", "named_by_position"));

    @FunctionalInterface
    public interface TriFunction {
        @Nullable
        WiredElement apply(Level level, BlockPos pos, Direction direction);
    }

    public ShipBridge(AvionicsControllerBlockEntity owner) {
        this.owner = owner;
    }

    @Override
    public WiredNode getNode() {
        // Created on first use, and again after remove() clears it.
        if (node == null) node = ComputerCraftAPI.createWiredNodeForElement(this);
        return node;
    }

    @Override
    public Level getLevel() {
        return owner.getLevel();
    }

    @Override
    public Vec3 getPosition() {
        return Vec3.atCenterOf(owner.getBlockPos());
    }

    @Override
    public String getSenderID() {
        return "avionics_controller";
    }

    public void connectNeighbours() {
        if (owner.getLevel() == null || owner.getLevel().isClientSide) return;
        for (Direction direction : Direction.values()) {
            BlockPos neighbourPos = owner.getBlockPos().relative(direction);
            // Unloaded neighbours are skipped rather than looked up.
            if (!owner.getLevel().isLoaded(neighbourPos)) continue;
            WiredElement neighbour = elementAt.apply(owner.getLevel(), neighbourPos, direction.getOpposite());
            if (neighbour != null) getNode().connectTo(neighbour.getNode());
        }
    }

    public void linkPeers(List<AvionicsControllerBlockEntity> peers) {
        Set<WiredNode> wanted = new HashSet<>();
        for (AvionicsControllerBlockEntity peer : peers) {
            // The owner is in the list too and is left out.
            if (peer != owner) wanted.add(peer.bridge().getNode());
        }
        // Stale links are dropped before the new set is connected. Afterwards, peers holds exactly
        // the wanted nodes.
        for (WiredNode peer : this.peers) {
            if (!wanted.contains(peer)) getNode().disconnectFrom(peer);
        }
        for (WiredNode peer : wanted) getNode().connectTo(peer);
        this.peers.clear();
        this.peers.addAll(wanted);
    }

    /** Names the peripherals found by a scan and publishes them on the node. */
    public void publish(List<ShipScan.Found> found, BoundingBox3ic bounds) {
        this.bounds = bounds;
        update(assign(found));
    }

    /** Takes over the given names and publishes nothing. */
    public void standDown(Map<BlockPos, String> names, @Nullable Direction namedFor) {
        // The names are kept, but the node exposes nothing, not even the controller.
        loadNames(names, namedFor);
        update(Map.of());
    }

    /** The current name assignment, keyed by block position. */
    public Map<BlockPos, String> names() {
        return names;
    }

    /** The forward direction the current names were assigned for; see {@link ShipBridge#loadNames}. */
    @Nullable
    public Direction namedFor() {
        return namedFor;
    }

    private void update(Map<String, IPeripheral> assigned) {
        // Skipping an equal map avoids re-sending peripherals to the node and marking the block
        // entity dirty on every scan.
        if (assigned.equals(published)) return;
        published = assigned;
        getNode().updatePeripherals(assigned);
        owner.setChanged();
    }

    /**
     * Names each bridgeable peripheral, keeping saved names that still fit and giving the
     * rest the lowest free number for their base name. The controller itself is added last.
     */
    private Map<String, IPeripheral> assign(List<ShipScan.Found> found) {
        Map<BlockEntity, IPeripheral> keep = new HashMap<>();
        Map<BlockPos, String> kept = new HashMap<>();
        List<ShipScan.Found> fresh = new ArrayList<>();
        Set<String> taken = new HashSet<>();
        for (ShipScan.Found f : found) {
            if (!bridgeable(f)) continue;
            // Reusing the peripheral each block entity was first published with keeps the assigned
            // map equal across scans, so update() only fires when names or membership change.
            keep.put(f.blockEntity(), stable.getOrDefault(f.blockEntity(), f.peripheral()));
            String old = names.get(f.pos());
            String base = base(f);
            if (old != null && stillFits(f, old, base)) {
                kept.put(f.pos(), old);
                taken.add(old);
            } else {
                fresh.add(f);
            }
        }
        // Kept names are reserved first. Each fresh block then takes the lowest free number for
        // its base, so with ship_radar_fore_0 and ship_radar_fore_2 taken, the next one gets _1.
        for (ShipScan.Found f : fresh) {
            String base = base(f);
            int n = 0;
            while (taken.contains(base + "_" + n)) n++;
            String name = base + "_" + n;
            kept.put(f.pos(), name);
            taken.add(name);
        }
        stable.clear();
        stable.putAll(keep);
        names.clear();
        names.putAll(kept);
        // Recorded so that stillFits can drop position-based names once the forward direction
        // changes.
        namedFor = owner.forward();
        // Scan order is kept and the controller goes last. No scanned name can clash with
        // CONTROLLER_NAME, because controllers are never bridged and scanned names end in a
        // number.
        Map<String, IPeripheral> out = new LinkedHashMap<>();
        for (ShipScan.Found f : found) {
            String name = kept.get(f.pos());
            if (name != null) out.put(name, keep.get(f.blockEntity()));
        }
        out.put(CONTROLLER_NAME, owner.peripheral());
        return out;
    }

    private String base(ShipScan.Found found) {
        IPeripheral peripheral = found.peripheral();
        String base = "ship_" + peripheral.getType();
        Direction forward = owner.forward();
        if (peripheral instanceof VelocitySensorPeripheral sensor) {
            Direction.Axis axis = Direction.Axis.byName(sensor.getAxis());
            // An axis string that doesn't parse gives null here and falls through to lateral.
            return base + "_" + (axis == Direction.Axis.Y ? "vertical" : axis == forward.getAxis() ? "forward" : "lateral");
        }
        if (found.blockEntity() instanceof AbstractLaserBlockEntity laser) return base + "_" + side(laser.getDirection(), forward);
        if (found.blockEntity() instanceof RadarBlockEntity radar) return base + "_" + side(radar.facing(), forward);
        BlockState state = found.blockEntity().getBlockState();
        // Only a docking connector whose state has FACING is named by side.
        if ("docking_connector".equals(peripheral.getType()) && state.hasProperty(BlockStateProperties.FACING)) {
            return base + "_" + side(state.getValue(BlockStateProperties.FACING), forward);
        }
        if (state.is(NAMED_BY_POSITION) && bounds != null) {
            // Named by where the block sits within the ship's bounds.
            return base + zone(found.pos(), bounds, forward);
        }
        return base;
    }

    /** The block's zone on the ship: fore or aft third along the hull, and which side of the centreline. */
    static String zone(BlockPos pos, BoundingBox3ic bounds, Direction forward) {
        // Forward must be horizontal, because getClockWise rejects UP and DOWN.
        Direction starboard = forward.getClockWise();
        double cx = (bounds.minX() + bounds.maxX()) / 2.0;
        double cz = (bounds.minZ() + bounds.maxZ()) / 2.0;
        double dx = pos.getX() - cx;
        double dz = pos.getZ() - cz;
        // Worked example: forward NORTH (z step -1), starboard EAST. Bounds z 0..30 give cz 15 and
        // half 15. A block at z 2 has along 13, which is above half/3 = 5, so it is fore.
        double along = dx * forward.getStepX() + dz * forward.getStepZ();
        double across = dx * starboard.getStepX() + dz * starboard.getStepZ();
        double half = (forward.getAxis() == Direction.Axis.X ? bounds.maxX() - bounds.minX() : bounds.maxZ() - bounds.minZ()) / 2.0;
        StringBuilder zone = new StringBuilder();
        // The middle third gets no fore or aft suffix, so the zone may be empty and the name is
        // then the bare type.
        if (along > half / 3) zone.append("_fore");
        else if (along < -half / 3) zone.append("_aft");
        // Blocks within half a block of the centreline get no side.
        if (across >= 0.5) zone.append("_starboard");
        else if (across <= -0.5) zone.append("_port");
        return zone.toString();
    }

    private boolean stillFits(ShipScan.Found found, String old, String base) {
        if (found.blockEntity().getBlockState().is(NAMED_BY_POSITION)) {
            // Names given for a different forward direction no longer describe the right zone.
            if (namedFor != null && namedFor != owner.forward()) return false;
            // Any zone suffix is accepted, so the name survives changes to the bounds.
            String type = "ship_" + found.peripheral().getType();
            // Pattern.quote makes the type match literally. For example, ship_lamp_aft_port_3
            // still fits after the block moves into the middle third.
            return old.matches(Pattern.quote(type) + "(_fore|_aft)?(_port|_starboard)?_\\d+");
        }
        // Other names fit only if they are exactly the base, an underscore and digits. With base
        // ship_radar_fore, ship_radar_fore_2 fits but ship_radar_aft_2 does not, so turning the
        // block renames it.
        return old.startsWith(base + "_") && old.substring(base.length() + 1).matches("\\d+");
    }

    private static String side(Direction facing, Direction forward) {
        if (facing == Direction.UP) return "up";
        if (facing == Direction.DOWN) return "down";
        if (facing == forward) return "fore";
        if (facing == forward.getOpposite()) return "aft";
        // Every horizontal direction is one of those four, so if it isn't starboard it is port.
        return facing == forward.getClockWise() ? "starboard" : "port";
    }

    private static boolean bridgeable(ShipScan.Found found) {
        // The tag is checked before the peripheral type.
        if (found.blockEntity().getBlockState().is(NOT_BRIDGED)) return false;
        return switch (found.peripheral().getType()) {
            // Modems, computers, turtles and controllers are never bridged.
            case "modem", "computer", "turtle", "avionics_controller" -> false;
            default -> true;
        };
    }

    public void loadNames(Map<BlockPos, String> saved, @Nullable Direction namedFor) {
        // Returns early on equal input so the block entity is not marked dirty.
        if (names.equals(saved) && this.namedFor == namedFor) return;
        names.clear();
        names.putAll(saved);
        this.namedFor = namedFor;
        owner.setChanged();
    }

    public void remove() {
        if (node != null) {
            node.remove();
            node = null;
        }
        // Clearing published means the first publish on a new node always sends its peripherals.
        published = Map.of();
        peers.clear();
        stable.clear();
    }
}
