/*
 * Adds a dial property to the almanac's block state so its model can show a season face or a moon
 * face. The block entity switches this value after each sample, depending on whether the date it
 * read has a season.
 */
package ink.astrius.create_avionics.content.instrument;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * The almanac: year progress, with a season dial when Serene Seasons supplies
 * one and a moon dial when it does not.
 */
public class AlmanacBlock extends InstrumentBlock {
    public enum Dial implements StringRepresentable {
        SEASONS,
        MOON;

        @Override
        public String getSerializedName() {
            // These lowercase names are the values the "dial" property takes in the block state.
            return this == SEASONS ? "seasons" : "moon";
        }
    }

    public static final EnumProperty<Dial> DIAL = EnumProperty.create("dial", Dial.class);

    public AlmanacBlock(BlockBehaviour.Properties properties) {
        super(Instrument.ALMANAC, properties);
        // Starts on the moon face, so a newly placed almanac shows the moon until its first sample
        // finds a season.
        registerDefaultState(defaultBlockState().setValue(DIAL, Dial.MOON));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent adds FACING first, which keeps FACING in the state alongside DIAL.
        super.createBlockStateDefinition(builder);
        builder.add(DIAL);
    }
}
