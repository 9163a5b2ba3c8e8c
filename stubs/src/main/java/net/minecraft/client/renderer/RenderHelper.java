// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer;

public class RenderHelper {
    public static void func_74519_b() {}  // enableStandardItemLighting
    public static void func_74518_a() {}  // disableStandardItemLighting
}
