/*
 * Draws the rotor of a wind turbine tile: three tapered, twisted blades and a pointed spinner,
 * placed above the tile, turned to the block's facing and spun by an angle kept on the tile
 * entity. Each frame the render method checks that the block is still a BlockWindTurbine and
 * advances the tile's rotorAngle by its rotor speed times the ticks since that tile's last frame.
 * It then applies the placement and calls drawBlade three times, 120 degrees apart, before
 * drawSpinner. drawBlade gets its two end sections from bladeSection and emits faces through quad
 * and vertex, while drawSpinner emits its vertices directly. The angle and last frame time live on
 * each tile entity, so every turbine spins on its own.
 */
package com.brinodex.client.render;

import com.brinodex.power.BlockWindTurbine;
import com.brinodex.power.TileEntityWindTurbine;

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

public class RenderWindTurbine extends TileEntitySpecialRenderer<TileEntityWindTurbine> {
    /**
     * Both textures use the eln3 namespace; the blade texture is passed to func_147499_a before
     * the blade loop and the hub texture before drawSpinner, so that order decides which image
     * each part gets.
     */
    private static final ResourceLocation BLADE_TEXTURE =
            new ResourceLocation("eln3", "textures/blocks/wind_turbine_blade.png");
    private static final ResourceLocation HUB_TEXTURE =
            new ResourceLocation("eln3", "textures/blocks/wind_turbine_hub.png");

    // Blade geometry in blocks, measured from the rotor axis.
    private static final float BLADE_ROOT = 0.1f;
    /**
     * Despite the name this is the radial position of the tip section, passed as len to
     * bladeSection, so with the root at 0.1 the blade spans 0.8 blocks.
     */
    private static final float BLADE_LENGTH = 0.9f;
    /**
     * The chord narrows from 0.2 at the root to 0.05 at the tip, four times narrower.
     */
    private static final float ROOT_WIDTH = 0.2f;
    private static final float TIP_WIDTH = 0.05f;
    /**
     * Thickness tapers from 0.05 to 0.015; bladeSection halves each value for the corner offsets.
     */
    private static final float ROOT_THICKNESS = 0.05f;
    private static final float TIP_THICKNESS = 0.015f;
    /**
     * The root section is turned 24 degrees and the tip 4, so the chord untwists by 20 degrees
     * along the blade.
     */
    private static final float ROOT_TWIST = 24f;
    private static final float TIP_TWIST = 4f;

