package com.brinodex.client.render;

import com.brinodex.power.BlockWaterWheel;
import com.brinodex.power.TileEntityWaterWheel;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Water wheel built from quads: eight paddle boards, two side rims with a tire
 * strip, a square axle and spokes on both sides.
 *
 * Geometry is in wheel-local coordinates with the axle along z; the wheel turns
 * about z and is yawed by the axis of the block facing. Spin speed grows with
 * the wheel's own voltage and stops when it has none.
 */
public class RenderWaterWheel extends TileEntitySpecialRenderer<TileEntityWaterWheel> {

    private static final ResourceLocation WOOD_TEXTURE =
            new ResourceLocation("eln3", "textures/blocks/water_wheel_wood.png");
    private static final ResourceLocation AXLE_TEXTURE =
            new ResourceLocation("eln3", "textures/blocks/water_wheel_axle.png");

    /** Buckets around the rim. */
    private static final int PADDLES = 8;
    private static final float RIM_OUTER = 0.47F;
    private static final float RIM_INNER = 0.40F;
    private static final float HALF_WIDTH = 0.33F;

    @Override
    public void func_192841_a(TileEntityWaterWheel te, double x, double y, double z, float partialTicks,
            int destroyStage, float alpha) {
        if (te == null || te.func_145831_w() == null) {
            return;
        }
        IBlockState state = te.func_145831_w().func_180495_p(te.func_174877_v());
        if (!(state.func_177230_c() instanceof BlockWaterWheel)) {
            return;
        }

        // A double, as a float loses the partial tick once the world time reaches a few million.
        double time = te.func_145831_w().func_82737_E() + partialTicks;
        // A negative lastRenderTime marks the first frame and gives dt 0. Drawing the same tile
        // twice in one frame also gives dt 0, so the wheel advances once per frame.
        float dt = te.lastRenderTime < 0.0D ? 0.0F : (float) (time - te.lastRenderTime);
        // Stored even when the step below is skipped, so after a gap of 20 ticks or more the next
        // frame measures from now.
        te.lastRenderTime = time;
        // Zero or negative own voltage stops the wheel, and the sign of getFlowSign sets the
        // direction.
        float speed = te.getOwnVoltage() > 0 ? (2.0F + te.getOwnVoltage() * 0.035F) * te.getFlowSign() : 0.0F;
        // Only integrate advancing frames: pauses and loads must not jump the wheel.
        if (dt > 0.0F && dt < 20.0F) {
            // Degrees per tick times ticks elapsed; 100 V gives 2 + 3.5 = 5.5°/tick. The remainder
            // keeps the dividend's sign, so reverse spin stays in (-360, 0], and the angle never
            // grows large enough to lose float precision.
            te.wheelAngle = (te.wheelAngle + speed * dt) % 360.0F;
        }

        EnumFacing axle = state.func_177229_b(BlockWaterWheel.FACING);
        // Local geometry has the axle along z, and a quarter turn about y lays it along x. Facings
        // on the Y axis keep 0.
        float yaw = axle.func_176740_k() == EnumFacing.Axis.X ? 90F : 0F;

        // Light is sampled in the block below, where the wheel centre sits.
        int light = te.func_145831_w().func_175626_b(te.func_174877_v().func_177977_b(), 0);
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, light & 0xFFFF, light >> 16);

        GlStateManager.func_179094_E();
        // The wheel is centred half a block below the block's origin, in the block beneath.
        GlStateManager.func_179137_b(x + 0.5, y - 0.5, z + 0.5);
        GlStateManager.func_179114_b(yaw, 0f, 1f, 0f);
        GlStateManager.func_179140_f();
        // Culling stays off so the single-sided quads show from both sides.
        GlStateManager.func_179129_p();
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        // Applied after the yaw, so the spin is about the wheel's own axle rather than world z.
        GlStateManager.func_179114_b(te.wheelAngle, 0f, 0f, 1f);

        // Each part is its own batch because the bound texture applies to a whole draw. Rims and
        // paddles share the wood texture, so they come before the axle bind.
        func_147499_a(WOOD_TEXTURE);
        drawRims();
        drawPaddles();
        func_147499_a(AXLE_TEXTURE);
        drawAxleAndSpokes();

