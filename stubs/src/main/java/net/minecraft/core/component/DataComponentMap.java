// Stand-in for Minecraft's DataComponentMap.
package net.minecraft.core.component;

import java.util.*;

public final class DataComponentMap {
    public static final DataComponentMap EMPTY = builder().build();
    private final Map<DataComponentType<?>, Object> map = new HashMap<>();

    @SuppressWarnings("unchecked") public <T> T get(DataComponentType<? extends T> type) { return (T) map.get(type); }
    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private final DataComponentMap result = new DataComponentMap();

        public <T> Builder set(DataComponentType<T> type, T value) {
            result.map.put(type, value);
            return this;
        }

        public DataComponentMap build() { return result; }
    }
}
