// Stand-in for Minecraft's BlockItem: places its block as a player does.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public InteractionResult useOn(UseOnContext context) { return place(new BlockPlaceContext(context)); }
    @Override public String getDescriptionId() { return block.getDescriptionId(); }

    public InteractionResult place(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // Only air is replaced and the stack is not consumed here; Minecraft also replaces
        // replaceable blocks and checks survival.
        BlockState state = level.getBlockState(pos).isAir() ? block.getStateForPlacement(context) : null;
        if (state == null || !level.setBlock(pos, state, Block.UPDATE_ALL)) return InteractionResult.FAIL;
        block.setPlacedBy(level, pos, state, context.getPlayer(), context.getItemInHand());
        return InteractionResult.SUCCESS;
    }
}
