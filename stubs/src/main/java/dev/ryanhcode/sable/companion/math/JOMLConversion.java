// Stand-in for Sable's JOML conversions: only the block-centre one.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.core.Vec3i;
import org.joml.Vector3d;

public final class JOMLConversion {
    public static Vector3d atCenterOf(Vec3i pos) {
        return new Vector3d(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }
}
