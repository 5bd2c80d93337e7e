// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public final class Mth {
    public static double clamp(double v, double min, double max) { return Math.clamp(v, min, max); }
}
