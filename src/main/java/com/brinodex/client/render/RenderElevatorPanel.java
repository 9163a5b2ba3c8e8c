/*
 * Draws the live face of an elevator panel block. After checking the block state, func_192841_a
 * rotates block space to the panel's facing and hands off to renderContents, which reads the
 * controller's floor mask, queue mask, current floor and velocity. Every dot and the motion arrow
 * go into one untextured triangle batch that is drawn once; texturing is then re-enabled for the
 * two text readouts drawn through drawNumber. Positions are given in model pixels of a
 * south-facing frame and converted by modelX/modelY, so the same numbers work on every facing once
 * the yaw rotation is applied.
 */
package com.brinodex.client.render;

import com.brinodex.elevator.BlockElevatorPanel;
import com.brinodex.elevator.TileEntityElevatorController;
import com.brinodex.elevator.TileEntityElevatorPanel;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.EnumFacing;

import org.lwjgl.opengl.GL11;

/**
 * Elevator panel renderer. While the controller has the panel lit it draws
 * a grid of floor state dots (colour + brightness carry state), a direction
 * arrow while the cabin moves, and the two number readouts painted over the
 * model's own (blank) windows.
 */
public class RenderElevatorPanel extends TileEntitySpecialRenderer<TileEntityElevatorPanel> {
    private static final double PX = 1.0 / 16.0;
    /**
     * Depth in block units at which the dots, arrow and text are placed.
     */
    private static final double FRONT_Z = 0.77825; // outer skin plane
    // Model windows (model px, facing-south frame).
    private static final double WINDOW_V = 2.75;
    private static final double WINDOW_THIS_U = 5.3;
    private static final double WINDOW_CABIN_U = 10.2;
    private static final double ARROW_U = 12.2;

    /**
     * Both axes are flipped from the 16 px model edge: u = 5.3 gives (16 - 5.3) / 16 = 0.66875
     * blocks, so a larger u lies closer to x = 0.
     */
    private static double modelX(double u) { return (16.0 - u) * PX; }
    private static double modelY(double v) { return (16.0 - v) * PX; }

    @Override
    public void func_192841_a(TileEntityElevatorPanel te, double x, double y, double z,
            float partialTicks, int destroyStage, float alpha) {
        if (te == null || te.func_145831_w() == null) return;
        IBlockState state = te.func_145831_w().func_180495_p(te.func_174877_v());
        // FACING is read only from a BlockElevatorPanel state, so any other block at this position
        // draws nothing.
        if (!(state.func_177230_c() instanceof BlockElevatorPanel)) return;
        // Rotate to the panel's facing so the panel-model u axis (south frame)
        // maps the same way on every side.
        EnumFacing facing = state.func_177229_b(BlockElevatorPanel.FACING);
        // NORTH and any other value get 0; the yaw is applied negated below.
        float modelYaw = facing == EnumFacing.EAST ? 90
                : facing == EnumFacing.SOUTH ? 180
                : (facing == EnumFacing.WEST ? 270 : 0);
        GlStateManager.func_179094_E();
        // Translating to the block centre, rotating and translating back turns the panel about its
        // own centre rather than about the block corner.
        GlStateManager.func_179137_b(x + 0.5, y + 0.5, z + 0.5);
        GlStateManager.func_179114_b(-modelYaw, 0, 1, 0);
        GlStateManager.func_179137_b(-0.5, -0.5, -0.5);
        renderContents(te.getController(), te.getFloorNumber(), FRONT_Z);
        GlStateManager.func_179121_F();
    }

    private void renderContents(TileEntityElevatorController controller, int own, double frontZ) {
        // This return comes before any GL state change, so an unlit or unlinked panel leaves
        // nothing to restore.
        if (controller == null || !controller.isPanelLit()) return; // unlit → blank display
        int floorMask = controller != null ? controller.getFloorMask() : 0;
        int queueMask = controller != null ? controller.getQueueMask() : 0;
        int current = controller != null ? controller.getCurrentFloor() : 0;
        double velocity = controller != null ? controller.getVelocity() : 0;

        // Texturing, lighting and face culling are turned off and alpha blending on, so the
        // triangles show their own colours at their alpha from either side.
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f(); // full-bright, independent of world lighting
        GlStateManager.func_179129_p();
        GlStateManager.func_179147_l();
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // Lightmap coordinates 240/240 give the maximum light level, so the dots glow even in the
        // dark.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240f, 240f);
        GlStateManager.func_179131_c(1, 1, 1, 1);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder b = tessellator.func_178180_c();
        // The batch started here collects every dot and the arrow; nothing is drawn until the
        // tessellator call after the arrow.
        b.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);

