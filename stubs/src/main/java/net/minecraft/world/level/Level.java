// Stand-in for Minecraft's Level: a server or client world.
package net.minecraft.world.level;

import dev.ryanhcode.sable.Sable;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.capabilities.BlockCapability;

public class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = key("overworld"), NETHER = key("the_nether");
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() { };
    public final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<UUID, Player> players = new HashMap<>();
    private ResourceKey<Level> dimension = OVERWORLD;
    private Holder<Biome> biome = Holder.direct(new Biome(0.8F, 0.4F, true));
    private long gameTime, dayTime;
    private boolean raining, thundering;
    private Level client;

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    private static ResourceKey<Level> key(String path) { return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(path)); }

    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public void setDimension(ResourceKey<Level> dimension) { this.dimension = dimension; }
    public HolderLookup.Provider registryAccess() { return REGISTRIES; }
    /**
     * Always true here; Minecraft checks that the chunk is loaded.
     */
    public boolean isLoaded(BlockPos pos) { return true; }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }
    /**
     * Always sets air and ignores isMoving here; Minecraft leaves the block's fluid and passes
     * isMoving on as a flag.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState()); }

    /**
     * Runs no onPlace, onRemove or neighbour shape updates here, unlike Minecraft, which runs them
     * on each change.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && old.getBlock() != state.getBlock()) {
            blockEntities.remove(pos).setRemoved();
            be = null;
        }
        if (be != null) {
            be.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock eb && (be = eb.newBlockEntity(pos, state)) != null) {
            be.setLevel(this);
            blockEntities.put(pos, be);
        }
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            for (Direction d : Direction.values()) notify(pos.relative(d), state.getBlock(), pos);
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        return true;
    }

    private void notify(BlockPos pos, Block from, BlockPos fromPos) { getBlockState(pos).handleNeighborChanged(this, pos, from, fromPos, false); }

    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
        // Notifies only the four horizontal neighbours; Minecraft also reaches through redstone
        // conductors to the block beyond.
        for (Direction d : Direction.Plane.HORIZONTAL) notify(pos.relative(d), block, pos);
    }

    // copies the block and the block entity's update packet to the client mirror
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (client == null) return;
        client.setBlock(pos, newState, 0);
        BlockEntity mirrored = client.getBlockEntity(pos);
        if (mirrored != null && getBlockEntity(pos).getUpdatePacket() instanceof ClientboundBlockEntityDataPacket p) {
            mirrored.loadWithComponents(p.getTag(), REGISTRIES);
        }
    }

    public void setClientMirror(Level client) { this.client = client; }

    public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, C context) {
        return cap.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }

    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long dayTime) { this.dayTime = dayTime; }
    public int getMoonPhase() { return (int) (dayTime / 24000L % 8L); }
    public boolean isRaining() { return raining; }
    public boolean isThundering() { return thundering; }
    public void setRaining(boolean raining) { this.raining = raining; }
    public void setThundering(boolean thundering) { this.thundering = thundering; }
    /**
     * One biome everywhere here; pos is ignored, unlike Minecraft.
     */
    public Holder<Biome> getBiome(BlockPos pos) { return biome; }
    public void setBiome(Biome biome) { this.biome = Holder.direct(biome); }
    public Player getPlayerByUUID(UUID id) { return players.get(id); }
    public void addPlayer(Player player) { players.put(player.getUUID(), player); }

    public boolean isRainingAt(BlockPos pos) {
        return raining && canSeeSky(pos) && biome.value().getPrecipitationAt(pos) == Biome.Precipitation.RAIN;
    }

    public boolean canSeeSky(BlockPos pos) {
        // Here any stored block higher in the column hides the sky, even a transparent one;
        // Minecraft asks the sky light.
        return blocks.keySet().stream().noneMatch(p -> p.getX() == pos.getX() && p.getZ() == pos.getZ() && p.getY() > pos.getY());
    }

    public BlockHitResult clip(ClipContext context) { return Sable.HELPER.clip(this, context); }

    // walks the cells the segment crosses: the first included block whose shape it meets
    public BlockHitResult clipGrid(Vec3 from, Vec3 to, Predicate<BlockPos> include) {
        double[] o = {from.x, from.y, from.z}, d = {to.x - from.x, to.y - from.y, to.z - from.z}, step = new double[3], next = new double[3];
        int[] c = new int[3];
        for (int i = 0; i < 3; i++) {
            c[i] = (int) Math.floor(o[i]);
            step[i] = Math.abs(1 / d[i]);
            next[i] = d[i] == 0 ? step[i] : (d[i] > 0 ? c[i] + 1 - o[i] : o[i] - c[i]) * step[i];
        }
        while (true) {
            BlockPos pos = new BlockPos(c[0], c[1], c[2]);
            BlockState state = getBlockState(pos);
            BlockHitResult hit = state.isAir() || !include.test(pos) ? null : state.getShape(this, pos).clip(from, to, pos);
            if (hit != null) return hit;
            int i = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            if (next[i] > 1) return BlockHitResult.miss(to, Direction.getNearest(d[0], d[1], d[2]), BlockPos.containing(to.x, to.y, to.z));
            c[i] += d[i] > 0 ? 1 : -1;
            next[i] += step[i];
        }
    }

    // host: Sable moves its ships, block entities tick, time advances
    @SuppressWarnings("unchecked")
    public void tick() {
        Sable.HELPER.tick(this);
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            BlockState state = be.getBlockState();
            BlockEntityTicker<BlockEntity> ticker = be.isRemoved() || !(state.getBlock() instanceof EntityBlock eb) ? null
                : eb.getTicker(this, state, (BlockEntityType<BlockEntity>) be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
        }
        gameTime++;
        dayTime++;
    }
}
