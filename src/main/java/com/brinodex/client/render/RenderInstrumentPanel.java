package com.brinodex.client.render;

import com.brinodex.power.BlockInstrumentPanel;
import com.brinodex.power.TileEntityInstrumentPanel;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.EnumFacing;

import org.lwjgl.opengl.GL11;

/**
 * Needle gauges drawn on the panel face: one red needle for volts and one for
 * amps, each with a drop shadow and a pivot cap, driven by the tile entity's
 * interpolated voltage and current fractions.
 *
 * Geometry is in block-local coordinates; the renderer rotates it about the
 * block centre to match the block facing.
 */
public class RenderInstrumentPanel extends TileEntitySpecialRenderer<TileEntityInstrumentPanel> {

    private static final double PX = 0.0625;             // one model pixel
    private static final double FRONT_Z = 0.7465;         // just in front of the panel face

    private static final double ARC_DEGREES = 60.0;       // needle swing each side of vertical
    private static final double NEEDLE_LENGTH = 0.153125; // pivot to tip, ~2.45 px
    private static final double NEEDLE_HALF_WIDTH = PX * 0.17;
    private static final double TAIL_LENGTH = PX * 0.55;  // counterweight behind the pivot

    // Needle pivot x positions of the volt and amp gauges.
    private static final double VOLT_X = 0.73125;
    /**
     * Mirror of VOLT_X about the block centre: 1 - 0.73125.
     */
    private static final double AMP_X = 1 - VOLT_X;
    private static final double PIVOT_Y = PX * 7.4; // needle pivot height

