// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util.math;

import net.minecraft.util.EnumFacing;

/** An immutable block position. */
public class BlockPos extends Vec3i {
    public static final BlockPos field_177992_a = new BlockPos(0, 0, 0); // ORIGIN
    private static final int XZ_BITS = 26, Y_BITS = 12, Y_SHIFT = XZ_BITS, X_SHIFT = Y_SHIFT + Y_BITS;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1L, Y_MASK = (1L << Y_BITS) - 1L;

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public BlockPos(double x, double y, double z) { super(x, y, z); }

    public BlockPos func_177982_a(int dx, int dy, int dz) { // add(int...)
        if (dx == 0 && dy == 0 && dz == 0) return this;
        return new BlockPos(func_177958_n() + dx, func_177956_o() + dy, func_177952_p() + dz);
    }

    public BlockPos func_177984_a() { return func_177981_b(1); } // up

    public BlockPos func_177981_b(int n) { return func_177967_a(EnumFacing.UP, n); } // up(n)

    public BlockPos func_177977_b() { return func_177979_c(1); } // down

    public BlockPos func_177979_c(int n) { return func_177967_a(EnumFacing.DOWN, n); } // down(n)

    public BlockPos func_177972_a(EnumFacing f) { return func_177967_a(f, 1); } // offset

    public BlockPos func_177967_a(EnumFacing f, int n) { // offset(facing, n)
        if (n == 0) return this;
        return new BlockPos(func_177958_n() + f.func_82601_c() * n, func_177956_o() + f.func_96559_d() * n,
                func_177952_p() + f.func_82599_e() * n);
    }

    public long func_177986_g() { // toLong
        return ((long) func_177958_n() & XZ_MASK) << X_SHIFT | ((long) func_177956_o() & Y_MASK) << Y_SHIFT
                | ((long) func_177952_p() & XZ_MASK);
    }

    public static BlockPos func_177969_a(long packed) { // fromLong
        int x = (int) (packed >> X_SHIFT);
        int y = (int) (packed << (64 - X_SHIFT) >> (64 - Y_BITS));
        int z = (int) (packed << (64 - XZ_BITS) >> (64 - XZ_BITS));
        return new BlockPos(x, y, z);
    }

    public BlockPos func_185334_h() { return this; } // toImmutable

    @Override
    public String toString() { return "BlockPos{x=" + func_177958_n() + ", y=" + func_177956_o() + ", z=" + func_177952_p() + "}"; }
}
