/*
 * Shows a live trace of the oscilloscope block's signal and lets the player edit its threshold.
 * Each call of func_73876_c reads the current signal into a fixed ring buffer. The background pass
 * redraws that buffer as a scrolling line scaled against the threshold, drawn red above it. The
 * Apply button and Enter both go through applyThreshold, which clamps the typed value, stores it
 * on the client block at once and sends it to the server. lastShownThreshold stops server values
 * from overwriting what applyThreshold just wrote.
 */
package com.brinodex.client.gui;

import com.brinodex.network.ModPacketHandler;
import com.brinodex.network.PacketSetOscilloscopeThreshold;
import com.brinodex.power.ContainerOscilloscope;
import com.brinodex.power.TileEntityOscilloscope;

import java.io.IOException;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.resources.I18n;

import org.lwjgl.input.Keyboard;

public class GuiOscilloscope extends GuiContainer {

    private static final int GRAPH_X = 10;
    private static final int GRAPH_Y = 22;
    private static final int GRAPH_W = 120;
    private static final int GRAPH_H = 70;

    private final TileEntityOscilloscope te;
    /**
     * Ring buffer with one sample per graph column; historyHead is the next slot to write, which
     * is also the oldest sample.
     */
    private final int[] history = new int[GRAPH_W];
    private int historyHead = 0;

    private GuiTextField thresholdField;
    private GuiButton applyButton;

    /**
     * Starts at Integer.MIN_VALUE so it never matches a real threshold and the first unfocused
     * update writes the field.
     */
    private int lastShownThreshold = Integer.MIN_VALUE;

    public GuiOscilloscope(TileEntityOscilloscope te) {
        super(new ContainerOscilloscope(te));
        this.te = te;
        // Panel width and height, used by the centering arithmetic for left and top in the layout
        // and background methods.
        this.field_146999_f = 176;
        this.field_147000_g = 133;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Clearing first keeps repeated calls from stacking duplicate Apply buttons; the id 0
        // given to the button below is what func_146284_a matches.
        this.field_146292_n.clear();

        int left = (this.field_146294_l - this.field_146999_f) / 2;
        int top = (this.field_146295_m - this.field_147000_g) / 2;

        this.thresholdField = new GuiTextField(0, this.field_146289_q, left + 137, top + 36, 32, 16);
        this.thresholdField.func_146203_f(5);
        this.thresholdField.func_146180_a(String.valueOf(te.getMaxThreshold()));
        this.thresholdField.func_146195_b(false);

        this.applyButton = new GuiButton(0, left + 136, top + 57, 34, 16, tr("gui.eln3.apply", "Apply"));
        this.field_146292_n.add(this.applyButton);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == 0) {
            applyThreshold();
        }
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        if (this.thresholdField != null) {
            this.thresholdField.func_146178_a();
        }

        // One sample is pushed per call, so the trace scrolls one column per call.
        pushSample(te.getCurrentSignal());

        int max = te.getMaxThreshold();

        // Only overwrite the field with the server value while the player isn't editing it
        if (this.thresholdField != null && !this.thresholdField.func_146206_l() && max != this.lastShownThreshold) {
            this.thresholdField.func_146180_a(String.valueOf(max));
            this.lastShownThreshold = max;
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // LWJGL keys 28 and 156 are Enter and keypad Enter.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            this.field_146297_k.func_147108_a(null);
            return;
        }

        // Enter is handled before the text field, so it applies the value instead of being passed
        // to the field.
        if (keyCode == 28 || keyCode == 156) {
            applyThreshold();
            return;
        }

        // super only receives keys that the text field did not consume.
        if (this.thresholdField != null && this.thresholdField.func_146201_a(typedChar, keyCode)) {
            return;
        }

        super.func_73869_a(typedChar, keyCode);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        if (this.thresholdField != null) {
            this.thresholdField.func_146192_a(mouseX, mouseY, mouseButton);
        }
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        // Coordinates here are relative to the panel, unlike the background method, which adds
        // left and top itself.
        this.field_146289_q.func_78276_b(tr("gui.eln3.oscilloscope.title", "Oscilloscope"), 8, 6, 0x404040);

        this.field_146289_q.func_78276_b(tr("gui.eln3.oscilloscope.signal", "Signal"), 136, 22, 0x606060);
        this.field_146289_q.func_78276_b(String.valueOf(te.getCurrentSignal()) + " V", 136, 31, 0x00AA00);
        this.field_146289_q.func_78276_b(tr("gui.eln3.oscilloscope.max", "Max"), 136, 47, 0x606060);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        int left = (this.field_146294_l - this.field_146999_f) / 2;
        int top = (this.field_146295_m - this.field_147000_g) / 2;

