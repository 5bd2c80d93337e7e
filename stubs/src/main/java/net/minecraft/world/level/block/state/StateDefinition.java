// Stand-in for Minecraft's StateDefinition: properties and interned states.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;
    private final BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.owner = owner;
        this.properties = properties;
        this.factory = factory;
    }

    // each property at its first value
    public S any() {
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>();
        properties.forEach(p -> m.put(p, p.getPossibleValues().get(0)));
        return get(m);
    }

    public S get(Map<Property<?>, Comparable<?>> values) {
        // States are built lazily from any map given, unchecked; Minecraft builds every
        // combination up front.
        return states.computeIfAbsent(values, v -> factory.apply(owner, Collections.unmodifiableMap(v)));
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... props) {
            // Unchecked here; Minecraft rejects duplicate or badly named properties.
            properties.addAll(List.of(props));
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, List.copyOf(properties), factory);
        }
    }
}
