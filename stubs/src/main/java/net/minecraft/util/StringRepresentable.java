// Stand-in for Minecraft's StringRepresentable.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) { return new Codec<>() { }; }

    // null when no value has the name
    static <E extends StringRepresentable> E byName(E[] values, String name) {
        for (E e : values) if (e.getSerializedName().equals(name)) return e;
        return null;
    }
}
