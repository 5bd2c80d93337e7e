// Stand-in for Minecraft's BlockEntityType.
package net.minecraft.world.level.block.entity;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    private final Builder<T> builder;

    private BlockEntityType(Builder<T> builder) {
        this.builder = builder;
    }

    public T create(BlockPos pos, BlockState state) { return builder.factory.create(pos, state); }

    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    public record Builder<T extends BlockEntity>(BlockEntitySupplier<? extends T> factory, Set<Block> blocks) {
        public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            return new Builder<>(factory, Set.copyOf(Arrays.asList(blocks)));
        }

        // no data fixer
        public BlockEntityType<T> build(Object dataType) { return new BlockEntityType<>(this); }
    }
}
