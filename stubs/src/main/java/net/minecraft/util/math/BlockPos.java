// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util.math;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.minecraft.util.EnumFacing;

/** An immutable block position (MutableBlockPos is the one that changes). */
public class BlockPos extends Vec3i {
    public static final BlockPos field_177992_a = new BlockPos(0, 0, 0); // ORIGIN
    private static final int XZ_BITS = 26, Y_BITS = 12, Y_SHIFT = XZ_BITS, X_SHIFT = Y_SHIFT + Y_BITS;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1L, Y_MASK = (1L << Y_BITS) - 1L;

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public BlockPos(double x, double y, double z) { super(x, y, z); }

    public BlockPos(Vec3i v) { this(v.func_177958_n(), v.func_177956_o(), v.func_177952_p()); }

    public BlockPos(Vec3d v) { this(v.field_72450_a, v.field_72448_b, v.field_72449_c); }

    public BlockPos func_177963_a(double dx, double dy, double dz) { // add(double...)
        if (dx == 0 && dy == 0 && dz == 0) return this;
        return new BlockPos(func_177958_n() + dx, func_177956_o() + dy, func_177952_p() + dz);
    }

    public BlockPos func_177982_a(int dx, int dy, int dz) { // add(int...)
        if (dx == 0 && dy == 0 && dz == 0) return this;
        return new BlockPos(func_177958_n() + dx, func_177956_o() + dy, func_177952_p() + dz);
    }

    public BlockPos func_177971_a(Vec3i v) { return func_177982_a(v.func_177958_n(), v.func_177956_o(), v.func_177952_p()); } // add

    public BlockPos func_177973_b(Vec3i v) { return func_177982_a(-v.func_177958_n(), -v.func_177956_o(), -v.func_177952_p()); } // subtract

    public BlockPos func_177984_a() { return func_177981_b(1); } // up

    public BlockPos func_177981_b(int n) { return func_177967_a(EnumFacing.UP, n); } // up(n)

    public BlockPos func_177977_b() { return func_177979_c(1); } // down

    public BlockPos func_177979_c(int n) { return func_177967_a(EnumFacing.DOWN, n); } // down(n)

    public BlockPos func_177978_c() { return func_177964_d(1); } // north

    public BlockPos func_177964_d(int n) { return func_177967_a(EnumFacing.NORTH, n); } // north(n)

    public BlockPos func_177968_d() { return func_177970_e(1); } // south

    public BlockPos func_177970_e(int n) { return func_177967_a(EnumFacing.SOUTH, n); } // south(n)

    public BlockPos func_177976_e() { return func_177985_f(1); } // west

    public BlockPos func_177985_f(int n) { return func_177967_a(EnumFacing.WEST, n); } // west(n)

    public BlockPos func_177974_f() { return func_177965_g(1); } // east

    public BlockPos func_177965_g(int n) { return func_177967_a(EnumFacing.EAST, n); } // east(n)

    public BlockPos func_177972_a(EnumFacing f) { return func_177967_a(f, 1); } // offset

    public BlockPos func_177967_a(EnumFacing f, int n) { // offset(facing, n)
        if (n == 0) return this;
        return new BlockPos(func_177958_n() + f.func_82601_c() * n, func_177956_o() + f.func_96559_d() * n,
                func_177952_p() + f.func_82599_e() * n);
    }

    @Override
    public BlockPos func_177955_d(Vec3i v) { return new BlockPos(super.func_177955_d(v)); } // crossProduct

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

    /** getAllInBox: every position in the box spanned by two corners (inclusive). */
    public static Iterable<BlockPos> func_177980_a(BlockPos a, BlockPos b) {
        final int x0 = Math.min(a.func_177958_n(), b.func_177958_n()), x1 = Math.max(a.func_177958_n(), b.func_177958_n());
        final int y0 = Math.min(a.func_177956_o(), b.func_177956_o()), y1 = Math.max(a.func_177956_o(), b.func_177956_o());
        final int z0 = Math.min(a.func_177952_p(), b.func_177952_p()), z1 = Math.max(a.func_177952_p(), b.func_177952_p());
        return () -> new Iterator<BlockPos>() {
            int x = x0, y = y0, z = z0;
            boolean done = false;

            @Override
            public boolean hasNext() { return !done; }

            @Override
            public BlockPos next() {
                if (done) throw new NoSuchElementException();
                BlockPos p = new BlockPos(x, y, z);
                if (++x > x1) { x = x0; if (++y > y1) { y = y0; if (++z > z1) done = true; } }
                return p;
            }
        };
    }

    @Override
    public String toString() { return "BlockPos{x=" + func_177958_n() + ", y=" + func_177956_o() + ", z=" + func_177952_p() + "}"; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { this(0, 0, 0); }

        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

        public MutableBlockPos(BlockPos p) { this(p.func_177958_n(), p.func_177956_o(), p.func_177952_p()); }

        public MutableBlockPos func_181079_c(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; } // setPos

        public MutableBlockPos func_189532_c(double x, double y, double z) { // setPos(double...)
            return func_181079_c((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        }

        public MutableBlockPos func_189533_g(Vec3i v) { return func_181079_c(v.func_177958_n(), v.func_177956_o(), v.func_177952_p()); } // setPos(Vec3i)

        public MutableBlockPos func_189536_c(EnumFacing f) { return func_189534_c(f, 1); } // move

        public MutableBlockPos func_189534_c(EnumFacing f, int n) { // move(facing, n)
            return func_181079_c(x + f.func_82601_c() * n, y + f.func_96559_d() * n, z + f.func_82599_e() * n);
        }

        public void func_185336_p(int y) { this.y = y; } // setY

        @Override
        public BlockPos func_185334_h() { return new BlockPos(this); }
    }
}
