// Stand-in for NeoForge's BlockCapability: a named capability, looked up per block entity type.
package net.neoforged.neoforge.capabilities;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public final class BlockCapability<T, C> {
    private static final Map<ResourceLocation, BlockCapability<?, ?>> BY_NAME = new HashMap<>();
    private final Map<BlockEntityType<?>, List<ICapabilityProvider<BlockEntity, C, T>>> byType = new HashMap<>();

    public static <T> BlockCapability<T, @Nullable Direction> createSided(ResourceLocation name, Class<T> type) {
        return create(name, type, Direction.class);
    }

    /** The same name gives the same capability. */
    @SuppressWarnings("unchecked")
    public static synchronized <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> type, Class<C> context) {
        return (BlockCapability<T, C>) BY_NAME.computeIfAbsent(name, n -> new BlockCapability<>());
    }

    /**
     * Level, pos and state are ignored here, and a null block entity gives null, while NeoForge
     * fetches a missing state or block entity from the level and also asks providers registered
     * per block.
     */
    public @Nullable T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity be, C context) {
        for (var p : be == null ? List.<ICapabilityProvider<BlockEntity, C, T>>of() : byType.getOrDefault(be.getType(), List.of())) {
            T found = p.getCapability(be, context);
            if (found != null) return found;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    void add(BlockEntityType<?> type, ICapabilityProvider<?, C, T> provider) {
        byType.computeIfAbsent(type, t -> new ArrayList<>()).add((ICapabilityProvider<BlockEntity, C, T>) provider);
    }
}
