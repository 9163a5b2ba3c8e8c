// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util.math;

import net.minecraft.util.EnumFacing;

public class AxisAlignedBB {
    public final double field_72340_a; // minX
    public final double field_72338_b; // minY
    public final double field_72339_c; // minZ
    public final double field_72336_d; // maxX
    public final double field_72337_e; // maxY
    public final double field_72334_f; // maxZ

    public AxisAlignedBB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.field_72340_a = Math.min(x1, x2);
        this.field_72338_b = Math.min(y1, y2);
        this.field_72339_c = Math.min(z1, z2);
        this.field_72336_d = Math.max(x1, x2);
        this.field_72337_e = Math.max(y1, y2);
        this.field_72334_f = Math.max(z1, z2);
    }

    public AxisAlignedBB(BlockPos a, BlockPos b) {
        this(a.func_177958_n(), a.func_177956_o(), a.func_177952_p(), b.func_177958_n(), b.func_177956_o(), b.func_177952_p());
    }

    /** expand: stretches the box in the direction of each sign (negative extends the minimum). */
    public AxisAlignedBB func_72321_a(double x, double y, double z) {
        double x0 = field_72340_a, y0 = field_72338_b, z0 = field_72339_c, x1 = field_72336_d, y1 = field_72337_e, z1 = field_72334_f;
        if (x < 0) x0 += x; else x1 += x;
        if (y < 0) y0 += y; else y1 += y;
        if (z < 0) z0 += z; else z1 += z;
        return new AxisAlignedBB(x0, y0, z0, x1, y1, z1);
    }

    public AxisAlignedBB func_72314_b(double x, double y, double z) { // grow on both sides
        return new AxisAlignedBB(field_72340_a - x, field_72338_b - y, field_72339_c - z, field_72336_d + x, field_72337_e + y, field_72334_f + z);
    }

    public AxisAlignedBB func_72317_d(double x, double y, double z) { // offset
        return new AxisAlignedBB(field_72340_a + x, field_72338_b + y, field_72339_c + z, field_72336_d + x, field_72337_e + y, field_72334_f + z);
    }

    public AxisAlignedBB func_186670_a(BlockPos p) { return func_72317_d(p.func_177958_n(), p.func_177956_o(), p.func_177952_p()); } // offset(BlockPos)

    public AxisAlignedBB func_111270_a(AxisAlignedBB o) { // union
        return new AxisAlignedBB(Math.min(field_72340_a, o.field_72340_a), Math.min(field_72338_b, o.field_72338_b), Math.min(field_72339_c, o.field_72339_c),
                Math.max(field_72336_d, o.field_72336_d), Math.max(field_72337_e, o.field_72337_e), Math.max(field_72334_f, o.field_72334_f));
    }

    public boolean func_72326_a(AxisAlignedBB o) { // intersects (touching faces do not count)
        return func_186668_a(o.field_72340_a, o.field_72338_b, o.field_72339_c, o.field_72336_d, o.field_72337_e, o.field_72334_f);
    }

    public boolean func_186668_a(double x1, double y1, double z1, double x2, double y2, double z2) { // intersects
        return field_72340_a < x2 && field_72336_d > x1 && field_72338_b < y2 && field_72337_e > y1 && field_72339_c < z2 && field_72334_f > z1;
    }

    /** calculateYOffset: how far 'moving' may go along y (by at most dy) before it runs into this box. */
    public double func_72323_b(AxisAlignedBB moving, double dy) {
        if (moving.field_72336_d <= field_72340_a || moving.field_72340_a >= field_72336_d
                || moving.field_72334_f <= field_72339_c || moving.field_72339_c >= field_72334_f) return dy;
        if (dy > 0.0D && moving.field_72337_e <= field_72338_b) return Math.min(dy, field_72338_b - moving.field_72337_e);
        if (dy < 0.0D && moving.field_72338_b >= field_72337_e) return Math.max(dy, field_72337_e - moving.field_72338_b);
        return dy;
    }

    /** calculateIntercept: where the segment a..b first enters a face of the box (BLOCK hit at ORIGIN), or null. */
    public RayTraceResult func_72327_a(Vec3d a, Vec3d b) {
        Vec3d best = null;
        EnumFacing side = null;
        Vec3d[] hits = {a.func_72429_b(b, field_72340_a), a.func_72429_b(b, field_72336_d), a.func_72435_c(b, field_72338_b),
                a.func_72435_c(b, field_72337_e), a.func_72434_d(b, field_72339_c), a.func_72434_d(b, field_72334_f)};
        EnumFacing[] sides = {EnumFacing.WEST, EnumFacing.EAST, EnumFacing.DOWN, EnumFacing.UP, EnumFacing.NORTH, EnumFacing.SOUTH};
        for (int i = 0; i < 6; i++) {
            Vec3d h = hits[i];
            if (h == null) continue;
            boolean in = i < 2 ? inYZ(h) : (i < 4 ? inXZ(h) : inXY(h));
            if (in && (best == null || a.func_72436_e(h) < a.func_72436_e(best))) {
                best = h;
                side = sides[i];
            }
        }
        return best == null ? null : new RayTraceResult(best, side);
    }

    private boolean inYZ(Vec3d v) {
        return v.field_72448_b >= field_72338_b && v.field_72448_b <= field_72337_e && v.field_72449_c >= field_72339_c && v.field_72449_c <= field_72334_f;
    }

    private boolean inXZ(Vec3d v) {
        return v.field_72450_a >= field_72340_a && v.field_72450_a <= field_72336_d && v.field_72449_c >= field_72339_c && v.field_72449_c <= field_72334_f;
    }

    private boolean inXY(Vec3d v) {
        return v.field_72450_a >= field_72340_a && v.field_72450_a <= field_72336_d && v.field_72448_b >= field_72338_b && v.field_72448_b <= field_72337_e;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AxisAlignedBB)) return false;
        AxisAlignedBB b = (AxisAlignedBB) o;
        return Double.compare(b.field_72340_a, field_72340_a) == 0 && Double.compare(b.field_72338_b, field_72338_b) == 0
                && Double.compare(b.field_72339_c, field_72339_c) == 0 && Double.compare(b.field_72336_d, field_72336_d) == 0
                && Double.compare(b.field_72337_e, field_72337_e) == 0 && Double.compare(b.field_72334_f, field_72334_f) == 0;
    }

    @Override
    public int hashCode() {
        double[] d = {field_72340_a, field_72338_b, field_72339_c, field_72336_d, field_72337_e, field_72334_f};
        int h = 0;
        for (double v : d) { long l = Double.doubleToLongBits(v); h = 31 * h + (int) (l ^ l >>> 32); }
        return h;
    }

    @Override
    public String toString() {
        return "box[" + field_72340_a + ", " + field_72338_b + ", " + field_72339_c + " -> " + field_72336_d + ", " + field_72337_e + ", " + field_72334_f + "]";
    }
}
