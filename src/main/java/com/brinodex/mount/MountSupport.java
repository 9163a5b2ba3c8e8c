package com.brinodex.mount;

import com.brinodex.wire.BlockWire;

import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * Floor, wall and ceiling mounting for small devices. The block's meta holds only the horizontal
 * FACING; the side its support is on lives in its TileEntityMounted, and ORIENT is rebuilt from
 * both in getActualState. Shapes and wire sides are given for the floor-mounted, north-facing
 * layout and turned by the orientation.
 */
public final class MountSupport {

    public static final PropertyEnum<Orientation> ORIENT = PropertyEnum.func_177709_a("orient", Orientation.class);

    /** Support side chosen in getStateForPlacement, applied to the tile entity in onBlockPlacedBy. */
    private static final ThreadLocal<EnumFacing> PENDING_MOUNT = new ThreadLocal<EnumFacing>();

    private MountSupport() {
    }

    /**
     * Remembers the support side (opposite the clicked face) for applyPlacement and returns the
     * horizontal FACING to store: on a wall the side facing away from it, on a floor or ceiling
     * the side facing the placer (NORTH without one).
     */
    public static EnumFacing prepareForPlacement(EnumFacing clickedFace, EntityLivingBase placer) {
        EnumFacing mount = clickedFace.func_176734_d();
        PENDING_MOUNT.set(mount);
        if (mount != EnumFacing.DOWN && mount != EnumFacing.UP) {
            return clickedFace;
        }
        return placer != null ? placer.func_174811_aO().func_176734_d() : EnumFacing.NORTH;
    }

    /** Stores the support side remembered by prepareForPlacement in the placed block's tile entity. */
    public static void applyPlacement(World world, BlockPos pos) {
        EnumFacing mount = PENDING_MOUNT.get();
        PENDING_MOUNT.remove();
        TileEntity tile = world.func_175625_s(pos);
        if (tile instanceof TileEntityMounted) {
            ((TileEntityMounted) tile).setMount(mount);
            // Wire sides have turned, so the neighbours look again.
            world.func_175685_c(pos, world.func_180495_p(pos).func_177230_c(), true);
        }
    }

    /** The orientation of the mounted block at pos whose horizontal FACING is facing. */
    public static Orientation getOrientation(IBlockAccess world, BlockPos pos, EnumFacing facing) {
        EnumFacing mount = null;
        TileEntity tile = world.func_175625_s(pos);
        if (tile instanceof TileEntityMounted) {
            mount = ((TileEntityMounted) tile).getMount();
        }
        return Orientation.of(mount == null ? EnumFacing.DOWN : mount, facing);
    }

    private static Orientation orientation(IBlockAccess world, BlockPos pos, IBlockState state,
            PropertyDirection facingProperty) {
        return getOrientation(world, pos, state.func_177229_b(facingProperty));
    }

    /** Fills ORIENT from the world. */
    public static IBlockState withOrientation(IBlockState state, IBlockAccess world, BlockPos pos,
            PropertyDirection facingProperty) {
        return state.func_177226_a(ORIENT, orientation(world, pos, state, facingProperty));
    }

    /** The world side of the base layout's side local. */
    public static EnumFacing side(IBlockAccess world, BlockPos pos, IBlockState state,
            PropertyDirection facingProperty, EnumFacing local) {
        return orientation(world, pos, state, facingProperty).toWorld(local);
    }

    /** The base-layout box turned about the block centre by the orientation. */
    public static AxisAlignedBB box(IBlockAccess world, BlockPos pos, IBlockState state,
            PropertyDirection facingProperty, AxisAlignedBB base) {
        Orientation o = orientation(world, pos, state, facingProperty);
        double[] a = turn(o, base.field_72340_a, base.field_72338_b, base.field_72339_c);
        double[] b = turn(o, base.field_72336_d, base.field_72337_e, base.field_72334_f);
        return new AxisAlignedBB(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.min(a[2], b[2]),
                Math.max(a[0], b[0]), Math.max(a[1], b[1]), Math.max(a[2], b[2]));
    }

    private static double[] turn(Orientation o, double x, double y, double z) {
        int[] ex = o.rotate(new int[] {1, 0, 0});
        int[] ey = o.rotate(new int[] {0, 1, 0});
        int[] ez = o.rotate(new int[] {0, 0, 1});
        double lx = x - 0.5D;
        double ly = y - 0.5D;
        double lz = z - 0.5D;
        return new double[] {
                0.5D + lx * ex[0] + ly * ey[0] + lz * ez[0],
                0.5D + lx * ex[1] + ly * ey[1] + lz * ez[1],
                0.5D + lx * ex[2] + ly * ey[2] + lz * ez[2]};
    }

    /**
     * Replaces the block state (the tile entity stays, see TileEntityMounted.shouldRefresh) and
     * gives the tile entity the support side before the neighbours are told.
     */
    public static void setStateKeepingOrientation(World world, BlockPos pos, IBlockState oldState,
            IBlockState newState, PropertyDirection facingProperty) {
        EnumFacing mount = orientation(world, pos, oldState, facingProperty).mount;
        // ORIENT is not part of the stored state; it is rebuilt in getActualState.
        IBlockState stored = newState.func_177226_a(ORIENT, Orientation.DOWN_NORTH);
        world.func_180501_a(pos, stored, 2);
        TileEntity tile = world.func_175625_s(pos);
        if (tile instanceof TileEntityMounted) {
            ((TileEntityMounted) tile).setMount(mount);
        }
        world.func_175685_c(pos, stored.func_177230_c(), true);
    }

    /** A mounted block can go on any side of a block that can carry it. */
    public static boolean canPlaceOn(World world, BlockPos pos, EnumFacing side) {
        return BlockWire.isSupportBlock(world, pos.func_177972_a(side.func_176734_d()), side);
    }

    /** Drops the block when the block it hangs on no longer carries it. */
    public static void checkSupport(World world, BlockPos pos, IBlockState state, PropertyDirection facingProperty) {
        if (world.field_72995_K) {
            return;
        }
        TileEntity tile = world.func_175625_s(pos);
        if (tile instanceof TileEntityMounted && ((TileEntityMounted) tile).getMount() == null) {
            // Not told its mount yet (between setBlockState and onBlockPlacedBy): nothing to check.
            return;
        }
        EnumFacing mount = orientation(world, pos, state, facingProperty).mount;
        if (!BlockWire.isSupportBlock(world, pos.func_177972_a(mount), mount.func_176734_d())) {
            world.func_175655_b(pos, true);
        }
    }
}
