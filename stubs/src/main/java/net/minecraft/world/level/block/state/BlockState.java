// Stand-in for Minecraft's BlockState: a block and its property values.
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Resources;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.*;

/**
 * Tag checks read the block tag JSON files found on the classpath and do not follow nested tags,
 * unlike Minecraft, which resolves each tag, nested ones included, when data loads.
 */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }
    public boolean hasProperty(Property<?> p) { return values.containsKey(p); }

    public <T extends Comparable<T>> T getValue(Property<T> p) {
        if (!hasProperty(p)) throw new IllegalArgumentException("No property " + p + " in " + block);
        return p.getValueClass().cast(values.get(p));
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V v) {
        if (!hasProperty(p) || !p.getPossibleValues().contains(v)) throw new IllegalArgumentException("Cannot set " + p + " to " + v + " on " + block);
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, v);
        return block.getStateDefinition().get(m);
    }

    // true when the block's id is listed in data/<ns>/tags/block/<path>.json
    public boolean is(TagKey<Block> tag) { return Resources.tag("block", tag.location()).contains(String.valueOf(BuiltInRegistries.BLOCK.getKey(block))); }
    public boolean isAir() { return block.properties.air; }
    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return block.getShape(this, level, pos, CollisionContext.empty()); }
    public int getAnalogOutputSignal(Level level, BlockPos pos) { return block.getAnalogOutputSignal(this, level, pos); }

    public void handleNeighborChanged(Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moving) {
        block.neighborChanged(this, level, pos, from, fromPos, moving);
    }

    @Override public String toString() { return block + "" + values; }
}
