// Stand-in for Minecraft's HoverEvent.
package net.minecraft.network.chat;

public record HoverEvent(Action<?> getAction, Object value) {
    public static final class Action<T> {
        public static final Action<Component> SHOW_TEXT = new Action<>();
    }
}
