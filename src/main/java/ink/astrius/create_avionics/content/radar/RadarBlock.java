/*
 * A directional block that faces wherever its placer looks, up and down included. It holds a
 * RadarBlockEntity, hands it a ticker only on the server, and passes that entity's comparator
 * signal out. Placement sets FACING from the look direction, and the sweeping itself is done by
 * RadarBlockEntity.serverTick.
 */
package ink.astrius.create_avionics.content.radar;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.jetbrains.annotations.Nullable;

/**
 * The radar: faces any of the six directions and casts its ray out of the front face.
 */
public class RadarBlock extends DirectionalBlock implements EntityBlock {

    /**
     * The codec only rebuilds the block from its properties, and codec() returns it.
     */
    public static final MapCodec<RadarBlock> CODEC = simpleCodec(RadarBlock::new);

    public RadarBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        // FACING is already in the state definition here, because createBlockStateDefinition runs
        // during the super constructor; north is the default facing.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /**
     * In JobsTest, a pitch of -90 gives a radar that faces up, which is then named ship_radar_up_0
     * on the network.
     */
    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        // Face the way the player looks, up and down included.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection());
    }

    @Override
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new RadarBlockEntity(pos, state);
    }

    /**
     * The ticker is handed out only for the radar block entity type, so the unchecked cast gives
     * serverTick nothing else; clients get null and do not tick the radar.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            final Level level, final BlockState state, final BlockEntityType<T> type) {
        // Only the server sweeps.
        if (level.isClientSide || type != Radars.BLOCK_ENTITY.get()) return null;
        final BlockEntityTicker<RadarBlockEntity> ticker = RadarBlockEntity::serverTick;
        @SuppressWarnings("unchecked")
        final BlockEntityTicker<T> cast = (BlockEntityTicker<T>) ticker;
        return cast;
    }

    @Override
    protected boolean hasAnalogOutputSignal(final BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(final BlockState state, final Level level, final BlockPos pos) {
        // Any other block entity at pos, or none at all, gives a signal of 0.
        return level.getBlockEntity(pos) instanceof RadarBlockEntity radar ? radar.comparatorSignal() : 0;
    }
}
