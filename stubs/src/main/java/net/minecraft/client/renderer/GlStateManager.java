// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer;

// State calls do nothing (no device).
public class GlStateManager {
    public enum SourceFactor { ONE, SRC_ALPHA }
    public enum DestFactor { ZERO, ONE_MINUS_SRC_ALPHA }

    public static void func_179094_E() {}   // pushMatrix
    public static void func_179121_F() {}   // popMatrix
    public static void func_179137_b(double x, double y, double z) {}   // translate
    public static void func_179109_b(float x, float y, float z) {}      // translate
    public static void func_179114_b(float angle, float x, float y, float z) {} // rotate
    public static void func_179152_a(float x, float y, float z) {}      // scale
    public static void func_179131_c(float r, float g, float b, float a) {} // color
    public static void func_179147_l() {}   // enableBlend
    public static void func_179084_k() {}   // disableBlend
    public static void func_179112_b(int src, int dst) {}  // blendFunc
    public static void func_187428_a(SourceFactor s, DestFactor d, SourceFactor sa, DestFactor da) {}
    public static void func_179098_w() {}   // enableTexture2D
    public static void func_179090_x() {}   // disableTexture2D
    public static void func_179145_e() {}   // enableLighting
    public static void func_179140_f() {}   // disableLighting
    public static void func_179089_o() {}   // enableCull
    public static void func_179129_p() {}   // disableCull
    public static void func_179091_B() {}   // enableRescaleNormal
    public static void func_179101_C() {}   // disableRescaleNormal
    public static void func_179132_a(boolean flag) {} // depthMask
    public static void func_187441_d(float width) {}  // glLineWidth
}