    @Override
    public void func_192841_a(TileEntityInstrumentPanel te, double x, double y, double z, float partialTicks,
            int destroyStage, float alpha) {
        if (te == null || te.func_145831_w() == null) {
            return;
        }
        IBlockState state = te.func_145831_w().func_180495_p(te.func_174877_v());
        // The tile entity can be asked to render when its position holds another block, and
        // reading FACING from that block's state would throw.
        if (!(state.func_177230_c() instanceof BlockInstrumentPanel)) {
            return;
        }

        // Yaw the model about the block centre to match the facing.
        EnumFacing facing = state.func_177229_b(BlockInstrumentPanel.FACING);
        // Facings other than EAST, SOUTH and WEST, including UP and DOWN, keep the north-facing
        // layout.
        float modelYaw = facing == EnumFacing.EAST ? 90f
                : facing == EnumFacing.SOUTH ? 180f
                        : facing == EnumFacing.WEST ? 270f : 0f;

        // Light sampled at the block itself.
        int light = te.func_145831_w().func_175626_b(te.func_174877_v(), 0);

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x + 0.5, y + 0.5, z + 0.5);
        GlStateManager.func_179114_b(-modelYaw, 0f, 1f, 0f);
        GlStateManager.func_179137_b(-0.5, -0.5, -0.5);
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        // Culling is off so the triangles show whatever their winding ends up as after the yaw.
        GlStateManager.func_179129_p();
        // Alpha blending for the translucent needle shadows.
        GlStateManager.func_179147_l();
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // Combined light holds block light in the low 16 bits and sky light in the high bits.
        // Feeding both to the lightmap unit lets the untextured needles follow the block's
        // brightness.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, light & 0xFFFF, light >> 16);
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);

        drawGauge(VOLT_X, te.getVoltageFraction(partialTicks));
        drawGauge(AMP_X, te.getCurrentFraction(partialTicks));

        // Undo each state change in reverse before popping, so nothing set here leaks into later
        // renderers.
        GlStateManager.func_179089_o();
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179121_F();
    }

    private static void drawGauge(double pivotX, double fraction) {
        // Maps fraction 0..1 onto -60°..+60° from vertical, so 0.5 stands upright and 0.25 gives
        // -30°. Nothing clamps it, so values outside 0..1 swing past the arc.
        double angle = Math.toRadians(-ARC_DEGREES + 2 * ARC_DEGREES * fraction);
        final double dirX = -Math.sin(angle);
        final double dirY = Math.cos(angle);
        // Perpendicular to the needle direction in the dial plane.
        final double perpX = -dirY;
        final double perpY = dirX;

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        // Drop shadow slightly below and to the side, just behind the needle.
        double sx = -0.018;
        double sy = -0.014;
        buffer.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);
        // Smaller z is nearer the viewer here. Shadow 0.748, needle 0.7465, cap 0.7459 and
        // highlight 0.7453 each step forward, and this draw order keeps each layer over the one
        // behind it.
        needle(buffer, pivotX + sx, PIVOT_Y + sy, dirX, dirY, perpX, perpY, 0.748, 0f, 0f, 0f, 0.32f);
        tessellator.func_78381_a();

        buffer.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);
        needle(buffer, pivotX, PIVOT_Y, dirX, dirY, perpX, perpY, FRONT_Z, 0.86f, 0.10f, 0.08f, 1f);
        tessellator.func_78381_a();

        // Polished pivot cap floating a hair in front of the dial.
        buffer.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);
        disc(buffer, pivotX, PIVOT_Y, 0.02625, FRONT_Z - 0.0006, 0.10f, 0.10f, 0.12f, 1f);
        // Small highlight nudged 0.003125 left and 0.00375 up from the pivot (0.46625 - PIVOT_Y),
        // drawn after the dark cap so it lands on top.
        disc(buffer, pivotX - 0.003125, 0.46625, 0.01, FRONT_Z - 0.0012, 0.55f, 0.57f, 0.62f, 1f);
        tessellator.func_78381_a();
    }

    private static void needle(BufferBuilder buffer, double px, double py, double dx, double dy,
            double nx, double ny, double z, float r, float g, float bl, float a) {
        double tipX = px + dx * NEEDLE_LENGTH;
        double tipY = py + dy * NEEDLE_LENGTH;
        double tailX = px - dx * TAIL_LENGTH;
        double tailY = py - dy * TAIL_LENGTH;
        double lx = px + nx * NEEDLE_HALF_WIDTH;
        double ly = py + ny * NEEDLE_HALF_WIDTH;
        double rx = px - nx * NEEDLE_HALF_WIDTH;
        double ry = py - ny * NEEDLE_HALF_WIDTH;

        // Main blade: one triangle from the pivot's sides to the tip.
        buffer.func_181662_b(tipX, tipY, z).func_181666_a(r, g, bl, a).func_181675_d();
        buffer.func_181662_b(lx, ly, z).func_181666_a(r, g, bl, a).func_181675_d();
        buffer.func_181662_b(rx, ry, z).func_181666_a(r, g, bl, a).func_181675_d();

        // Shaded counterweight tail behind the pivot.
        float k = 0.75f;
        buffer.func_181662_b(lx, ly, z).func_181666_a(r * k, g * k, bl * k, a).func_181675_d();
        buffer.func_181662_b(tailX + nx * NEEDLE_HALF_WIDTH * 1.6, tailY + ny * NEEDLE_HALF_WIDTH * 1.6, z)
                .func_181666_a(r * k, g * k, bl * k, a).func_181675_d();
        buffer.func_181662_b(tailX - nx * NEEDLE_HALF_WIDTH * 1.6, tailY - ny * NEEDLE_HALF_WIDTH * 1.6, z)
                .func_181666_a(r * k, g * k, bl * k, a).func_181675_d();
        buffer.func_181662_b(lx, ly, z).func_181666_a(r * k, g * k, bl * k, a).func_181675_d();
        buffer.func_181662_b(tailX - nx * NEEDLE_HALF_WIDTH * 1.6, tailY - ny * NEEDLE_HALF_WIDTH * 1.6, z)
                .func_181666_a(r * k, g * k, bl * k, a).func_181675_d();
        buffer.func_181662_b(rx, ry, z).func_181666_a(r * k, g * k, bl * k, a).func_181675_d();
    }

    private static void disc(BufferBuilder buffer, double cx, double cy, double radius, double z,
            float r, float g, float bl, float a) {
        // Separate triangles rather than a fan let several discs share one GL_TRIANGLES batch. 12
        // segments give 30° slices.
        final int segments = 12;
        for (int i = 0; i < segments; i++) {
            double a0 = 2 * Math.PI * i / segments;
            double a1 = 2 * Math.PI * (i + 1) / segments;
            buffer.func_181662_b(cx, cy, z).func_181666_a(r, g, bl, a).func_181675_d();
            buffer.func_181662_b(cx + Math.cos(a0) * radius, cy + Math.sin(a0) * radius, z)
                    .func_181666_a(r, g, bl, a).func_181675_d();
            buffer.func_181662_b(cx + Math.cos(a1) * radius, cy + Math.sin(a1) * radius, z)
                    .func_181666_a(r, g, bl, a).func_181675_d();
        }
    }
}
