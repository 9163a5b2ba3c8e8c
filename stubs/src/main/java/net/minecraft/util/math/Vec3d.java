// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util.math;

public class Vec3d {
    public final double field_72450_a; // x
    public final double field_72448_b; // y
    public final double field_72449_c; // z

    public Vec3d(double x, double y, double z) {
        this.field_72450_a = x == -0.0D ? 0.0D : x;
        this.field_72448_b = y == -0.0D ? 0.0D : y;
        this.field_72449_c = z == -0.0D ? 0.0D : z;
    }

    public Vec3d func_178788_d(Vec3d v) { return func_178786_a(v.field_72450_a, v.field_72448_b, v.field_72449_c); } // subtract

    public Vec3d func_178786_a(double x, double y, double z) { return func_72441_c(-x, -y, -z); } // subtract

    public Vec3d func_178787_e(Vec3d v) { return func_72441_c(v.field_72450_a, v.field_72448_b, v.field_72449_c); } // add

    public Vec3d func_72441_c(double x, double y, double z) { return new Vec3d(field_72450_a + x, field_72448_b + y, field_72449_c + z); } // addVector

    public double func_72438_d(Vec3d v) { return Math.sqrt(func_72436_e(v)); } // distanceTo

    public double func_72436_e(Vec3d v) { return func_186679_c(v.field_72450_a, v.field_72448_b, v.field_72449_c); } // squareDistanceTo

    public double func_186679_c(double x, double y, double z) { // squareDistanceTo
        double dx = x - field_72450_a, dy = y - field_72448_b, dz = z - field_72449_c;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec3d func_186678_a(double f) { return new Vec3d(field_72450_a * f, field_72448_b * f, field_72449_c * f); } // scale

    /** getIntermediateWithXValue: the point of the segment this..v at the given x, or null. */
    public Vec3d func_72429_b(Vec3d v, double x) {
        double dx = v.field_72450_a - field_72450_a;
        // Here and in the y and z versions below, a segment counts as flat along the axis when the
        // squared difference is under the double 1.0E-7, while the game compares against the float
        // 1.0E-7F widened to double (1.0000000116860974E-7), so a squared difference between the
        // two values gives a point here but null in the game.
        if (dx * dx < 1.0E-7D) return null;
        double t = (x - field_72450_a) / dx;
        return t < 0.0D || t > 1.0D ? null : lerp(v, t);
    }

    public Vec3d func_72435_c(Vec3d v, double y) { // getIntermediateWithYValue
        double dy = v.field_72448_b - field_72448_b;
        if (dy * dy < 1.0E-7D) return null;
        double t = (y - field_72448_b) / dy;
        return t < 0.0D || t > 1.0D ? null : lerp(v, t);
    }

    public Vec3d func_72434_d(Vec3d v, double z) { // getIntermediateWithZValue
        double dz = v.field_72449_c - field_72449_c;
        if (dz * dz < 1.0E-7D) return null;
        double t = (z - field_72449_c) / dz;
        return t < 0.0D || t > 1.0D ? null : lerp(v, t);
    }

    private Vec3d lerp(Vec3d v, double t) {
        return new Vec3d(field_72450_a + (v.field_72450_a - field_72450_a) * t, field_72448_b + (v.field_72448_b - field_72448_b) * t,
                field_72449_c + (v.field_72449_c - field_72449_c) * t);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Vec3d)) return false;
        Vec3d v = (Vec3d) o;
        return Double.compare(v.field_72450_a, field_72450_a) == 0 && Double.compare(v.field_72448_b, field_72448_b) == 0
                && Double.compare(v.field_72449_c, field_72449_c) == 0;
    }

    @Override
    public int hashCode() {
        long a = Double.doubleToLongBits(field_72450_a), b = Double.doubleToLongBits(field_72448_b), c = Double.doubleToLongBits(field_72449_c);
        int h = (int) (a ^ a >>> 32);
        h = 31 * h + (int) (b ^ b >>> 32);
        return 31 * h + (int) (c ^ c >>> 32);
    }

    @Override
    public String toString() { return "(" + field_72450_a + ", " + field_72448_b + ", " + field_72449_c + ")"; }
}
