// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.vertex.VertexFormat;

// Counts the vertices of the batch being built; begin twice or finish without begin fails as in the game.
public class BufferBuilder {
    private boolean drawing;
    private int mode;
    private VertexFormat format;
    private int vertexCount;

    public void func_181668_a(int glMode, VertexFormat fmt) {
        if (drawing) throw new IllegalStateException("Already building!");
        drawing = true;
        mode = glMode;
        format = fmt;
        vertexCount = 0;
    }
    public void begin(int glMode, VertexFormat fmt) { func_181668_a(glMode, fmt); }

    public void func_178977_d() {
        if (!drawing) throw new IllegalStateException("Not building!");
        drawing = false;
    }
    public void finishDrawing() { func_178977_d(); }

    public BufferBuilder func_181662_b(double x, double y, double z) { check(); return this; }
    public BufferBuilder pos(double x, double y, double z) { return func_181662_b(x, y, z); }
    public BufferBuilder func_187315_a(double u, double v) { check(); return this; }
    public BufferBuilder tex(double u, double v) { return func_187315_a(u, v); }
    public BufferBuilder func_181666_a(float r, float g, float b, float a) { check(); return this; }
    public BufferBuilder color(float r, float g, float b, float a) { return func_181666_a(r, g, b, a); }
    public BufferBuilder func_181669_b(int r, int g, int b, int a) { check(); return this; }
    public BufferBuilder func_181663_c(float x, float y, float z) { check(); return this; }
    public BufferBuilder func_187314_a(int sky, int block) { check(); return this; }

    public void func_181675_d() { check(); vertexCount++; }
    public void endVertex() { func_181675_d(); }

    public int func_178989_h() { return vertexCount; }
    public int getDrawMode() { return mode; }
    public VertexFormat getVertexFormat() { return format; }
    public boolean isDrawing() { return drawing; }

    private void check() { if (!drawing) throw new IllegalStateException("Not building!"); }
}
