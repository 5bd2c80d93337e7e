/*
 * Defines a horizontal-facing instrument block whose outline comes from its Instrument's shape for
 * the current facing. Every instrument creates the same InstrumentBlockEntity. The block picks the
 * client or server ticker for that entity and reads the entity's normalized value as its
 * comparator signal. Both the codec and registration build blocks through create, so the almanac
 * always becomes an AlmanacBlock with its extra dial property.
 */
package ink.astrius.create_avionics.content.instrument;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * One of the instruments. The instrument is chosen by the registered block, and
 * the block entity is the same for all of them.
 */
public class InstrumentBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Decoding goes through create, so an "instrument" of almanac yields the AlmanacBlock subclass
     * and not a plain InstrumentBlock.
     */
    public static final MapCodec<InstrumentBlock> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        Instrument.CODEC.fieldOf("instrument").forGetter(InstrumentBlock::instrument),
        propertiesCodec()
    ).apply(i, InstrumentBlock::create));

    private final Instrument instrument;

    protected InstrumentBlock(Instrument instrument, BlockBehaviour.Properties properties) {
        super(properties);
        this.instrument = instrument;
        // Sets a north default for FACING. AlmanacBlock then layers its own DIAL default on top of
        // this state.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    public static InstrumentBlock create(Instrument instrument, BlockBehaviour.Properties properties) {
        return instrument == Instrument.ALMANAC ? new AlmanacBlock(properties) : new InstrumentBlock(instrument, properties);
    }

    public Instrument instrument() {
        return instrument;
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Only FACING is added here, and AlmanacBlock adds DIAL in its override.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Uses the opposite of the player's facing, so the dial faces the player who placed it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return instrument.shape(state.getValue(FACING));
    }

    @Override
    protected VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) {
        // Reports a full-block support shape even though the outline is smaller, so other blocks
        // can attach to it as if it were a full cube.
        return Shapes.block();
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // Mobs never path through an instrument.
        return false;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new InstrumentBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Tickers are returned only for the shared instrument block entity type.
        if (type != Instruments.BLOCK_ENTITY.get()) {
            return null;
        }
        BlockEntityTicker<InstrumentBlockEntity> ticker = level.isClientSide
            ? InstrumentBlockEntity::clientTick
            : InstrumentBlockEntity::serverTick;

        // The unchecked cast matches because type was just compared with the instrument block
        // entity type.
        return (BlockEntityTicker<T>) ticker;
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        // Gives 0 when the entity at pos is missing or is not an instrument.
        return level.getBlockEntity(pos) instanceof InstrumentBlockEntity be ? be.comparatorSignal() : 0;
    }
}
