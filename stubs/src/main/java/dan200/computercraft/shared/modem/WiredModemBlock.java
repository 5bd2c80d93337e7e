// Stand-in for CC:Tweaked's wired modem block: holds a WiredModemBlockEntity and relinks it on neighbour changes.
package dan200.computercraft.shared.modem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;

/**
 * This block has no use action, so it can't be switched on to attach neighbouring peripherals the
 * way CC:Tweaked's full wired modem can.
 */
public class WiredModemBlock extends Block implements EntityBlock {
    public WiredModemBlock(Properties properties) { super(properties); }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new WiredModemBlockEntity(pos, state); }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide ? null : (l, p, s, be) -> {
            if (be instanceof WiredModemBlockEntity modem) modem.tick();
        };
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos from, boolean moving) {
        if (level.getBlockEntity(pos) instanceof WiredModemBlockEntity modem) modem.connectNeighbours();
    }
}
