// Stand-in for Thermoo's EnvironmentLookup: the environment components defined for the biome at a position.
package com.github.thedeathlycow.thermoo.api.environment;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public final class EnvironmentLookup {
    private static final EnvironmentLookup INSTANCE = new EnvironmentLookup();
    private final Map<Biome, DataComponentMap> biomes = new WeakHashMap<>();

    public static EnvironmentLookup getInstance() { return INSTANCE; }

    // Host: a biome's components, as Thermoo's environment data would give them.
    public void define(Biome biome, DataComponentMap components) { biomes.put(biome, components); }

    public DataComponentMap findEnvironmentComponents(Level level, BlockPos pos) {
        return biomes.getOrDefault(level.getBiome(pos).value(), DataComponentMap.EMPTY);
    }
}
