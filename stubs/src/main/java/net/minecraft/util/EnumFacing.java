// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.function.Predicate;

import net.minecraft.util.math.Vec3i;

/** Order D,U,N,S,W,E (index 0..5); horizontal index S=0, W=1, N=2, E=3. */
public enum EnumFacing implements IStringSerializable {
    DOWN(0, 1, -1, AxisDirection.NEGATIVE, Axis.Y, 0, -1, 0),
    UP(1, 0, -1, AxisDirection.POSITIVE, Axis.Y, 0, 1, 0),
    NORTH(2, 3, 2, AxisDirection.NEGATIVE, Axis.Z, 0, 0, -1),
    SOUTH(3, 2, 0, AxisDirection.POSITIVE, Axis.Z, 0, 0, 1),
    WEST(4, 5, 1, AxisDirection.NEGATIVE, Axis.X, -1, 0, 0),
    EAST(5, 4, 3, AxisDirection.POSITIVE, Axis.X, 1, 0, 0);

    private static final EnumFacing[] VALUES = values();
    public static final EnumFacing[] field_176754_o = {SOUTH, WEST, NORTH, EAST}; // HORIZONTALS

    private final int index, opposite, horizontalIndex;
    private final AxisDirection axisDirection;
    private final Axis axis;
    private final Vec3i directionVec;

    EnumFacing(int index, int opposite, int horizontalIndex, AxisDirection dir, Axis axis, int x, int y, int z) {
        this.index = index;
        this.opposite = opposite;
        this.horizontalIndex = horizontalIndex;
        this.axisDirection = dir;
        this.axis = axis;
        this.directionVec = new Vec3i(x, y, z);
    }

    public int func_176745_a() { return index; } // getIndex

    public int func_176736_b() { return horizontalIndex; } // getHorizontalIndex

    public AxisDirection func_176743_c() { return axisDirection; } // getAxisDirection

    public Axis func_176740_k() { return axis; } // getAxis

    public EnumFacing func_176734_d() { return VALUES[opposite]; } // getOpposite

    /** rotateY: clockwise seen from above, N -> E -> S -> W. */
    public EnumFacing func_176746_e() {
        switch (this) {
            case NORTH: return EAST;
            case EAST: return SOUTH;
            case SOUTH: return WEST;
            case WEST: return NORTH;
            default: throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        }
    }

    /** rotateYCCW: N -> W -> S -> E. */
    public EnumFacing func_176735_f() {
        switch (this) {
            case NORTH: return WEST;
            case WEST: return SOUTH;
            case SOUTH: return EAST;
            case EAST: return NORTH;
            default: throw new IllegalStateException("Unable to get CCW facing of " + this);
        }
    }

    public int func_82601_c() { return directionVec.func_177958_n(); } // getFrontOffsetX

    public int func_96559_d() { return directionVec.func_177956_o(); } // getFrontOffsetY

    public int func_82599_e() { return directionVec.func_177952_p(); } // getFrontOffsetZ

    public static EnumFacing func_82600_a(int index) { return VALUES[Math.abs(index % VALUES.length)]; } // getFront

    public static EnumFacing func_176731_b(int horizontal) { // getHorizontal
        return field_176754_o[Math.abs(horizontal % field_176754_o.length)];
    }

    @Override
    public String func_176610_l() { return name().toLowerCase(Locale.ROOT); } // getName

    @Override
    public String toString() { return func_176610_l(); }

    public enum Axis {
        X, Y, Z;

        public boolean func_176722_c() { return this != Y; } // isHorizontal

        public Plane func_176716_d() { return this == Y ? Plane.VERTICAL : Plane.HORIZONTAL; } // getPlane
    }

    public enum AxisDirection {
        POSITIVE, NEGATIVE
    }

    public enum Plane implements Predicate<EnumFacing>, Iterable<EnumFacing> {
        HORIZONTAL, VERTICAL;

        public EnumFacing[] func_179516_a() { // facings
            return this == HORIZONTAL ? new EnumFacing[] {NORTH, EAST, SOUTH, WEST} : new EnumFacing[] {UP, DOWN};
        }

        public boolean apply(EnumFacing f) { return f != null && f.func_176740_k().func_176716_d() == this; }

        @Override
        public boolean test(EnumFacing f) { return apply(f); }

        @Override
        public Iterator<EnumFacing> iterator() { return Arrays.asList(func_179516_a()).iterator(); }
    }
}
