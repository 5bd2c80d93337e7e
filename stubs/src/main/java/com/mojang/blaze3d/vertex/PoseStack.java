// Stand-in for Mojang's PoseStack over JOML matrices.
package com.mojang.blaze3d.vertex;

import java.util.*;
import org.joml.*;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>(List.of(new Pose(new Matrix4f())));

    public void pushPose() { stack.push(new Pose(new Matrix4f(last().pose))); }
    public void popPose() { stack.pop(); }
    public Pose last() { return stack.peek(); }
    public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }
    public void translate(float x, float y, float z) { last().pose.translate(x, y, z); }
    public void mulPose(Quaternionf q) { last().pose.rotate(q); }
    public void scale(float x, float y, float z) { last().pose.scale(x, y, z); }

    /**
     * Pose holds only the position matrix, unlike Mojang's, which also keeps a normal matrix that
     * mulPose and scale update; pushPose here copies just that one matrix.
     */
    public record Pose(Matrix4f pose) {
    }
}
