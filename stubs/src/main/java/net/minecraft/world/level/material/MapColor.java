// Stand-in for Minecraft's MapColor.
package net.minecraft.world.level.material;

public final class MapColor {
    /**
     * These carry no id or colour, unlike Minecraft's MapColor.
     */
    public static final MapColor STONE = new MapColor(), WOOD = new MapColor(), METAL = new MapColor(), GOLD = new MapColor();
}
