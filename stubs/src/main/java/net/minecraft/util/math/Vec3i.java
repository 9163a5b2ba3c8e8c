// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util.math;

/**
 * The game's Vec3i is Comparable; this stub is not, so positions in a TreeSet without comparator
 * throw ClassCastException.
 */
public class Vec3i {
    protected final int x, y, z;

    public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public Vec3i(double x, double y, double z) { this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public int func_177958_n() { return x; } // getX

    public int func_177956_o() { return y; } // getY

    public int func_177952_p() { return z; } // getZ

    public double func_177954_c(double px, double py, double pz) { // distanceSq
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double func_177951_i(Vec3i v) { return func_177954_c(v.x, v.y, v.z); } // distanceSq(Vec3i)

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Vec3i)) return false;
        Vec3i v = (Vec3i) o;
        return x == v.x && y == v.y && z == v.z;
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public String toString() { return "Vec3i{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
