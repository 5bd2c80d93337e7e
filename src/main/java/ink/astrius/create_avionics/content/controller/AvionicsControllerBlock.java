package ink.astrius.create_avionics.content.controller;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.content.equipment.wrench.IWrenchable;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.Nullable;

/**
 * The avionics controller: reads a ship's attached peripherals as channels.
 *
 * <p>It holds Create's wrench: wrench the top to switch the ship's transponder, wrench a side
 * to turn the controller and take its new facing as the ship's bow.
 */
public class AvionicsControllerBlock extends HorizontalDirectionalBlock implements EntityBlock, IWrenchable {

    /** The ship's bow relative to the controller's facing. */
    public enum BowSide implements StringRepresentable {
        FORE, STARBOARD, AFT, PORT;

        /** The side {@code bow} lies on, as seen from {@code facing}. */
        public static BowSide of(final Direction bow, final Direction facing) {
            // Both directions are expected to be horizontal. For example, facing NORTH with bow
            // EAST (NORTH clockwise) gives STARBOARD, and bow WEST gives PORT. Any bow that is not
            // fore, aft or starboard, including a vertical one, falls through to PORT.
            if (bow == facing) return FORE;
            if (bow == facing.getOpposite()) return AFT;
            return bow == facing.getClockWise() ? STARBOARD : PORT;
        }

        @Override
        public String getSerializedName() {
            // The lowercase name is the block-state value, e.g. "starboard". Renaming a constant
            // changes saved states and model keys.
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /** Where the bow lies relative to the controller's facing. */
    public static final EnumProperty<BowSide> BOW = EnumProperty.create("bow", BowSide.class);

    /** Whether the ship's transponder is on. */
    public static final BooleanProperty TRANSPONDER = BooleanProperty.create("transponder");

    public static final MapCodec<AvionicsControllerBlock> CODEC = simpleCodec(AvionicsControllerBlock::new);

    public AvionicsControllerBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(BOW, BowSide.FORE)
                // It broadcasts when placed.
                .setValue(TRANSPONDER, true));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        // Every property set in the default state or by setValue must be registered here, or
        // setValue throws.
        builder.add(FACING, BOW, TRANSPONDER);
    }

    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        // Face the way the player looks; the bow is settled by the block entity.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    public void setPlacedBy(final Level level, final BlockPos pos, final BlockState state,
            @Nullable final LivingEntity placer, final ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // This runs on the server only, and only a player has a UUID to tell. The bow is reported
        // later, once the entity's first rescan has found the ship.
        if (!level.isClientSide && placer instanceof Player player
                && level.getBlockEntity(pos) instanceof AvionicsControllerBlockEntity controller) {
            // Say which way it took as the bow; the entity has to find the ship first.
            controller.placedBy(player.getUUID());
        }
    }

    @Override
    public InteractionResult onWrenched(final BlockState state, final UseOnContext context) {
        final Level level = context.getLevel();
        // The client only answers SUCCESS. The server makes every change.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        final BlockPos pos = context.getClickedPos();

        // The top face switches the transponder. Any other face, the bottom included, turns the
        // block.
        if (context.getClickedFace() == Direction.UP) {
            if (level.getBlockEntity(pos) instanceof AvionicsControllerBlockEntity controller) {
                // The new value is the inverse of this block's flag. It is then written to every
                // controller of the ship, so they all end up equal.
                final boolean on = !state.getValue(TRANSPONDER);
                controller.setShipTransponder(on);
                IWrenchable.playRotateSound(level, pos);
                if (context.getPlayer() != null) {
                    context.getPlayer().displayClientMessage(Component.translatable(
                            on ? "create_avionics.controller.transponder_on"
                               : "create_avionics.controller.transponder_off"), true);
                }
            }
            return InteractionResult.SUCCESS;
        }

        // A side: turn it, and that is where the bow is now.
        level.setBlock(pos, state.setValue(FACING, state.getValue(FACING).getClockWise()), Block.UPDATE_ALL);
        if (level.getBlockEntity(pos) instanceof AvionicsControllerBlockEntity controller) {
            controller.takeBow();
        }
        IWrenchable.playRotateSound(level, pos);
        if (context.getPlayer() != null) {
            context.getPlayer().displayClientMessage(
                    Component.translatable("create_avionics.controller.bow_changed"), true);
        }
        return InteractionResult.SUCCESS;
    }

    /** A neighbouring block changed: a peripheral may have been added or removed. */
    @Override
    protected void neighborChanged(final BlockState state, final Level level, final BlockPos pos,
            final Block neighbour, final BlockPos neighbourPos, final boolean moved) {
        super.neighborChanged(state, level, pos, neighbour, neighbourPos, moved);
        if (level.getBlockEntity(pos) instanceof AvionicsControllerBlockEntity controller) {
            // This only raises a flag. The scan happens on the next server tick, and only the
            // server has a ticker.
            controller.rescanSoon();
        }
    }

    @Override
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new AvionicsControllerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            final Level level, final BlockState state, final BlockEntityType<T> type) {
        // There is no ticker on the client or for other block entity types.
        if (level.isClientSide || type != Controllers.BLOCK_ENTITY.get()) return null;
        final BlockEntityTicker<AvionicsControllerBlockEntity> ticker = AvionicsControllerBlockEntity::serverTick;
        @SuppressWarnings("unchecked")
        final BlockEntityTicker<T> cast = (BlockEntityTicker<T>) ticker;
        return cast;
    }
}