        GlStateManager.func_179089_o();
        GlStateManager.func_179145_e();
        GlStateManager.func_179121_F();
    }

    /** Eight flat boards running radially from near the hub out past the rim. */
    private static void drawPaddles() {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);
        for (int i = 0; i < PADDLES; i++) {
            double angle = 2 * Math.PI * i / PADDLES;
            float cosA = (float) Math.cos(angle);
            float sinA = (float) Math.sin(angle);
            float r0 = 0.16F;
            // The board runs past RIM_OUTER (0.47) and sticks 0.04 out beyond the tire. r0 0.16
            // starts it outside the spokes' inner end.
            float r1 = 0.51F;
            float tx = -sinA * 0.045F; // half board thickness, perpendicular to the board
            float ty = cosA * 0.045F;

            float ax = cosA * r0;
            float ay = sinA * r0;
            float bx = cosA * r1;
            float by = sinA * r1;
            // Two faces of the board, shaded differently.
            addBoardFace(buffer, ax - tx, ay - ty, bx - tx, by - ty, 1.0F, 0.9F, -1);
            addBoardFace(buffer, ax + tx, ay + ty, bx + tx, by + ty, 1.0F, 0.75F, 1);
            // End cap across the inner end of the board.
            addBoardEdge(buffer, ax - tx, ay - ty, ax + tx, ay + ty, bx + tx, by + ty, bx - tx, by - ty);
        }
        tessellator.func_78381_a();
    }

    private static void addBoardFace(BufferBuilder buffer, float ax, float ay, float bx, float by,
            float vMax, float shade, int side) {
        buffer.func_181662_b(ax, ay, -HALF_WIDTH).func_187315_a(0, 0).func_181666_a(shade, shade, shade, 1f).func_181675_d();
        buffer.func_181662_b(bx, by, -HALF_WIDTH).func_187315_a(0, vMax).func_181666_a(shade, shade, shade, 1f).func_181675_d();
        buffer.func_181662_b(bx, by, HALF_WIDTH).func_187315_a(1, vMax).func_181666_a(shade, shade, shade, 1f).func_181675_d();
        buffer.func_181662_b(ax, ay, HALF_WIDTH).func_187315_a(1, 0).func_181666_a(shade, shade, shade, 1f).func_181675_d();
    }

    /**
     * Only (x0, y0) and (x1, y1) shape this quad, which spans the full width from -HALF_WIDTH to
     * HALF_WIDTH.
     */
    private static void addBoardEdge(BufferBuilder buffer, float x0, float y0, float x1, float y1,
            float x2, float y2, float x3, float y3) {
        float shade = 0.6F;
        buffer.func_181662_b(x0, y0, -HALF_WIDTH).func_187315_a(0, 0).func_181666_a(shade, shade, shade, 1f).func_181675_d();
        buffer.func_181662_b(x1, y1, -HALF_WIDTH).func_187315_a(0.2F, 0).func_181666_a(shade, shade, shade, 1f).func_181675_d();
        buffer.func_181662_b(x1, y1, HALF_WIDTH).func_187315_a(0.2F, 1).func_181666_a(shade, shade, shade, 1f).func_181675_d();
        buffer.func_181662_b(x0, y0, HALF_WIDTH).func_187315_a(0, 1).func_181666_a(shade, shade, shade, 1f).func_181675_d();
    }

    /** Two side rims, each with outer and inner faces and a tire strip on the outer radius. */
    private static void drawRims() {
        // 16 segments give 22.5° arcs.
        int segments = 16;
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);
        for (int side = -1; side <= 1; side += 2) {
            float z0 = side * HALF_WIDTH;
            // Each rim is 0.045 deep. z0 is its outer face at ±0.33 and z1 its inner face at
            // ±0.285, and the tire strip spans between them.
            float z1 = side * (HALF_WIDTH - 0.045F);

            for (int i = 0; i < segments; i++) {
                double a0 = 2 * Math.PI * i / segments;
                double a1 = 2 * Math.PI * (i + 1) / segments;
                float c0 = (float) Math.cos(a0);
                float s0 = (float) Math.sin(a0);
                float c1 = (float) Math.cos(a1);
                float s1 = (float) Math.sin(a1);
                // The negative-z side is darker (0.85), and inner faces take a further 0.8 of
                // that.
                float shade = side > 0 ? 1.0F : 0.85F;

                // Disc face of the rim (v tracks the rim radius).
                ring(buffer, c0, s0, c1, s1, RIM_INNER, RIM_OUTER, z0, 0, shade);
                ring(buffer, c0, s0, c1, s1, RIM_INNER, RIM_OUTER, z1, 0, shade * 0.8F);

                // Steel tire wrapping the outer surface.
                buffer.func_181662_b(c0 * RIM_OUTER, s0 * RIM_OUTER, z0).func_187315_a(0, 0).func_181666_a(0.7F, 0.7F, 0.7F, 1F).func_181675_d();
                buffer.func_181662_b(c1 * RIM_OUTER, s1 * RIM_OUTER, z0).func_187315_a(1, 0).func_181666_a(0.7F, 0.7F, 0.7F, 1F).func_181675_d();
                buffer.func_181662_b(c1 * RIM_OUTER, s1 * RIM_OUTER, z1).func_187315_a(1, 0.3F).func_181666_a(0.7F, 0.7F, 0.7F, 1F).func_181675_d();
                buffer.func_181662_b(c0 * RIM_OUTER, s0 * RIM_OUTER, z1).func_187315_a(0, 0.3F).func_181666_a(0.7F, 0.7F, 0.7F, 1F).func_181675_d();
            }
        }
        tessellator.func_78381_a();
    }

    /** One quad of a rim face between an inner and outer radius. */
    private static void ring(BufferBuilder buffer, float c0, float s0, float c1, float s1,
            float inner, float outer, float z, float unused, float shade) {
        buffer.func_181662_b(c0 * inner, s0 * inner, z).func_187315_a(0, 0).func_181666_a(shade, shade, shade, 1f).func_181675_d();
        // v runs 0 to 0.4 from inner to outer radius, and u spans the segment.
        buffer.func_181662_b(c0 * outer, s0 * outer, z).func_187315_a(0, 0.4F).func_181666_a(shade, shade, shade, 1f).func_181675_d();
        buffer.func_181662_b(c1 * outer, s1 * outer, z).func_187315_a(1, 0.4F).func_181666_a(shade, shade, shade, 1f).func_181675_d();
        buffer.func_181662_b(c1 * inner, s1 * inner, z).func_187315_a(1, 0).func_181666_a(shade, shade, shade, 1f).func_181675_d();
    }

    /** The square axle through the wheel and four spokes on each side. */
    private static void drawAxleAndSpokes() {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);
        float axleHalf = 0.07F;
        // The axle spans -0.5 to 0.5, a full block, well past the rims at ±0.33.
        float axleLength = 0.5F;
        // Four sides of the square axle, each shaded by its angle.
        for (int i = 0; i < 4; i++) {
            // The π/4 offset puts the corners at 45°, 135°, 225° and 315°. The faces are then
            // axis-aligned and sit 0.07·cos45° ≈ 0.049 from the centre.
            double a0 = Math.PI / 2 * i + Math.PI / 4;
            double a1 = Math.PI / 2 * (i + 1) + Math.PI / 4;
            float x0 = (float) Math.cos(a0) * axleHalf;
            float y0 = (float) Math.sin(a0) * axleHalf;
            float x1 = (float) Math.cos(a1) * axleHalf;
            float y1 = (float) Math.sin(a1) * axleHalf;
            // Shade comes from the face's first corner: about 0.91 for i = 0 and 3, and about 0.49
            // for i = 1 and 2.
            float shade = 0.7F + 0.3F * (float) Math.cos(a0);
            // Side tile of the axle texture.
            buffer.func_181662_b(x0, y0, -axleLength).func_187315_a(0, 0).func_181666_a(shade, shade, shade, 1f).func_181675_d();
            buffer.func_181662_b(x1, y1, -axleLength).func_187315_a(1, 0).func_181666_a(shade, shade, shade, 1f).func_181675_d();
            buffer.func_181662_b(x1, y1, axleLength).func_187315_a(1, 1).func_181666_a(shade, shade, shade, 1f).func_181675_d();
            buffer.func_181662_b(x0, y0, axleLength).func_187315_a(0, 1).func_181666_a(shade, shade, shade, 1f).func_181675_d();
        }

        // Four spokes on each side of the wheel, in the axle texture.
        for (int side = -1; side <= 1; side += 2) {
            // Spokes at ±0.31 sit between each rim's two faces (0.285 and 0.33). The outer end at
            // 0.42 passes RIM_INNER 0.40, so they meet the rim.
            float z = side * (HALF_WIDTH - 0.02F);
            for (int i = 0; i < 4; i++) {
                double angle = (Math.PI / 2) * i;
                float cosA = (float) Math.cos(angle);
                float sinA = (float) Math.sin(angle);
                float tX = -sinA * 0.035F;
                float tY = cosA * 0.035F;
                float inner = 0.06F;
                float outer = 0.42F;
                buffer.func_181662_b(cosA * inner - tX, sinA * inner - tY, z).func_187315_a(0, 0).func_181666_a(0.9F, 0.9F, 0.9F, 1f).func_181675_d();
                buffer.func_181662_b(cosA * outer - tX, sinA * outer - tY, z).func_187315_a(0, 1).func_181666_a(0.9F, 0.9F, 0.9F, 1f).func_181675_d();
                buffer.func_181662_b(cosA * outer + tX, sinA * outer + tY, z).func_187315_a(1, 1).func_181666_a(0.9F, 0.9F, 0.9F, 1f).func_181675_d();
                buffer.func_181662_b(cosA * inner + tX, sinA * inner + tY, z).func_187315_a(1, 0).func_181666_a(0.9F, 0.9F, 0.9F, 1f).func_181675_d();
            }
        }
        tessellator.func_78381_a();
    }
}
