// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer;

public class OpenGlHelper {
    public static int field_77476_b = 33985;  // lightmap texture unit

    public static void func_77475_a(int target, float x, float y) { } // setLightmapTextureCoords
}
