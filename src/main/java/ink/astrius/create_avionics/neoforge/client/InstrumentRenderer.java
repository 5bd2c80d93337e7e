package ink.astrius.create_avionics.neoforge.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import ink.astrius.create_avionics.content.instrument.Instrument;
import ink.astrius.create_avionics.content.instrument.InstrumentBlock;
import ink.astrius.create_avionics.content.instrument.InstrumentBlockEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.model.data.ModelData;

/**
 * Renders {@link InstrumentBlockEntity}: adds a single moving part — the dial
 * needle or thermometer column — as a baked standalone model on top of the
 * block's own model. Interpolation comes from {@link InstrumentBlockEntity#dial}.
 */
public class InstrumentRenderer implements BlockEntityRenderer<InstrumentBlockEntity> {

    // Moving parts, authored as standalone "partial" models (positioned like the
    // block model, transformed about their own pivot). They must be registered
    // so they bake.
    public static final ModelResourceLocation THERMOMETER_COLUMN = partial("thermometer/column");
    public static final ModelResourceLocation HYGROMETER_NEEDLE = partial("hygrometer/needle");
    public static final ModelResourceLocation BAROMETER_NEEDLE = partial("barometer/needle");
    public static final ModelResourceLocation ALMANAC_HAND = partial("almanac/hand");
    public static final List<ModelResourceLocation> PARTIALS = List.of(
            THERMOMETER_COLUMN, HYGROMETER_NEEDLE, BAROMETER_NEEDLE, ALMANAC_HAND);

    private static ModelResourceLocation partial(String path) {
        return ModelResourceLocation.standalone(
                ResourceLocation.fromNamespaceAndPath("create_avionics", "block/" + path));
    }

    @Override
    public void render(InstrumentBlockEntity be, float partialTick, PoseStack ps, MultiBufferSource buf, int light, int overlay) {
        Instrument inst = be.instrument();
        // Returns before pushPose, so no pose is left on the stack.
        if (inst == Instrument.RAIN_GAUGE) return; // no moving part

        // The ranges below assume v runs from 0 to 1.
        float v = be.dial(partialTick);
        Direction face = be.getBlockState().getValue(InstrumentBlock.FACING);
        ps.pushPose();
        // Rotate about the block centre to the facing (the partials are authored
        // for facing=NORTH, which needs no rotation).
        ps.translate(0.5, 0.5, 0.5);
        // NORTH has toYRot 180, giving 0°; SOUTH has 0, giving 180°; EAST has 270, giving -90°.
        ps.mulPose(Axis.YP.rotationDegrees(-face.toYRot() + 180f));
        ps.translate(-0.5, -0.5, -0.5);
        // Any instrument not listed, other than the rain gauge, falls to the almanac hand.
        ModelResourceLocation partial = switch (inst) {
            // Column scaled upward from y=5. Tiny epsilon so it never collapses to nothing.
            case THERMOMETER -> { scaleY(ps, 5f, Math.max(v, 0.001f)); yield THERMOMETER_COLUMN; }
            // Pivot at the hygrometer hub (8, 4) in the facing plane: -90°..90°.
            case HYGROMETER -> { rotateZ(ps, 8f, 4f, -90f + 180f * v); yield HYGROMETER_NEEDLE; }
            // Pivot at the barometer hub (8, 8): -135°..135°.
            case BAROMETER -> { rotateZ(ps, 8f, 8f, -135f + 270f * v); yield BAROMETER_NEEDLE; }
            // Almanac: one full turn as v goes from 0 to 1.
            default -> { rotateZ(ps, 8f, 8f, 360f * v); yield ALMANAC_HAND; }
        };
        // The model is looked up on every frame rather than cached, so it follows any model
        // reload.
        BakedModel model = Minecraft.getInstance().getModelManager().getModel(partial);
        Minecraft.getInstance().getBlockRenderer().getModelRenderer()
                .renderModel(ps.last(), buf.getBuffer(RenderType.cutout()), be.getBlockState(),
                        model, 1f, 1f, 1f, light, overlay, ModelData.EMPTY, RenderType.cutout());
        // Must pair with pushPose above, or the facing and part transforms carry over to later
        // renders.
        ps.popPose();
    }

    /** Rotate about Z by {@code deg} around the point (px, py) in model pixel units. */
    private static void rotateZ(PoseStack ps, float px, float py, float deg) {
        // Pixels to block units: 8 px is 0.5, so the turn is about the hub, not the block corner.
        ps.translate(px / 16f, py / 16f, 0f);
        ps.mulPose(Axis.ZP.rotationDegrees(deg));
        ps.translate(-px / 16f, -py / 16f, 0f);
    }

    /** Scale about Y around the point (0, fromY) in model pixel units. */
    private static void scaleY(PoseStack ps, float fromY, float scale) {
        // Same pixel conversion: y = 5 px is 0.3125 blocks, the fixed base of the column.
        ps.translate(0f, fromY / 16f, 0f);
        ps.scale(1f, scale, 1f);
        ps.translate(0f, -fromY / 16f, 0f);
    }
}
