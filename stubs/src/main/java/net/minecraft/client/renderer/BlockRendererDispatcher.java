// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer;

public class BlockRendererDispatcher {
    private final BlockModelShapes shapes = new BlockModelShapes();

    public BlockModelShapes func_175023_a() { return shapes; } // getBlockModelShapes
}
