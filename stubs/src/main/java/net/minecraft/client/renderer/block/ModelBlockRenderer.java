// Stand-in for Minecraft's ModelBlockRenderer; host: calls() lists the models drawn.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import org.joml.Matrix4f;

public class ModelBlockRenderer {
    private final List<Call> calls = new ArrayList<>();

    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model,
                            float r, float g, float b, int light, int overlay, ModelData data, RenderType type) {
        // Writes no vertices, unlike Minecraft; colour, light, overlay, model data and render type
        // are ignored.
        calls.add(new Call(model, new Matrix4f(pose.pose()), state));
    }

    public List<Call> calls() { return calls; }

    public record Call(BakedModel model, Matrix4f pose, BlockState state) {
    }
}
