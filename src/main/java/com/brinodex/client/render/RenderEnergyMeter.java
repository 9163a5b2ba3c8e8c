/*
 * Draws the top-face display of an energy meter: a textured background, two eight-digit rolling
 * counters for energy and active hours, and a textured box that turns about the x axis as energy
 * accumulates. func_192841_a orients block space from MountSupport's Orientation, sets up unlit,
 * blended, two-sided drawing, and passes clamped interpolated readings to renderDisplayPanel,
 * which calls the row and wheel helpers in turn. Each layer sits a little higher above PANEL_Y
 * than the one before it (colour backing +0.0006, digits +0.0008, wheel +0.0012), so the layers
 * keep separate depths. Row and wheel regions are fractions of the 64 px display texture, mapped
 * onto the 12/16-wide panel square.
 */
package com.brinodex.client.render;

import com.brinodex.mount.MountSupport;
import com.brinodex.mount.Orientation;
import com.brinodex.power.BlockEnergyMeter;
import com.brinodex.power.TileEntityEnergyMeter;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Energy meter display renderer.
 * Two counter rows (energy and active hours) with 8 digits each plus a rotating wheel.
 */
public class RenderEnergyMeter extends TileEntitySpecialRenderer<TileEntityEnergyMeter> {
    private static final ResourceLocation DISPLAY_TEXTURE =
        new ResourceLocation("eln3", "textures/blocks/energy_meter_display.png");
    private static final ResourceLocation DIGITS_TEXTURE =
        new ResourceLocation("eln3", "textures/blocks/energy_meter_digits.png");
    private static final ResourceLocation WHEEL_TEXTURE =
        new ResourceLocation("eln3", "textures/blocks/energy_meter_wheel.png");

    /**
     * Digits per row: six integer places and two decimal places of a value counted in hundredths.
     */
    private static final int DIGIT_COUNT = 8;
    /**
     * The panel square runs from 2/16 to 14/16 on both x and z.
     */
    private static final float PANEL_X0 = 2f / 16f;
    private static final float PANEL_X1 = 14f / 16f;
    private static final float PANEL_Z0 = 2f / 16f;
    private static final float PANEL_Z1 = 14f / 16f;
    /**
     * Height of the display plane that every layer is offset from.
     */
    private static final float PANEL_Y = 6.032f / 16f;
    /**
     * Texture size in pixels, used to turn the pixel regions below into 0–1 fractions.
     */
    private static final float TEX = 64f;

    // Panel-relative (u, v) regions, in texture pixels over TEX.
    private static final float ENERGY_DIGITS_U0 = 4f / TEX;
    private static final float ENERGY_DIGITS_U1 = 42f / TEX;
    private static final float ENERGY_ROW_V0 = 8f / TEX;
    private static final float ENERGY_ROW_V1 = 18f / TEX;

    private static final float TIME_DIGITS_U0 = 4f / TEX;
    private static final float TIME_DIGITS_U1 = 42f / TEX;
    private static final float TIME_ROW_V0 = 24f / TEX;
    private static final float TIME_ROW_V1 = 34f / TEX;

    private static final float ROLLER_U0 = 12f / TEX;
    private static final float ROLLER_U1 = 52f / TEX;
    private static final float ROLLER_V0 = 44f / TEX;
    private static final float ROLLER_V1 = 52f / TEX;

    private static final float DOT_SIZE_U = 2f / TEX;
    private static final float DOT_SIZE_V = 2f / TEX;

    /**
     * The wheel makes one full turn per 0.01 MJ.
     */
    private static final double MJ_PER_WHEEL_REV = 0.01;
    /**
     * The digit texture is split vertically into 11 tiles, each 1/11 of v.
     */
    private static final float DIGIT_TILE_V = 1f / 11f;

    @Override
    public void func_192841_a(TileEntityEnergyMeter te, double x, double y, double z,
                               float partialTicks, int destroyStage, float alpha) {
        if (te == null || te.func_145831_w() == null) return;

        IBlockState state = te.func_145831_w().func_180495_p(te.func_174877_v());
        if (!(state.func_177230_c() instanceof BlockEnergyMeter)) return;

        EnumFacing facing = state.func_177229_b(BlockEnergyMeter.FACING);
        Orientation orientation = MountSupport.getOrientation(te.func_145831_w(), te.func_174877_v(), facing);

        // Negative interpolated readings are clamped to 0, so the counters never show a value
        // below zero.
        double energyMJ = Math.max(0.0, te.getInterpolatedEnergyMJ(partialTicks));
        double timeH    = Math.max(0.0, te.getInterpolatedActiveHours(partialTicks));

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x + 0.5, y + 0.5, z + 0.5);
        // Floor mounts turn only about y, by the front facing; other mounts apply yRot and then
        // xRot, both negated, about the block centre.
        if (orientation.isFloor()) {
            GlStateManager.func_179114_b(getYawForFacing(orientation.front), 0f, 1f, 0f);
        } else {
            GlStateManager.func_179114_b(-orientation.yRot, 0f, 1f, 0f);
            GlStateManager.func_179114_b(-orientation.xRot, 1f, 0f, 0f);
        }
        GlStateManager.func_179137_b(-0.5, -0.5, -0.5);

