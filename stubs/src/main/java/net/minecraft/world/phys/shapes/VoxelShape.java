// Stand-in for Minecraft's VoxelShape: one box in block units.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.*;
import net.minecraft.world.phys.*;

public final class VoxelShape {
    private final double[] min, max;

    VoxelShape(double... box) {
        min = new double[]{box[0], box[1], box[2]};
        max = new double[]{box[3], box[4], box[5]};
    }

    public boolean isEmpty() { return max[0] <= min[0] || max[1] <= min[1] || max[2] <= min[2]; }
    public double max(Direction.Axis axis) { return max[axis.ordinal()]; }

    // where the segment enters the box placed at pos, or null
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        // A segment of zero or near-zero length is not rejected here, while Minecraft's clip
        // returns null for it.
        if (isEmpty()) return null;
        double[] o = {from.x - pos.getX(), from.y - pos.getY(), from.z - pos.getZ()}, d = {to.x - from.x, to.y - from.y, to.z - from.z};
        double t0 = 0, t1 = 1;
        int axis = -1;
        for (int i = 0; i < 3; i++) {
            double a = (min[i] - o[i]) / d[i], b = (max[i] - o[i]) / d[i];
            if (d[i] == 0 && (o[i] < min[i] || o[i] > max[i])) return null;
            if (d[i] == 0) continue;
            if (Math.min(a, b) > t0) {
                t0 = Math.min(a, b);
                axis = i;
            }
            t1 = Math.min(t1, Math.max(a, b));
            if (t0 > t1) return null;
        }
        double[] n = axis < 0 ? new double[]{-d[0], -d[1], -d[2]} : new double[3];
        if (axis >= 0) n[axis] = -d[axis];
        return new BlockHitResult(from.add(to.subtract(from).scale(t0)), Direction.getNearest(n[0], n[1], n[2]), pos, axis < 0);
    }
}
