/*
 * Draws a spinning rotor square on steam turbine blocks, turned to match the block's facing. The
 * rotor angle is kept between frames in the tile entity's lastRenderTime and rotorAngle fields, so
 * each frame only adds the turn since the previous one. The render method skips idle turbines. It
 * turns output voltage and rotor speed percent into degrees per tick, and adds a sine wobble to
 * the drawn angle while the turbine reports instability ticks.
 */
package com.brinodex.client.render;

import com.brinodex.power.BlockSteamTurbine;
import com.brinodex.power.TileEntitySteamTurbine;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class RenderSteamTurbine extends TileEntitySpecialRenderer<TileEntitySteamTurbine> {
    private static final ResourceLocation ROTOR_TEXTURE = new ResourceLocation("eln3", "textures/blocks/steam_turbine_rotor.png");

    @Override
    public void func_192841_a(TileEntitySteamTurbine te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
        // These early returns come before any of the func_179094_E calls, so no unbalanced state
        // is left behind.
        if (te == null || te.func_145831_w() == null) {
            return;
        }

        IBlockState state = te.func_145831_w().func_180495_p(te.func_174877_v());
        if (!(state.func_177230_c() instanceof BlockSteamTurbine)) {
            return;
        }

        // A percentage becomes a ratio: 50 gives 0.5.
        float speedRatio = te.getRotorSpeedPercent() / 100.0F;
        // All three conditions must hold to skip drawing. A turbine at 80 degrees with a stopped
        // rotor is still drawn. A skip also leaves lastRenderTime unchanged, so on resume the gap
        // is usually 20 ticks or more and adds no turn.
        if (speedRatio <= 0.01F && te.getOutputVoltage() <= 0 && te.getInternalTemperature() < 60.0D) {
            return;
        }

        EnumFacing facing = state.func_177229_b(BlockSteamTurbine.FACING);
        float yaw = getYawForFacing(facing);
        double time = te.func_145831_w().func_82737_E() + partialTicks;
        // With output voltage the rotor turns 8 plus up to 36 degrees per tick, so 50% speed gives
        // 8 + 18 = 26. Without voltage it turns a fixed 5 degrees per tick whatever the speed.
        float rotorSpeed = te.getOutputVoltage() > 0 ? 8.0F + speedRatio * 36.0F : 5.0F;
        // The angle advances by the speed over the ticks since the last frame, so a change of
        // speed changes the spin rate without moving the rotor. The first frame and gaps of 20
        // ticks or more add nothing.
        double dt = te.lastRenderTime < 0.0D ? 0.0D : time - te.lastRenderTime;
        te.lastRenderTime = time;
        if (dt > 0.0D && dt < 20.0D) {
            // With a positive speed the modulo keeps the stored angle in [0, 360).
            te.rotorAngle = (te.rotorAngle + rotorSpeed * (float) dt) % 360.0F;
        }
        float rotation = te.rotorAngle;
        // The wobble swings up to 16 degrees either way and repeats about every 8.4 ticks (2π /
        // 0.75). It goes only into the local rotation, so rotorAngle keeps its steady value.
        if (te.getInstabilityTicks() > 0) {
            rotation += (float) Math.sin(time * 0.75D) * 16.0F;
        }

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x + 0.5D, y + 0.5D, z + 0.5D);
        GlStateManager.func_179114_b(yaw, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179137_b(-0.5D, -0.5D, -0.5D);

        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        GlStateManager.func_179129_p();
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        func_147499_a(ROTOR_TEXTURE);

        // Nested inside the outer func_179094_E; the two func_179121_F calls below close these in
        // reverse order.
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(0.5F, 0.5F, 0.125F);
        GlStateManager.func_179114_b(rotation, 0.0F, 0.0F, 1.0F);
        // A half size of 0.3 gives a 0.6-block square.
        drawRotorQuad(0.3F);
        GlStateManager.func_179121_F();

        GlStateManager.func_179089_o();
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179121_F();
    }

    /**
     * EAST maps to 90, SOUTH to 180 and WEST to 270. NORTH and any vertical facing fall through to
     * 0.
     */
    private static float getYawForFacing(EnumFacing facing) {
        if (facing == EnumFacing.EAST) {
            return 90.0F;
        }
        if (facing == EnumFacing.SOUTH) {
            return 180.0F;
        }
        if (facing == EnumFacing.WEST) {
            return 270.0F;
        }
        return 0.0F;
    }

    /**
     * Draws a square centred on the origin in the z = 0 plane, with the full texture spread over
     * it. The v coordinate is 1 on the bottom edge, so the image is not flipped.
     */
    private static void drawRotorQuad(float halfSize) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        float z = 0.0F;

        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
        buffer.func_181662_b(-halfSize, -halfSize, z).func_187315_a(0.0D, 1.0D).func_181675_d();
        buffer.func_181662_b(halfSize, -halfSize, z).func_187315_a(1.0D, 1.0D).func_181675_d();
        buffer.func_181662_b(halfSize, halfSize, z).func_187315_a(1.0D, 0.0D).func_181675_d();
        buffer.func_181662_b(-halfSize, halfSize, z).func_187315_a(0.0D, 0.0D).func_181675_d();
        tessellator.func_78381_a();

        // The same four corners are listed in reverse order, which gives the opposite winding, so
        // one face of the square points each way along z.
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
        buffer.func_181662_b(-halfSize, halfSize, z).func_187315_a(0.0D, 0.0D).func_181675_d();
        buffer.func_181662_b(halfSize, halfSize, z).func_187315_a(1.0D, 0.0D).func_181675_d();
        buffer.func_181662_b(halfSize, -halfSize, z).func_187315_a(1.0D, 1.0D).func_181675_d();
        buffer.func_181662_b(-halfSize, -halfSize, z).func_187315_a(0.0D, 1.0D).func_181675_d();
        tessellator.func_78381_a();
    }
}
