// Stand-in for Minecraft's DataComponentType: a typed key.
package net.minecraft.core.component;

public class DataComponentType<T> {
}
