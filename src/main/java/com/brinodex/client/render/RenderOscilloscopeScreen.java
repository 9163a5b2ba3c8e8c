/*
 * Draws an oscilloscope face on each oscilloscope block: a tinted screen, a grid, a scrolling
 * signal trace and a small panel showing the current and maximum values. Each render call samples
 * the tile's current signal into a ring buffer for that block position, at most once per world
 * tick, so the trace scrolls at tick rate whatever the frame rate. Buffers are kept in a map keyed
 * by packed block position. Once the map holds more than 256 buffers, those not rendered in the
 * last 400 ticks are dropped. Geometry is laid out in block units for a north-facing block and
 * rotated to the block's facing, with lighting, texturing and culling off and restored afterwards.
 */
package com.brinodex.client.render;

import com.brinodex.power.BlockOscilloscope;
import com.brinodex.power.TileEntityOscilloscope;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.EnumFacing;

import org.lwjgl.opengl.GL11;

public class RenderOscilloscopeScreen extends TileEntitySpecialRenderer<TileEntityOscilloscope> {

    /**
     * Screen bounds in block units, written as sixteenths of a block; SCREEN_Z sits just outside
     * the z = 0 face so the screen does not share a plane with it.
     */
    private static final float SCREEN_X0 = 2.1f / 16.0f;
    private static final float SCREEN_X1 = 13.85f / 16.0f;
    private static final float SCREEN_Y0 = 5.2f / 16.0f;
    private static final float SCREEN_Y1 = 10.85f / 16.0f;
    private static final float SCREEN_Z = -0.0012f;

    /**
     * Info panel bounds, which lie inside the screen's lower right corner (x 10.9 to 13.8 and y
     * 5.35 to 7.65, within x 2.1 to 13.85 and y 5.2 to 10.85).
     */
    private static final float INFO_X0 = 10.9f / 16.0f;
    private static final float INFO_X1 = 13.8f / 16.0f;
    private static final float INFO_Y0 = 5.35f / 16.0f;
    private static final float INFO_Y1 = 7.65f / 16.0f;
    private static final float INFO_TEXT_X = 11.1f / 16.0f;
    private static final float INFO_TEXT_Y = 7.42f / 16.0f;
    private static final float INFO_TEXT_SCALE = 0.0038f;

    /**
     * One sample is taken per tick, so the trace spans the last 60 ticks.
     */
    private static final int TRACE_SAMPLES = 60;

    // Ring buffer of the last samples shown for one oscilloscope.
    private static final class TraceBuffer {
        private final int[] values = new int[TRACE_SAMPLES];
        private int head = 0;
        /**
         * Long.MIN_VALUE never equals a real tick, so the first render always takes a sample;
         * lastRenderTick is what pruning reads.
         */
        private long lastTick = Long.MIN_VALUE;
        private long lastRenderTick = Long.MIN_VALUE;
    }

    private final Map<Long, TraceBuffer> tracesByPos = new HashMap<>();

    @Override
    public void func_192841_a(TileEntityOscilloscope te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
        if (te == null || te.func_145831_w() == null) {
            return;
        }

        IBlockState state = te.func_145831_w().func_180495_p(te.func_174877_v());
        if (!(state.func_177230_c() instanceof BlockOscilloscope)) {
            return;
        }

        TraceBuffer trace = getTraceBuffer(te);
        if (trace == null) {
            return;
        }

        // Sample at most once per world tick.
        long worldTick = te.func_145831_w().func_82737_E();
        // Updated on every frame, even without a new sample, so pruning only removes buffers of
        // blocks no longer being drawn.
        trace.lastRenderTick = worldTick;
        if (trace.lastTick != worldTick) {
            pushSample(trace, te.getCurrentSignal());
            trace.lastTick = worldTick;
        }

        // FACING is read from this state, which is why rendering stops above unless the block is
        // an oscilloscope.
        EnumFacing facing = state.func_177229_b(BlockOscilloscope.FACING);
        float yaw = getYawForFacing(facing);

        // Translate to the block centre, rotate about the vertical axis and translate back, so the
        // 0 to 1 coordinates below turn around the block's centre.
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x + 0.5d, y + 0.5d, z + 0.5d);
        GlStateManager.func_179114_b(yaw, 0.0f, 1.0f, 0.0f);
        GlStateManager.func_179137_b(-0.5d, -0.5d, -0.5d);

