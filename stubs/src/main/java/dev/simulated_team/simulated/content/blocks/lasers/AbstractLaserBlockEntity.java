// Stand-in for Simulated's laser block entities: they shine out of their facing.
package dev.simulated_team.simulated.content.blocks.lasers;

import dev.simulated_team.simulated.content.blocks.util.SimBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public abstract class AbstractLaserBlockEntity extends SimBlockEntity {
    protected AbstractLaserBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public Direction getDirection() { return getBlockState().getValue(BlockStateProperties.FACING); }
}
