// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats {
    public static final VertexFormat field_181706_f = new VertexFormat("POSITION_COLOR");
    public static final VertexFormat field_181707_g = new VertexFormat("POSITION_TEX");
    public static final VertexFormat field_181709_i = new VertexFormat("POSITION_TEX_COLOR");
}
