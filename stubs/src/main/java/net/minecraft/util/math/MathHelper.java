// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util.math;

import java.util.Random;

public final class MathHelper {
    private MathHelper() { }

    public static float func_76126_a(float v) { return (float) Math.sin(v); } // sin

    public static float func_76134_b(float v) { return (float) Math.cos(v); } // cos

    public static float func_76129_c(float v) { return (float) Math.sqrt(v); } // sqrt(float)

    public static float func_76133_a(double v) { return (float) Math.sqrt(v); } // sqrt(double)

    public static int func_76141_d(float v) { return (int) Math.floor(v); } // floor(float)

    public static int func_76128_c(double v) { return (int) Math.floor(v); } // floor(double)

    public static long func_76124_d(double v) { return (long) Math.floor(v); } // lfloor

    public static int func_76123_f(float v) { return (int) Math.ceil(v); } // ceil(float)

    public static int func_76143_f(double v) { return (int) Math.ceil(v); } // ceil(double)

    public static float func_76135_e(float v) { return Math.abs(v); } // abs(float)

    public static int func_76130_a(int v) { return Math.abs(v); } // abs(int)

    public static int func_76125_a(int v, int min, int max) { return v < min ? min : (v > max ? max : v); } // clamp(int)

    public static float func_76131_a(float v, float min, float max) { return v < min ? min : (v > max ? max : v); } // clamp(float)

    public static double func_151237_a(double v, double min, double max) { return v < min ? min : (v > max ? max : v); } // clamp(double)

    public static double func_151238_b(double lower, double upper, double slide) { // clampedLerp
        return slide < 0.0D ? lower : (slide > 1.0D ? upper : lower + (upper - lower) * slide);
    }

    public static double func_76132_a(double a, double b) { return Math.max(Math.abs(a), Math.abs(b)); } // absMax

    public static int func_76136_a(Random r, int min, int max) { return min >= max ? min : r.nextInt(max - min + 1) + min; } // getInt

    public static float func_151240_a(Random r, float min, float max) { return min >= max ? min : r.nextFloat() * (max - min) + min; } // nextFloat

    public static double func_82716_a(Random r, double min, double max) { return min >= max ? min : r.nextDouble() * (max - min) + min; } // nextDouble

    public static float func_76142_g(float deg) { // wrapDegrees(float) into [-180, 180)
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    public static double func_76138_g(double deg) { // wrapDegrees(double)
        double d = deg % 360.0D;
        if (d >= 180.0D) d -= 360.0D;
        if (d < -180.0D) d += 360.0D;
        return d;
    }

    public static int func_180184_b(int deg) { // wrapDegrees(int)
        int d = deg % 360;
        if (d >= 180) d -= 360;
        if (d < -180) d += 360;
        return d;
    }

    public static double func_181159_b(double y, double x) { return Math.atan2(y, x); } // atan2

    public static double func_181162_h(double v) { return v - Math.floor(v); } // frac

    public static int func_154354_b(int v, int multiple) { // roundUp to a multiple
        if (multiple == 0) return 0;
        if (v == 0) return multiple;
        if (v < 0) multiple *= -1;
        int r = v % multiple;
        return r == 0 ? v : v + multiple - r;
    }
}
