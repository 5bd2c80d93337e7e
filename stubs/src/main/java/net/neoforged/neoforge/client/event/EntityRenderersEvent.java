// Stand-in for NeoForge's EntityRenderersEvent: client mod bus event registering block entity renderers.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import org.jetbrains.annotations.Nullable;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type,
                BlockEntityRendererProvider<T> provider) {
            PROVIDERS.put(type, provider);
        }

        /** Host: the provider registered for a block entity type, or null. */
        @SuppressWarnings("unchecked")
        public static <T extends BlockEntity> @Nullable BlockEntityRendererProvider<T> provider(BlockEntityType<T> type) {
            return (BlockEntityRendererProvider<T>) PROVIDERS.get(type);
        }
    }
}
