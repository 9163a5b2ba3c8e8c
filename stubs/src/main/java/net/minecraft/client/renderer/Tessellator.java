// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer;

public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();
    private final BufferBuilder buffer = new BufferBuilder();

    public static Tessellator func_178181_a() { return INSTANCE; }

    public BufferBuilder func_178180_c() { return buffer; }

    // draw: the finished batch is counted.
    public void func_78381_a() {
        int n = buffer.func_178989_h();
        buffer.func_178977_d();
        FrameRecord.vertices += n;
    }
}