        // Dot grid: floor n sits at column (n-1)%4, row (n-1)/4.
        for (int n = 1; n <= TileEntityElevatorController.MAX_FLOORS; n++) {
            // Floor n uses bit n - 1, so floor 1 is bit 0 and floor 5 is bit 4 (mask value 16).
            boolean exists = (floorMask & (1 << (n - 1))) != 0;
            boolean queued = (queueMask & (1 << (n - 1))) != 0;
            boolean here = current == n;
            boolean mine = own == n;
            float r, g, bl, a;
            // The first match wins: the cabin's floor is green, then a queued floor amber, then
            // this panel's own floor blue, then any other existing floor faint white; a floor
            // matching none of these is skipped.
            if (here) { r = 0.2f; g = 1f; bl = 0.3f; a = 0.7f; }
            else if (queued) { r = 1f; g = 0.7f; bl = 0.1f; a = 0.7f; }
            else if (mine) { r = 0.2f; g = 0.8f; bl = 1f; a = 0.55f; }
            else if (exists) { r = 0.95f; g = 0.97f; bl = 1f; a = 0.2f; }
            else continue;
            int row = (n - 1) / 4;
            int col = (n - 1) % 4;
            // Example: floor 6 has row 1, col 1, giving u = 3 + 1.5 * 2.5 = 6.75 and v = 5 + 1.5 *
            // 2.5 = 8.75 model px; neighbouring centres are 2.5 px apart.
            double u = 3.0 + (col + 0.5) * 2.5;
            double v = 5.0 + (row + 0.5) * 2.5;
            // The radius is 1.02 px, so the 2.04 px dots leave 0.46 px between neighbours.
            disc(b, modelX(u), modelY(v), 2.04 * PX * 0.5, frontZ, r, g, bl, a);
        }

        // Direction arrow when moving.
        if (Math.abs(velocity) > 0.004) {
            boolean up = velocity > 0;
            double cx = modelX(ARROW_U), cy = modelY(WINDOW_V);
            double s = 1.1 * PX * 0.5;
            // With s = 1.1 px / 2 = 0.034375 blocks, an upward arrow has its tip s above the
            // window line and its base 0.8 s below it; a downward arrow mirrors this.
            double tipY = up ? cy + s : cy - s;
            double baseY = up ? cy - s * 0.8 : cy + s * 0.8;
            b.func_181662_b(cx, tipY, frontZ).func_181666_a(1f, 0.72f, 0.12f, 1f).func_181675_d();
            b.func_181662_b(cx + s, baseY, frontZ).func_181666_a(1f, 0.72f, 0.12f, 1f).func_181675_d();
            b.func_181662_b(cx - s, baseY, frontZ).func_181666_a(1f, 0.72f, 0.12f, 1f).func_181675_d();
        }
        tessellator.func_78381_a();

        // Numbers over the (blank) windows.
        GlStateManager.func_179098_w();
        FontRenderer font = Minecraft.func_71410_x().field_71466_p;
        if (font != null) {
            // A negative floor number shows C and zero shows --.
            drawNumber(font, own < 0 ? "C" : (own == 0 ? "--" : String.valueOf(own)),
                    WINDOW_THIS_U, 0x40D0FF, frontZ);
            boolean overload = controller != null && controller.isOverload();
            boolean emergency = controller.isEmergencyOpen();
            // OB appears only while the controller reports blocked and current is 0.
            boolean obstacle = controller.isBlocked() && current == 0;
            // Fault codes override the floor number in the order EO, OL, OB, and any of them turns
            // the readout red instead of green.
            String cabin = emergency ? "EO" : overload ? "OL"
                    : obstacle ? "OB" : (current != 0 ? String.valueOf(current) : "--");
            drawNumber(font, cabin, WINDOW_CABIN_U,
                    emergency || overload || obstacle ? 0xFF4040 : 0x40FF60, frontZ);
        }

        // Restores the colour, culling, blending and lighting changed above; texturing was already
        // re-enabled for the text.
        GlStateManager.func_179131_c(1, 1, 1, 1);
        GlStateManager.func_179089_o();
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
    }

    private void drawNumber(FontRenderer font, String text, double u, int color, double frontZ) {
        GlStateManager.func_179094_E();
        // The 0.0015 offset from the dot plane gives the text its own depth.
        GlStateManager.func_179137_b(modelX(u), modelY(WINDOW_V), frontZ - 0.0015);
        float scale = 1f / 64f;
        // Negative x and y scale turns the font's downward y axis upward and makes text run toward
        // increasing u, matching modelX; at 1/64, eight font units span 0.125 blocks, which is 2
        // model px.
        GlStateManager.func_179152_a(-scale, -scale, scale);
        int width = font.func_78256_a(text);
        // -width/2 centres the string on u, and -4 shifts it by four font units so it sits across
        // the window line.
        font.func_78276_b(text, -width / 2, -4, color);
        GlStateManager.func_179121_F();
    }

    private static void disc(BufferBuilder b, double cx, double cy, double radius,
            double z, float r, float g, float bl, float a) {
        // Each disc is a fan of 14 triangles (42 vertices), all sharing the centre vertex.
        int segments = 14;
        for (int i = 0; i < segments; i++) {
            double a0 = 2 * Math.PI * i / segments;
            double a1 = 2 * Math.PI * (i + 1) / segments;
            b.func_181662_b(cx, cy, z).func_181666_a(r, g, bl, a).func_181675_d();
            b.func_181662_b(cx + Math.cos(a0) * radius, cy + Math.sin(a0) * radius, z).func_181666_a(r, g, bl, a).func_181675_d();
            b.func_181662_b(cx + Math.cos(a1) * radius, cy + Math.sin(a1) * radius, z).func_181666_a(r, g, bl, a).func_181675_d();
        }
    }
}
