// Stand-in for Minecraft's DirectionalBlock: FACING over six directions.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.block.state.properties.*;

public abstract class DirectionalBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    protected DirectionalBlock(Properties properties) {
        super(properties);
    }

    @Override protected abstract MapCodec<? extends DirectionalBlock> codec();
}
