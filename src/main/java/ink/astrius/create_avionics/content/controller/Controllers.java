/*
 * Declares the controller's block, its block item and its block entity type in three deferred
 * registers under the "create_avionics" namespace, and returns those registers from registers().
 * The item and block entity suppliers call BLOCK.get() only when they run, so they resolve once
 * the block has been registered.
 */
package ink.astrius.create_avionics.content.controller;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Owns the controller's block, item, and block entity. */
public final class Controllers {

    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("create_avionics");
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("create_avionics");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "create_avionics");

    /**
     * Breaking the block drops nothing without the correct tool, and strength 3.0 sets both
     * hardness and blast resistance.
     */
    public static final DeferredBlock<AvionicsControllerBlock> BLOCK = BLOCKS.register("avionics_controller", () ->
            new AvionicsControllerBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.GOLD)
                    .strength(3.0F)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops()));

    static {
        // Registered in a static block because no field keeps the item, so only the registry holds
        // it.
        ITEMS.register("avionics_controller", () -> new BlockItem(BLOCK.get(), new Item.Properties()));
    }

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AvionicsControllerBlockEntity>> BLOCK_ENTITY =
            BLOCK_ENTITIES.register("avionics_controller", () ->
                    BlockEntityType.Builder.of(AvionicsControllerBlockEntity::new, BLOCK.get()).build(null));

    private Controllers() {
    }

    public static List<DeferredRegister<?>> registers() {
        // Returns all three registers, which create no entries until a caller registers them.
        return List.of(BLOCKS, ITEMS, BLOCK_ENTITIES);
    }
}
