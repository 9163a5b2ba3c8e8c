// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util.math;

public final class MathHelper {
    private MathHelper() { }

    public static int func_76128_c(double v) { return (int) Math.floor(v); } // floor(double)

    public static int func_76143_f(double v) { return (int) Math.ceil(v); } // ceil(double)

    public static int func_76125_a(int v, int min, int max) { return v < min ? min : (v > max ? max : v); } // clamp(int)

    public static float func_76131_a(float v, float min, float max) { return v < min ? min : (v > max ? max : v); } // clamp(float)
}