    @Override
    public void func_192841_a(TileEntityWindTurbine te, double x, double y, double z, float partialTicks,
                           int destroyStage, float alpha) {
        // With no tile or no world there is nothing to look up; the next line would otherwise
        // dereference the world.
        if (te == null || te.func_145831_w() == null) return;
        IBlockState state = te.func_145831_w().func_180495_p(te.func_174877_v());
        // The FACING property read below belongs to BlockWindTurbine, so any other block at this
        // position is skipped.
        if (!(state.func_177230_c() instanceof BlockWindTurbine)) return;

        // Time is in ticks plus the partial tick. For example, world time 1000 with partialTicks
        // 0.25 gives 1000.25. It is a double, as a float loses the partial tick once the world
        // time reaches a few million ticks.
        double time = te.func_145831_w().func_82737_E() + partialTicks;
        // A negative lastRenderTime means no earlier frame, so the first frame gets dt 0;
        // otherwise, for example, 1000.75 after 1000.25 gives dt 0.5.
        float dt = te.lastRenderTime < 0 ? 0f : (float) (time - te.lastRenderTime);
        // The time is stored before the angle update, so a second call in the same frame sees dt 0
        // and adds nothing.
        te.lastRenderTime = time;
        // Only gaps strictly between 0 and 20 ticks advance the angle, so the first frame, time
        // running backwards and pauses of a second or more cause no jump. getRotorSpeed is used as
        // degrees per tick: speed 18 with dt 0.5 adds 9, and 355 + 9 = 364 wraps to 4.
        if (dt > 0f && dt < 20f)
            te.rotorAngle = (te.rotorAngle + te.getRotorSpeed() * dt) % 360f;

        EnumFacing facing = state.func_177229_b(BlockWindTurbine.FACING);
        // The facing is only turned into a yaw angle here; the turn is applied during placement
        // below.
        float yaw = yawFor(facing);

        // Light the rotor with the light level two blocks above the tile.
        int light = te.func_145831_w().func_175626_b(te.func_174877_v().func_177981_b(2), 0);
        // The packed light value is split into its low 16 bits and its high 16 bits for the two
        // arguments.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, light & 0xFFFF, light >> 16);

        // Placement runs in this order: offset to the hub point 2 + 9/16 = 2.5625 above the tile
        // at the column center, turn by yaw, step 0.52 along negative z in the turned frame, then
        // spin by rotorAngle. The world side the rotor ends up on therefore follows the facing.
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x + 0.5, y + 2 + 9f / 16f, z + 0.5);
        GlStateManager.func_179114_b(yaw, 0f, 1f, 0f);
        GlStateManager.func_179109_b(0f, 0f, -0.52f);
        GlStateManager.func_179140_f();
        GlStateManager.func_179129_p();
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);

        // The spin about (0, 0, 1) comes after the yaw, so blades and spinner share one axis in
        // the turned frame.
        GlStateManager.func_179114_b(te.rotorAngle, 0f, 0f, 1f);

        func_147499_a(BLADE_TEXTURE);
        // The calls around each blade bracket its extra 120-degree turn; if those turns added up
        // instead, the blades would sit at 0, 120 and 360, putting the third on the first.
        for (int i = 0; i < 3; i++) {
            GlStateManager.func_179094_E();
            GlStateManager.func_179114_b(i * 120f, 0f, 0f, 1f);
            drawBlade();
            GlStateManager.func_179121_F();
        }

        func_147499_a(HUB_TEXTURE);
        drawSpinner();

        GlStateManager.func_179089_o();
        GlStateManager.func_179145_e();
        GlStateManager.func_179121_F();
    }

    /**
     * Each horizontal facing step is a quarter turn: EAST 270, SOUTH 180, WEST 90, and NORTH or
     * any other facing 0.
     */
    private static float yawFor(EnumFacing facing) {
        switch (facing) {
            case EAST:  return 270f;
            case SOUTH: return 180f;
            case WEST:  return 90f;
            default:    return 0f;
        }
    }

    // A twisted, tapering blade built from a root and a tip cross-section.
    private static void drawBlade() {
        // Both sections list their corners in the same order, so index k at the root joins index k
        // at the tip along each edge of the blade.
        float[][] root = bladeSection(BLADE_ROOT, ROOT_WIDTH, ROOT_THICKNESS, ROOT_TWIST);
        float[][] tip = bladeSection(BLADE_LENGTH, TIP_WIDTH, TIP_THICKNESS, TIP_TWIST);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);
        // front and back faces, dimmer flanks, tip cap darker again
        quad(buffer, root[0], root[1], tip[1], tip[0], 0f, 1f, 1f, 0f, 1.0f);
        // The back face lists its corners in the opposite direction around the blade to the front
        // face.
        quad(buffer, root[3], tip[3], tip[2], root[2], 0f, 1f, 1f, 0f, 0.8f);
        quad(buffer, root[0], tip[0], tip[3], root[3], 0f, 0.1f, 1f, 0f, 0.65f);
        quad(buffer, root[1], root[2], tip[2], tip[1], 0.9f, 1f, 1f, 0f, 0.65f);
        quad(buffer, tip[0], tip[1], tip[2], tip[3], 0f, 0.1f, 0f, 0.1f, 0.6f);
        tessellator.func_78381_a();
    }

    // The four corners of a blade cross-section at the given length: the chord runs across the
    // rotor disc, twisted by the blade twist, thin in depth.
    private static float[][] bladeSection(float len, float width, float thickness, float twistDeg) {
        // The corners are turned in the chord/depth plane by the standard 2D rotation. For the
        // root corner (+0.1, +0.025) at 24 degrees (cos 0.9135, sin 0.4067) this gives px 0.0812
        // and py 0.0635.
        double twist = Math.toRadians(twistDeg);
        float hw = width * 0.5f;
        float hd = thickness * 0.5f;
        float cos = (float) Math.cos(twist);
        float sin = (float) Math.sin(twist);
        // corners relative to the axis: (chord, depth)
        float[][] local = new float[][] {{-hw, +hd}, {+hw, +hd}, {+hw, -hd}, {-hw, -hd}};
        float[][] out = new float[4][];
        for (int i = 0; i < 4; i++) {
            float cx = local[i][0], cy = local[i][1];
            float px = cx * cos - cy * sin;
            float py = cx * sin + cy * cos;
            // The blade runs along y at distance len, and the depth ends up on z.
            out[i] = new float[] {px, len, py};
        }
        return out;
    }

    /**
     * Corners a, b, c, d get texture coordinates (u0,v0), (u1,v0), (u1,v1), (u0,v1), and all four
     * share one shade; on the front face this puts the root at v 1 and the tip at v 0.
     */
    private static void quad(BufferBuilder buffer, float[] a, float[] b, float[] c, float[] d,
                             float u0, float u1, float v0, float v1, float shade) {
        vertex(buffer, a, u0, v0, shade);
        vertex(buffer, b, u1, v0, shade);
        vertex(buffer, c, u1, v1, shade);
        vertex(buffer, d, u0, v1, shade);
    }

    /**
     * The shade is used for red, green and blue alike, with alpha fixed at 1.
     */
    private static void vertex(BufferBuilder buffer, float[] p, float u, float v, float shade) {
        buffer.func_181662_b(p[0], p[1], p[2]).func_187315_a(u, v)
                .func_181666_a(shade, shade, shade, 1f).func_181675_d();
    }

    // spinner: an octagonal cylinder with a cone in front, drawn under the same yaw as the blades.
    private static void drawSpinner() {
        final int sides = 8;
        final float r = 0.11f;
        // The cylinder runs from z 0 to 0.08 and the cone tip sits at z -0.20, pointing toward
        // negative z like the 0.52 step in placement.
        final float cyl = 0.08f;
        final float cone = 0.20f;

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);
        for (int i = 0; i < sides; i++) {
            // Each side covers an eighth of a turn; side 0 spans 0 to 45 degrees.
            double a0 = (Math.PI * 2 * i) / sides;
            double a1 = (Math.PI * 2 * (i + 1)) / sides;
            float x0 = (float) Math.cos(a0) * r;
            float y0 = (float) Math.sin(a0) * r;
            float x1 = (float) Math.cos(a1) * r;
            float y1 = (float) Math.sin(a1) * r;
            // U runs 0 to 1 around the eight sides, 0.125 per side.
            float u0 = i / (float) sides;
            float u1 = (i + 1) / (float) sides;
            // The shade ranges from 0.5 to 1.0: side 0 gives 0.75 + 0.25 * cos(0.6) = 0.956 and
            // side 4, at pi + 0.6, gives 0.544.
            float shade = 0.75f + 0.25f * (float) Math.cos(a0 + 0.6); // directional shading

            // cylinder side
            buffer.func_181662_b(x0, y0, cyl).func_187315_a(u0, 1f).func_181666_a(shade, shade, shade, 1f).func_181675_d();
            buffer.func_181662_b(x1, y1, cyl).func_187315_a(u1, 1f).func_181666_a(shade, shade, shade, 1f).func_181675_d();
            buffer.func_181662_b(x1, y1, 0f).func_187315_a(u1, 0.5f).func_181666_a(shade, shade, shade, 1f).func_181675_d();
            buffer.func_181662_b(x0, y0, 0f).func_187315_a(u0, 0.5f).func_181666_a(shade, shade, shade, 1f).func_181675_d();
            // cone facet narrowing to the tip
            buffer.func_181662_b(x0, y0, 0f).func_187315_a(u0, 0.5f).func_181666_a(shade, shade, shade, 1f).func_181675_d();
            buffer.func_181662_b(x1, y1, 0f).func_187315_a(u1, 0.5f).func_181666_a(shade, shade, shade, 1f).func_181675_d();
            buffer.func_181662_b(0f, 0f, -cone).func_187315_a(u1, 0f).func_181666_a(shade, shade, shade, 1f).func_181675_d();
            buffer.func_181662_b(0f, 0f, -cone).func_187315_a(u0, 0f).func_181666_a(shade, shade, shade, 1f).func_181675_d();
        }
        tessellator.func_78381_a();
    }
}