        // Unlit, blended, double-sided drawing.
        GlStateManager.func_179140_f();   // disable lighting
        GlStateManager.func_179147_l();
        GlStateManager.func_179129_p();
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);

        renderDisplayPanel(energyMJ, timeH, te.getFlowDirection());

        // Restores culling, blending and lighting; the colour stays white as set before drawing.
        GlStateManager.func_179089_o();
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();   // restore lighting

        GlStateManager.func_179121_F();
    }

    /**
     * Convert EnumFacing direction to Y-axis rotation angle.
     */
    private static float getYawForFacing(EnumFacing facing) {
        // NORTH and every other value get 0, the same mapping the elevator panel uses.
        if (facing == EnumFacing.EAST) return 90f;
        if (facing == EnumFacing.SOUTH) return 180f;
        if (facing == EnumFacing.WEST) return 270f;
        return 0f;
    }

    /**
     * Render the complete display panel with both counter rows and wheel.
     */
    private void renderDisplayPanel(double energyMJ, double timeH, int flowDirection) {
        GlStateManager.func_179094_E();

        // Background
        func_147499_a(DISPLAY_TEXTURE);
        // The background covers the whole panel square with the full texture.
        drawQuadXZ(PANEL_X0, PANEL_Y, PANEL_Z0, PANEL_X1, PANEL_Z1, 0f, 1f, 0f, 1f);

        // Values are scaled to hundredths and wrapped at 10^8, so a counter rolls over past
        // 999999.99; for example, 1234.567 MJ becomes 123456.7.
        double energyCenti = (energyMJ * 100.0) % 1_0000_0000.0;
        double timeCenti = (timeH * 100.0) % 1_0000_0000.0;

        // Energy counter (top row): 8 digits (6 integer + 2 decimal)
        renderCounterRow(energyCenti, ENERGY_DIGITS_U0, ENERGY_DIGITS_U1, ENERGY_ROW_V0, ENERGY_ROW_V1);

        // Time counter (bottom row)
        renderCounterRow(timeCenti, TIME_DIGITS_U0, TIME_DIGITS_U1, TIME_ROW_V0, TIME_ROW_V1);

        // Wheel
        renderWheel3d(energyMJ, flowDirection);

        GlStateManager.func_179121_F();
    }

    /**
     * Render a row of 8 digits with decimal point.
     * u0, u1: horizontal extent of the row
     * v0, v1: vertical extent of the row
     */
    private void renderCounterRow(double valueCenti, float u0, float u1, float v0, float v1) {
        float totalU = u1 - u0;
        float digitSlotU = totalU / DIGIT_COUNT;
        // Each slot gives 8% of its width to a gap: with a 38/64 row width, a slot is about 0.0742
        // of the panel and the gap about 0.0059.
        float gapU = digitSlotU * 0.08f;
        float digitU = digitSlotU - gapU;

        // Dark backing behind last 2 digits (fractional part).
        float fracU0 = u0 + 6f * digitSlotU;
        float fracU1 = u1;
        drawColorQuadOnPanel(fracU0, v0, fracU1, v1, 0.08f, 0.08f, 0.08f, 0.90f);

        // Opaque decimal point
        float dotCenterU = fracU0 - gapU * 0.55f;
        float dotCenterV = (v0 + v1) / 2f;
        float dotHalf = DOT_SIZE_U * 0.5f;
        drawColorQuadOnPanel(dotCenterU - dotHalf, dotCenterV - dotHalf,
                dotCenterU + dotHalf, dotCenterV + dotHalf,
                0.08f, 0.08f, 0.08f, 1.0f);

        // Digit stack
        func_147499_a(DIGITS_TEXTURE);
        double value = valueCenti;

        // Clamp negatives to zero
        if (value < 0) value = 0;

        // Map the row's panel region into block space
        float panelW = PANEL_X1 - PANEL_X0;
        float panelD = PANEL_Z1 - PANEL_Z0;
        // Row v fractions map onto the panel's z depth: v = 8/64 gives 0.125 + 0.125 * 0.75 =
        // 0.21875.
        float z0 = PANEL_Z0 + v0 * panelD;
        float z1 = PANEL_Z0 + v1 * panelD;

        for (int i = 0; i < DIGIT_COUNT; i++) {
            // i = 0 draws the highest place at the left end of the row.
            int place = DIGIT_COUNT - 1 - i; // 7..0 (MSB to LSB)
            double divisor = Math.pow(10.0, place);
            double scaled = value / divisor;

            // Example with 123456.7: place 0 gives scaled 123456.7, digit 6, frac 0.7; place 1
            // gives 12345.67, digit 5, frac 0.67. Every place therefore rolls by its own fraction,
            // not only the last one.
            int digit = (int) Math.floor(scaled) % 10;
            double frac = scaled - Math.floor(scaled);

            if (digit < 0) {
                digit = 0;
                frac = 0.0;
            }

            // The texture window starts at (digit + frac) / 11 and spans one tile; digit 9 with
            // frac 0.5 spans 9.5/11 to 10.5/11, reaching into the eleventh tile.
            float tv0 = (float) ((digit + frac) * DIGIT_TILE_V);
            float tv1 = tv0 + DIGIT_TILE_V;

            float du0 = u0 + i * digitSlotU;
            float du1 = du0 + digitU;

            // Maps the slot's u range onto block x, the same way the rows map v onto z.
            float x0 = PANEL_X0 + du0 * panelW;
            float x1 = PANEL_X0 + du1 * panelW;

            GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
            drawQuadXZ(x0, PANEL_Y + 0.0008f, z0, x1, z1, 0f, 1f, tv0, tv1);
        }

        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
    }

    /**
     * Render the rotating wheel inside the panel.
     */
    private void renderWheel3d(double energyMJ, int flowDirection) {
        func_147499_a(WHEEL_TEXTURE);

        // Calculate rotation phase
        double phase = (energyMJ / MJ_PER_WHEEL_REV) % 1.0;
        // Java's % keeps the sign of the dividend, so this keeps phase in [0, 1) for negative
        // input.
        if (phase < 0.0) phase += 1.0;
        float angle = (float) (phase * 360.0);

        // Reverse rotation for reverse flow
        if (flowDirection < 0) {
            // A negative flow direction mirrors the angle; zero or positive leaves it unchanged.
            angle = -angle;
        }

        // Wheel placed in region v=[44..52] of the panel
        float panelW = PANEL_X1 - PANEL_X0;
        float panelD = PANEL_Z1 - PANEL_Z0;
        float x0 = PANEL_X0 + ROLLER_U0 * panelW;
        float x1 = PANEL_X0 + ROLLER_U1 * panelW;
        float z0 = PANEL_Z0 + ROLLER_V0 * panelD;
        float z1 = PANEL_Z0 + ROLLER_V1 * panelD;
        float y0 = PANEL_Y + 0.0012f;

        // The box is 55% as tall as it is deep: a depth of (8/64) * 0.75 = 0.09375 gives a height
        // of about 0.0516.
        float height = (z1 - z0) * 0.55f;
        float y1 = y0 + height;

        float cx = (x0 + x1) / 2f;
        float cy = (y0 + y1) / 2f;
        float cz = (z0 + z1) / 2f;

        GlStateManager.func_179094_E();
        // Translating to the box centre, rotating about x and translating back spins the box about
        // its own centre.
        GlStateManager.func_179109_b(cx, cy, cz);
        // Rotation around X-axis
        GlStateManager.func_179114_b(angle, 1f, 0f, 0f);
        GlStateManager.func_179109_b(-cx, -cy, -cz);

        // Draw as 3D box
        drawBox(x0, y0, z0, x1, y1, z1);

        GlStateManager.func_179121_F();
    }

    /**
     * Draw a textured box between the two given corners.
     */
    private static void drawBox(float x0, float y0, float z0, float x1, float y1, float z1) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        // Each of the six faces gets the full 0–1 texture; culling is off in the caller, so face
        // winding does not hide any side.
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);

        // Front  (-Z)
        buffer.func_181662_b(x0, y0, z0).func_187315_a(0, 1).func_181675_d();
        buffer.func_181662_b(x1, y0, z0).func_187315_a(1, 1).func_181675_d();
        buffer.func_181662_b(x1, y1, z0).func_187315_a(1, 0).func_181675_d();
        buffer.func_181662_b(x0, y1, z0).func_187315_a(0, 0).func_181675_d();

        // Back   (+Z)
        buffer.func_181662_b(x0, y0, z1).func_187315_a(1, 1).func_181675_d();
        buffer.func_181662_b(x0, y1, z1).func_187315_a(1, 0).func_181675_d();
        buffer.func_181662_b(x1, y1, z1).func_187315_a(0, 0).func_181675_d();
        buffer.func_181662_b(x1, y0, z1).func_187315_a(0, 1).func_181675_d();

        // Left   (-X)
        buffer.func_181662_b(x0, y0, z0).func_187315_a(1, 1).func_181675_d();
        buffer.func_181662_b(x0, y1, z0).func_187315_a(1, 0).func_181675_d();
        buffer.func_181662_b(x0, y1, z1).func_187315_a(0, 0).func_181675_d();
        buffer.func_181662_b(x0, y0, z1).func_187315_a(0, 1).func_181675_d();

        // Right  (+X)
        buffer.func_181662_b(x1, y0, z0).func_187315_a(0, 1).func_181675_d();
        buffer.func_181662_b(x1, y0, z1).func_187315_a(1, 1).func_181675_d();
        buffer.func_181662_b(x1, y1, z1).func_187315_a(1, 0).func_181675_d();
        buffer.func_181662_b(x1, y1, z0).func_187315_a(0, 0).func_181675_d();

        // Top    (+Y)
        buffer.func_181662_b(x0, y1, z0).func_187315_a(0, 1).func_181675_d();
        buffer.func_181662_b(x1, y1, z0).func_187315_a(1, 1).func_181675_d();
        buffer.func_181662_b(x1, y1, z1).func_187315_a(1, 0).func_181675_d();
        buffer.func_181662_b(x0, y1, z1).func_187315_a(0, 0).func_181675_d();

        // Bottom (-Y)
        buffer.func_181662_b(x0, y0, z0).func_187315_a(0, 0).func_181675_d();
        buffer.func_181662_b(x0, y0, z1).func_187315_a(0, 1).func_181675_d();
        buffer.func_181662_b(x1, y0, z1).func_187315_a(1, 1).func_181675_d();
        buffer.func_181662_b(x1, y0, z0).func_187315_a(1, 0).func_181675_d();

        tessellator.func_78381_a();
    }

    /**
     * Draw a colored quad on the panel (without texture).
     */
    private void drawColorQuadOnPanel(float u0, float v0, float u1, float v1,
                                      float r, float g, float b, float a) {
        float panelW = PANEL_X1 - PANEL_X0;
        float panelD = PANEL_Z1 - PANEL_Z0;
        float x0 = PANEL_X0 + u0 * panelW;
        float x1 = PANEL_X0 + u1 * panelW;
        float z0 = PANEL_Z0 + v0 * panelD;
        float z1 = PANEL_Z0 + v1 * panelD;

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        // Texturing is off only for this quad and is turned back on afterwards, so textured draws
        // that follow still use the texture the caller bound.
        GlStateManager.func_179090_x();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        // Raised 0.0006 above the panel: above the background, below the digits.
        buffer.func_181662_b(x0, PANEL_Y + 0.0006f, z1).func_181666_a(r, g, b, a).func_181675_d();
        buffer.func_181662_b(x1, PANEL_Y + 0.0006f, z1).func_181666_a(r, g, b, a).func_181675_d();
        buffer.func_181662_b(x1, PANEL_Y + 0.0006f, z0).func_181666_a(r, g, b, a).func_181675_d();
        buffer.func_181662_b(x0, PANEL_Y + 0.0006f, z0).func_181666_a(r, g, b, a).func_181675_d();
        tessellator.func_78381_a();
        GlStateManager.func_179098_w();
    }

    /**
     * Draw a quad in local XZ plane.
     */
    private static void drawQuadXZ(float x0, float y, float z0, float x1, float z1,
                                   float u0, float u1, float v0, float v1) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        // Position-plus-texture quad with the four corners in a fixed x0/x1, z0/z1 order; the
        // caller binds the texture and picks the v range.
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
        buffer.func_181662_b(x0, y, z0).func_187315_a(u0, v0).func_181675_d();
        buffer.func_181662_b(x1, y, z0).func_187315_a(u1, v0).func_181675_d();
        buffer.func_181662_b(x1, y, z1).func_187315_a(u1, v1).func_181675_d();
        buffer.func_181662_b(x0, y, z1).func_187315_a(u0, v1).func_181675_d();
        tessellator.func_78381_a();
    }
}
