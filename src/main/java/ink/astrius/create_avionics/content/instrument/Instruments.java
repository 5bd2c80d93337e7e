/*
 * Registers, under the create_avionics namespace, one block and one block item for each
 * Instrument, plus a single block entity type that is valid on all of those blocks. The static
 * initializer creates every entry. registers() hands out the three deferred registers, and
 * BLOCKS_BY_INSTRUMENT lets other code look up an instrument's block.
 */
package ink.astrius.create_avionics.content.instrument;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The instruments, one registered block and item each, sharing one block entity type.
 */
public final class Instruments {
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("create_avionics");
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("create_avionics");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "create_avionics");

    /**
     * Filled by the static initializer with one deferred block for each Instrument value.
     */
    public static final Map<Instrument, DeferredBlock<InstrumentBlock>> BLOCKS_BY_INSTRUMENT = new EnumMap<>(Instrument.class);

    /**
     * Assigned after the blocks are added to the map, because its supplier reads the map's values.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<InstrumentBlockEntity>> BLOCK_ENTITY;

    private Instruments() {
    }

    public static List<DeferredRegister<?>> registers() {
        return List.of(BLOCKS, ITEMS, BLOCK_ENTITIES);
    }

    private static BlockBehaviour.Properties properties(Instrument instrument) {
        // The almanac is wood, and every other instrument uses metal sounds. The barometer gets a
        // gold map colour, and the remaining instruments get stone.
        boolean wooden = instrument == Instrument.ALMANAC;

        // noOcclusion is needed because the outlines are smaller than a full block, so
        // neighbouring faces must not be culled.
        return BlockBehaviour.Properties.of()
            .mapColor(wooden ? MapColor.WOOD : instrument == Instrument.BAROMETER ? MapColor.GOLD : MapColor.STONE)
            .strength(1.5f)
            .sound(wooden ? SoundType.WOOD : SoundType.METAL)
            .noOcclusion();
    }

    static {
        for (Instrument instrument : Instrument.values()) {
            // The id becomes the registry name. The supplier goes through create, so the almanac
            // entry becomes an AlmanacBlock.
            DeferredBlock<InstrumentBlock> block = BLOCKS.register(instrument.id(),
                () -> InstrumentBlock.create(instrument, properties(instrument)));

            // The item's supplier reads its block only when the item itself is created.
            ITEMS.register(instrument.id(), () -> new BlockItem(block.get(), new Item.Properties()));
            BLOCKS_BY_INSTRUMENT.put(instrument, block);
        }

        // The list of valid blocks is read when this supplier runs, so every instrument block must
        // already be registered by then. build(null) passes no data-fixer type.
        BLOCK_ENTITY = BLOCK_ENTITIES.register("instrument", () -> BlockEntityType.Builder
            .of(InstrumentBlockEntity::new, BLOCKS_BY_INSTRUMENT.values().stream()
                .map(DeferredHolder::get).toArray(InstrumentBlock[]::new))
            .build(null));
    }
}