        GlStateManager.func_179140_f();
        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        // Culling is off so the quads show whichever way their vertices wind after rotation.
        GlStateManager.func_179129_p();
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        drawScreenBackground();
        drawGrid();
        drawTrace(te, trace);
        drawInfoPanel();
        drawInfoText(te);

        // Undoes the state changes above in reverse order before the matrix is popped.
        GlStateManager.func_179089_o();
        GlStateManager.func_179084_k();
        GlStateManager.func_179098_w();
        GlStateManager.func_179145_e();
        GlStateManager.func_179121_F();
    }

    /**
     * Creates a buffer the first time a position is seen. A buffer created here still has
     * lastRenderTick at Long.MIN_VALUE, and currentTick minus that wraps to a negative number, so
     * pruning never removes it.
     */
    private TraceBuffer getTraceBuffer(TileEntityOscilloscope te) {
        if (te == null || te.func_174877_v() == null) {
            return null;
        }
        long key = te.func_174877_v().func_177986_g();
        TraceBuffer buffer = tracesByPos.get(key);
        if (buffer == null) {
            buffer = new TraceBuffer();
            tracesByPos.put(key, buffer);
        }

        if (tracesByPos.size() > 256) {
            pruneOldBuffers(te.func_145831_w().func_82737_E());
        }
        return buffer;
    }

    /**
     * Example: at tick 1000 a buffer last rendered at 550 is removed (450 > 400), and one rendered
     * at 600 is kept (exactly 400).
     */
    private void pruneOldBuffers(long currentTick) {
        tracesByPos.entrySet().removeIf(entry -> currentTick - entry.getValue().lastRenderTick > 400L);
    }

    private static void pushSample(TraceBuffer trace, int value) {
        // Negative signals are stored as 0. Head then moves to the next slot, wrapping from 59 to
        // 0, and so always points at the oldest sample.
        trace.values[trace.head] = Math.max(0, value);
        trace.head = (trace.head + 1) % trace.values.length;
    }

    /**
     * NORTH, and any facing not listed, gets no rotation because the geometry is authored for the
     * north face.
     */
    private static float getYawForFacing(EnumFacing facing) {
        if (facing == EnumFacing.EAST) {
            return 270.0f;
        }
        if (facing == EnumFacing.SOUTH) {
            return 180.0f;
        }
        if (facing == EnumFacing.WEST) {
            return 90.0f;
        }
        return 0.0f;
    }

    private void drawScreenBackground() {
        drawQuad(SCREEN_X0, SCREEN_Y0, SCREEN_X1, SCREEN_Y1, SCREEN_Z,
                0.02f, 0.06f, 0.04f, 0.86f);
    }

    private void drawInfoPanel() {
        drawQuad(INFO_X0, INFO_Y0, INFO_X1, INFO_Y1, SCREEN_Z + 0.0001f,
                0.76f, 0.78f, 0.79f, 0.92f);
    }

    private void drawGrid() {
        // Only interior lines are drawn: four horizontal lines at fifths of the height and nine
        // vertical lines at tenths of the width. For example, the first row is at y = (5.2 + 5.65
        // × 0.2) / 16 = 6.33 / 16.
        for (int i = 1; i < 5; i++) {
            float ratio = i / 5.0f;
            float y = SCREEN_Y0 + (SCREEN_Y1 - SCREEN_Y0) * ratio;
            drawLine(SCREEN_X0, y, SCREEN_X1, y, SCREEN_Z + 0.0002f,
                    0.11f, 0.34f, 0.20f, 0.55f, 1.4f);
        }
        for (int i = 1; i < 10; i++) {
            float ratio = i / 10.0f;
            float x = SCREEN_X0 + (SCREEN_X1 - SCREEN_X0) * ratio;
            drawLine(x, SCREEN_Y0, x, SCREEN_Y1, SCREEN_Z + 0.0002f,
                    0.08f, 0.28f, 0.16f, 0.45f, 1.2f);
        }
    }

    private void drawTrace(TileEntityOscilloscope te, TraceBuffer trace) {
        // The divisor is never below MIN_THRESHOLD, however low the tile's maximum is set.
        int threshold = Math.max(TileEntityOscilloscope.MIN_THRESHOLD, te.getMaxThreshold());
        float width = SCREEN_X1 - SCREEN_X0;
        float height = SCREEN_Y1 - SCREEN_Y0;
        float z = SCREEN_Z + 0.0006f;

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        // Line width stays 2.8 for the whole strip and is reset to 1.0 afterwards so later lines
        // do not inherit it.
        GlStateManager.func_187441_d(2.8f);
        buffer.func_181668_a(GL11.GL_LINE_STRIP, DefaultVertexFormats.field_181706_f);

        // Oldest sample first, starting at the ring buffer head.
        for (int i = 0; i < trace.values.length; i++) {
            int idx = (trace.head + i) % trace.values.length;
            int sample = trace.values[idx];
            float ratio = sample / (float) threshold;
            float clamped = Math.max(0.0f, Math.min(1.0f, ratio));

            // Dividing by 59 puts the oldest sample on the left edge and the newest on the right
            // edge.
            float px = SCREEN_X0 + width * (i / (float) (trace.values.length - 1));
            float py = SCREEN_Y0 + height * clamped;

            float r;
            float g;
            float b;
            // Example with threshold 100: a sample of 50 plots green at mid-height, 100 plots
            // green at the top, and 150 turns red and is pinned to the top edge. Colour is set per
            // vertex, so segments next to a red point shade between the two colours.
            if (sample > threshold) {
                r = 1.0f;
                g = 0.25f;
                b = 0.20f;
                py = SCREEN_Y1;
            } else {
                r = 0.20f;
                g = 1.0f;
                b = 0.42f;
            }

            buffer.func_181662_b(px, py, z).func_181666_a(r, g, b, 0.95f).func_181675_d();
        }
        tessellator.func_78381_a();
        GlStateManager.func_187441_d(1.0f);
    }

    private void drawInfoText(TileEntityOscilloscope te) {
        FontRenderer font = this.func_147498_b();
        if (font == null) {
            return;
        }

        String current = "V:" + te.getCurrentSignal();
        String max = "M:" + te.getMaxThreshold();

        // The font needs texturing, so it is enabled only around the text and disabled again so
        // the restore in the render method still matches.
        GlStateManager.func_179098_w();
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(INFO_TEXT_X, INFO_TEXT_Y, SCREEN_Z + 0.0008f);
        // The negative Y scale makes the font's downward Y run down the block, so the two lines
        // hang from INFO_TEXT_Y near the panel's top. At 0.0038, one 9-unit text line is about
        // 0.034 blocks tall.
        GlStateManager.func_179152_a(INFO_TEXT_SCALE, -INFO_TEXT_SCALE, INFO_TEXT_SCALE);
        font.func_78276_b(current, 0, 0, 0x102814);
        // A y of 9 puts the maximum one text line below the current value.
        font.func_78276_b(max, 0, 9, 0x1F3022);
        GlStateManager.func_179121_F();
        GlStateManager.func_179090_x();
    }

    private static void drawQuad(float x0, float y0, float x1, float y1, float z,
                                 float r, float g, float b, float a) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        // Every call starts and draws its own batch of position and colour vertices, so quads
        // never mix with another call's geometry.
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        buffer.func_181662_b(x0, y0, z).func_181666_a(r, g, b, a).func_181675_d();
        buffer.func_181662_b(x1, y0, z).func_181666_a(r, g, b, a).func_181675_d();
        buffer.func_181662_b(x1, y1, z).func_181666_a(r, g, b, a).func_181675_d();
        buffer.func_181662_b(x0, y1, z).func_181666_a(r, g, b, a).func_181675_d();
        tessellator.func_78381_a();
    }

    private static void drawLine(float x0, float y0, float x1, float y1, float z,
                                 float r, float g, float b, float a, float width) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        // The width is set before drawing and put back to 1.0 after, so each grid line's width
        // stays local to that call.
        GlStateManager.func_187441_d(width);
        buffer.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);
        buffer.func_181662_b(x0, y0, z).func_181666_a(r, g, b, a).func_181675_d();
        buffer.func_181662_b(x1, y1, z).func_181666_a(r, g, b, a).func_181675_d();
        tessellator.func_78381_a();
        GlStateManager.func_187441_d(1.0f);
    }
}
