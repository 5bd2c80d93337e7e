// Stand-in for Minecraft's DataComponents.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;

public final class DataComponents {
    /**
     * A bare key with no codec, unlike Minecraft.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>();
}
