// Stand-in for Minecraft's BlockGetter.
package net.minecraft.world.level;

public interface BlockGetter {
}