        func_73734_a(left, top, left + this.field_146999_f, top + this.field_147000_g, 0xFF1E1E1E);
        func_73734_a(left + 1, top + 1, left + this.field_146999_f - 1, top + this.field_147000_g - 1, 0xFF2A2A2A);

        drawGraph(left, top);

        if (this.thresholdField != null) {
            this.thresholdField.func_146194_f();
        }
    }

    private void drawGraph(int left, int top) {
        int x0 = left + GRAPH_X;
        int y0 = top + GRAPH_Y;
        int x1 = x0 + GRAPH_W;
        int y1 = y0 + GRAPH_H;

        func_73734_a(x0, y0, x1, y1, 0xFF101010);
        // Four 1-pixel strips form a border just outside the graph area.
        func_73734_a(x0 - 1, y0 - 1, x1 + 1, y0, 0xFF4A4A4A);
        func_73734_a(x0 - 1, y1, x1 + 1, y1 + 1, 0xFF4A4A4A);
        func_73734_a(x0 - 1, y0, x0, y1, 0xFF4A4A4A);
        func_73734_a(x1, y0, x1 + 1, y1, 0xFF4A4A4A);

        for (int i = 1; i < 4; i++) {
            // Gridlines at quarter heights: with GRAPH_H 70 they fall 17, 35 and 52 pixels below
            // the top.
            int gy = y0 + (GRAPH_H * i) / 4;
            func_73734_a(x0, gy, x1, gy + 1, 0xFF1F1F1F);
        }

        // Flooring at MIN_THRESHOLD keeps the divisor in the ratio below from dropping under that
        // bound even if the block reports less.
        int threshold = Math.max(TileEntityOscilloscope.MIN_THRESHOLD, te.getMaxThreshold());

        int previousY = -1;
        for (int x = 0; x < GRAPH_W; x++) {
            // Oldest sample on the left, newest on the right
            int idx = (historyHead - GRAPH_W + x + history.length) % history.length;
            int value = history[idx];
            float ratio = Math.max(0f, Math.min(1f, (float) value / threshold));
            // The clamped ratio maps to a row from y1-1 (zero) up to y0 (threshold or more);
            // threshold 100 and value 50 give round(34.5) = 35 rows above the bottom.
            int y = (y1 - 1) - Math.round(ratio * (GRAPH_H - 1));

            int color = value > threshold ? 0xFFFF4040 : 0xFF3CF05A;

            // After the first column, each step fills a vertical span between the previous and
            // current rows in the previous column, so steep jumps stay connected instead of
            // leaving gaps.
            if (previousY >= 0) {
                int minY = Math.min(previousY, y);
                int maxY = Math.max(previousY, y);
                func_73734_a(x0 + x - 1, minY, x0 + x, maxY + 1, color);
            } else {
                func_73734_a(x0 + x, y, x0 + x + 1, y + 1, color);
            }

            previousY = y;
        }
    }

    private void pushSample(int value) {
        // Negative signals are stored as 0, so the trace never goes below the bottom edge.
        history[historyHead] = Math.max(0, value);
        historyHead = (historyHead + 1) % history.length;
    }

    private void applyThreshold() {
        // Without the field or a player, nothing is parsed or sent.
        if (this.thresholdField == null || this.field_146297_k == null || this.field_146297_k.field_71439_g == null) {
            return;
        }

        int threshold;
        try {
            // Empty or non-numeric text throws NumberFormatException and aborts silently, leaving
            // the block and field unchanged.
            threshold = Integer.parseInt(this.thresholdField.func_146179_b().trim());
        } catch (NumberFormatException ignored) {
            return;
        }

        if (threshold < TileEntityOscilloscope.MIN_THRESHOLD) {
            threshold = TileEntityOscilloscope.MIN_THRESHOLD;
        } else if (threshold > TileEntityOscilloscope.MAX_THRESHOLD) {
            threshold = TileEntityOscilloscope.MAX_THRESHOLD;
        }

        // Setting the local value before sending lets the graph and field show the new threshold
        // without waiting for the server.
        te.setMaxThresholdClient(threshold);
        ModPacketHandler.CHANNEL.sendToServer(new PacketSetOscilloscopeThreshold(te.func_174877_v(), threshold));
        this.thresholdField.func_146180_a(String.valueOf(threshold));
        // Recording it here stops the next update from rewriting the field with the same value.
        this.lastShownThreshold = threshold;
    }

    private String tr(String key, String fallback) {
        String translated = I18n.func_135052_a(key);
        // When the lookup returns the key unchanged, the key is treated as untranslated and the
        // built-in English fallback is shown.
        return translated.equals(key) ? fallback : translated;
    }
}
