// Stand-in for DataFixerUpper's Codec (built, never used).
package com.mojang.serialization;

public interface Codec<A> {
    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(); }
}
