// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.vertex.VertexFormat;

// Counts the vertices of the batch being built; begin twice or finish without begin fails as in the game.
public class BufferBuilder {
    private boolean drawing;
    private int vertexCount;

    public void func_181668_a(int glMode, VertexFormat fmt) {
        if (drawing) throw new IllegalStateException("Already building!");
        drawing = true;
        vertexCount = 0;
    }

    public void func_178977_d() {
        if (!drawing) throw new IllegalStateException("Not building!");
        drawing = false;
    }

    public BufferBuilder func_181662_b(double x, double y, double z) { check(); return this; }
    public BufferBuilder func_187315_a(double u, double v) { check(); return this; }
    public BufferBuilder func_181666_a(float r, float g, float b, float a) { check(); return this; }

    public void func_181675_d() { check(); vertexCount++; }

    public int func_178989_h() { return vertexCount; }

    private void check() { if (!drawing) throw new IllegalStateException("Not building!"); }
}
