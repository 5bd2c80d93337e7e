// Stand-in for Minecraft's Style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * getColor gives the ChatFormatting itself, where Minecraft gives a TextColor.
 */
public record Style(ChatFormatting getColor, ClickEvent getClickEvent, HoverEvent getHoverEvent) {
    public static final Style EMPTY = new Style(null, null, null);

    public Style withColor(ChatFormatting c) { return new Style(c, getClickEvent, getHoverEvent); }
    public Style withClickEvent(ClickEvent e) { return new Style(getColor, e, getHoverEvent); }
    public Style withHoverEvent(HoverEvent e) { return new Style(getColor, getClickEvent, e); }
}
