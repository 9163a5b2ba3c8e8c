package com.brinodex.mount;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.IStringSerializable;

/**
 * How a mounted block sits. The block is laid out for the floor-mounted, north-facing case; an
 * orientation turns that layout so its local DOWN points at {@link #mount} (the side its support is
 * on) and its local NORTH at {@link #front}. The name reads mount_front, so DOWN_NORTH is the base
 * layout. xRot and yRot give the same turn as block-model rotations: x first, then y, in degrees.
 * Floor and ceiling take their front from the horizontal FACING; a wall plate faces away from its
 * wall with its front up.
 */
public enum Orientation implements IStringSerializable {
    DOWN_NORTH(EnumFacing.DOWN, EnumFacing.NORTH, 0, 0),
    DOWN_EAST(EnumFacing.DOWN, EnumFacing.EAST, 0, 90),
    DOWN_SOUTH(EnumFacing.DOWN, EnumFacing.SOUTH, 0, 180),
    DOWN_WEST(EnumFacing.DOWN, EnumFacing.WEST, 0, 270),
    UP_NORTH(EnumFacing.UP, EnumFacing.NORTH, 180, 180),
    UP_EAST(EnumFacing.UP, EnumFacing.EAST, 180, 270),
    UP_SOUTH(EnumFacing.UP, EnumFacing.SOUTH, 180, 0),
    UP_WEST(EnumFacing.UP, EnumFacing.WEST, 180, 90),
    NORTH_UP(EnumFacing.NORTH, EnumFacing.UP, 270, 0),
    EAST_UP(EnumFacing.EAST, EnumFacing.UP, 270, 90),
    SOUTH_UP(EnumFacing.SOUTH, EnumFacing.UP, 270, 180),
    WEST_UP(EnumFacing.WEST, EnumFacing.UP, 270, 270);

    /** The side of the block its support is on; where the local DOWN points. */
    public final EnumFacing mount;
    /** Where the local NORTH points. */
    public final EnumFacing front;
    public final int xRot;
    public final int yRot;
    private final String name;

    Orientation(EnumFacing mount, EnumFacing front, int xRot, int yRot) {
        this.mount = mount;
        this.front = front;
        this.xRot = xRot;
        this.yRot = yRot;
        this.name = name().toLowerCase(java.util.Locale.ROOT);
    }

    public boolean isFloor() {
        return mount == EnumFacing.DOWN;
    }

    /**
     * The orientation of a block whose support is on side mount and whose horizontal FACING is
     * facing. A wall mount follows the facing alone: its plate faces FACING, away from the wall.
     */
    public static Orientation of(EnumFacing mount, EnumFacing facing) {
        EnumFacing wantMount = mount;
        EnumFacing wantFront = facing;
        if (mount != EnumFacing.DOWN && mount != EnumFacing.UP) {
            wantMount = facing.func_176734_d();
            wantFront = EnumFacing.UP;
        }
        for (Orientation o : values()) {
            if (o.mount == wantMount && o.front == wantFront) {
                return o;
            }
        }
        return DOWN_NORTH;
    }

    /** The world side that the base layout's side local lands on. */
    public EnumFacing toWorld(EnumFacing local) {
        int[] v = rotate(vec(local));
        return facingOf(v[0], v[1], v[2]);
    }

    /** Turns a vector of the base layout (x east, y up, z south) into the world. */
    int[] rotate(int[] l) {
        int[] e = cross(vec(mount.func_176734_d()), vec(front.func_176734_d())); // local EAST = UP x SOUTH
        int[] u = vec(mount.func_176734_d());
        int[] s = vec(front.func_176734_d());
        return new int[] {
                l[0] * e[0] + l[1] * u[0] + l[2] * s[0],
                l[0] * e[1] + l[1] * u[1] + l[2] * s[1],
                l[0] * e[2] + l[1] * u[2] + l[2] * s[2]};
    }

    static int[] vec(EnumFacing f) {
        switch (f) {
            case DOWN: return new int[] {0, -1, 0};
            case UP: return new int[] {0, 1, 0};
            case NORTH: return new int[] {0, 0, -1};
            case SOUTH: return new int[] {0, 0, 1};
            case WEST: return new int[] {-1, 0, 0};
            default: return new int[] {1, 0, 0};
        }
    }

    private static int[] cross(int[] a, int[] b) {
        return new int[] {a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
    }

    private static EnumFacing facingOf(int x, int y, int z) {
        for (EnumFacing f : EnumFacing.values()) {
            int[] v = vec(f);
            if (v[0] == x && v[1] == y && v[2] == z) {
                return f;
            }
        }
        return EnumFacing.NORTH;
    }

    @Override
    public String func_176610_l() {
        return name;
    }
}
