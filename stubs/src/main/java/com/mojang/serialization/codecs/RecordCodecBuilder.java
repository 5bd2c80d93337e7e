// Stand-in for DataFixerUpper's RecordCodecBuilder: the two-field form only.
package com.mojang.serialization.codecs;

import com.mojang.serialization.MapCodec;
import java.util.function.*;

public final class RecordCodecBuilder<O, F> {
    /**
     * Calls the builder once and discards its result, returning an empty MapCodec that neither
     * encodes nor decodes, whereas DataFixerUpper builds a working codec from the grouped fields.
     */
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        builder.apply(new Instance<>());
        return new MapCodec<>();
    }

    public static final class Instance<O> {
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new P2<>(); }
    }

    public static final class P2<O, A, B> {
        /**
         * The function f is ignored and never builds an object, unlike DataFixerUpper, which calls
         * it to construct each decoded value.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> i, BiFunction<A, B, O> f) { return new RecordCodecBuilder<>(); }
    }
}
