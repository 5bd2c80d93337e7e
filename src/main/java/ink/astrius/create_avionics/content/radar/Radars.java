/*
 * Declares the radar block, its item and its block entity type on deferred registers. Suppliers
 * run only once each register is attached to the mod event bus, which is why the item and block
 * entity type reach the block through MK1.get() instead of holding it directly.
 */
package ink.astrius.create_avionics.content.radar;

import java.util.List;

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

public final class Radars {

    private Radars() {
    }

    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("create_avionics");
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("create_avionics");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "create_avionics");

    public static final DeferredBlock<RadarBlock> MK1 = BLOCKS.register("radar_mk1",
            () -> new RadarBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(3.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops()));

    static {
        // Static initializers run in textual order, so MK1 is assigned before this item supplier
        // is registered.
        ITEMS.register("radar_mk1", () -> new BlockItem(MK1.get(), new Item.Properties()));
    }

    @SuppressWarnings("DataFlowIssue")
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RadarBlockEntity>> BLOCK_ENTITY =
            BLOCK_ENTITIES.register("radar",
                    () -> BlockEntityType.Builder.of(RadarBlockEntity::new, MK1.get()).build(null));

    /**
     * All three registers must be registered for the block, item and block entity type to exist.
     */
    public static List<DeferredRegister<?>> registers() {
        return List.of(BLOCKS, ITEMS, BLOCK_ENTITIES);
    }
}
