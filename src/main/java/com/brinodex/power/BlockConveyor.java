package com.brinodex.power;

import com.brinodex.init.ModCreativeTab;
import com.brinodex.util.RegistryNameCompat;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * Belt conveyor block.
 *
 * <p>A conveyor is a thin belt slab only {@code 0.25} tall, plus its facing
 * (horizontal) and a {@link Shape} describing how it joins its neighbours.
 *
 * <p>Five shapes are supported (computed from neighbours, see
 * {@link #computeShape}):
 * <ul>
 *   <li>{@code STRAIGHT} – a plain flat segment</li>
 *   <li>{@code CURVE_LEFT} / {@code CURVE_RIGHT} – 90° bends fed from a side belt</li>
 *   <li>{@code ASCEND} / {@code DESCEND} – the belt rises/falls one block in
 *       the facing direction</li>
 * </ul>
 *
 * <p>Entities standing on the belt are pushed along it; loose item entities
 * may be taken over by the {@link TileEntityConveyor}.
 */
public class BlockConveyor extends BlockContainer {

    /** Horizontal facing — the direction items travel along this segment. */
    public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;
    /** Shape of this slice of the system. */
    public static final PropertyEnum<Shape> SHAPE = PropertyEnum.func_177709_a("shape", Shape.class);
    /** Render-only animation state — see {@link Anim}. */
    public static final PropertyEnum<Anim> ANIM = PropertyEnum.func_177709_a("anim", Anim.class);

    /** The topology of a belt segment, computed purely from its neighbours. */
    public enum Shape implements IStringSerializable {
        STRAIGHT("straight"),
        ASCEND("ascend"),
        DESCEND("descend"),
        CURVE_LEFT("curve_left"),
        CURVE_RIGHT("curve_right");

        private final String name;

        Shape(String name) {
            this.name = name;
        }

        @Override
        public String func_176610_l() {
            return name;
        }
    }

    /**
     * Render-only animation state, encoded as a blockstate variant so the model
     * can tell whether the belt is running and in which direction.
     *
     * <ul>
     *   <li>{@code OFF} — the belt is not running.</li>
     *   <li>{@code FORWARD} / {@code REVERSE} — the belt runs forward or in reverse.</li>
     * </ul>
     */
    public enum Anim implements IStringSerializable {
        OFF("off"),
        FORWARD("forward"),
        REVERSE("reverse");

        private final String name;

        Anim(String name) {
            this.name = name;
        }

        @Override
        public String func_176610_l() {
            return name;
        }
    }

    private static final AxisAlignedBB FLAT_AABB = new AxisAlignedBB(0.0D, 0.0D, 0.0D, 1.0D, 0.25D, 1.0D);

    /** Collision is sliced into this many segments while ascending/descending. */
    private static final int RAMP_STEPS = 16;

    /** Belt speed (blocks/tick) before the speed factor is added. */
    private static final double BELT_BASE_SPEED = 0.025D;
    /** Extra belt speed per unit of speed factor. */
    private static final double BELT_SPEED_RANGE = 0.16D;

    public BlockConveyor() {
        super(Material.field_151573_f);
        func_149663_c("conveyor");
        RegistryNameCompat.setRegistryName(this, "conveyor");
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(1.5F);
        func_149752_b(8.0F);
        func_180632_j(field_176227_L.func_177621_b()
                .func_177226_a(FACING, EnumFacing.NORTH)
                .func_177226_a(SHAPE, Shape.STRAIGHT)
                .func_177226_a(ANIM, Anim.OFF));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, new IProperty[] { FACING, SHAPE, ANIM });
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Only the facing fits in the 2-bit metadata (0..3). SHAPE and ANIM are never stored; they
        // are rebuilt from neighbours and the tile entity in func_176221_a.
        return func_176223_P().func_177226_a(FACING, EnumFacing.func_176731_b(meta & 3));
    }

    @Override
    public int func_176201_c(IBlockState state) {
        // This is the exact inverse of func_176203_a, so a saved block only keeps its facing.
        return state.func_177229_b(FACING).func_176736_b();
    }

    @Override
    public IBlockState func_180642_a(World worldIn, BlockPos pos, EnumFacing facing,
            float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) {
        // With no placer the belt faces NORTH. Otherwise it takes the placer's horizontal facing,
        // so items run away from whoever placed it.
        EnumFacing horizontal = placer == null ? EnumFacing.NORTH : placer.func_174811_aO();
        return func_176223_P().func_177226_a(FACING, horizontal);
    }

    @Override
    public IBlockState func_176221_a(IBlockState state, IBlockAccess worldIn, BlockPos pos) {
        EnumFacing facing = state.func_177229_b(FACING);
        // The shape is recomputed on every call, so changing a neighbour reshapes this belt
        // without any stored update.
        Shape shape = computeShape(worldIn, pos, facing);
        // Encode whether (and which way) the belt is actually running, so the
        // model can show motion only while active.
        Anim anim = Anim.OFF;
        // With no conveyor tile entity present, the model stays OFF.
        TileEntity te = worldIn.func_175625_s(pos);
        if (te instanceof TileEntityConveyor) {
            TileEntityConveyor conveyor = (TileEntityConveyor) te;
            if (conveyor.isActive()) {
                anim = conveyor.isReverse() ? Anim.REVERSE : Anim.FORWARD;
            }
        }
        return state.func_177226_a(SHAPE, shape).func_177226_a(ANIM, anim);
    }

    /** @return true if {@code pos} holds a conveyor of any facing. */
    public static boolean isConveyor(IBlockAccess world, BlockPos pos) {
        return world.func_180495_p(pos).func_177230_c() instanceof BlockConveyor;
    }

    /** @return true if {@code pos} holds a conveyor whose facing is {@code facing}. */
    private static boolean hasConveyorFacing(IBlockAccess world, BlockPos pos, EnumFacing facing) {
        IBlockState state = world.func_180495_p(pos);
        return state.func_177230_c() instanceof BlockConveyor && state.func_177229_b(FACING) == facing;
    }

    /**
     * @return true if a conveyor facing {@code dir} stands at {@code pos}, one
     *         block above it or one block below it.
     */
    private static boolean feeder(IBlockAccess world, BlockPos pos, EnumFacing dir) {
        // The checks one block up and down let ramps count as feeders, not only flat belts at the
        // same height.
        return hasConveyorFacing(world, pos, dir)
                || hasConveyorFacing(world, pos.func_177984_a(), dir)
                || hasConveyorFacing(world, pos.func_177977_b(), dir);
    }

    /** Computes a belt's shape from its facing and its neighbour blocks. */
    public static Shape computeShape(IBlockAccess world, BlockPos pos, EnumFacing facing) {
        BlockPos front = pos.func_177972_a(facing);
        BlockPos behind = pos.func_177972_a(facing.func_176734_d());

        // No belt directly ahead but one a block higher: this belt climbs.
        // ASCEND is tested first, so a belt that also meets the DESCEND rule still climbs. Any
        // conveyor directly ahead rules out climbing, whatever that conveyor faces.
        if (!isConveyor(world, front) && isConveyor(world, front.func_177984_a())) {
            return Shape.ASCEND;
        }
        // No belt directly behind but a same-facing one a block higher: this belt descends.
        if (!isConveyor(world, behind) && hasConveyorFacing(world, behind.func_177984_a(), facing)) {
            return Shape.DESCEND;
        }

        EnumFacing left = facing.func_176735_f();
        EnumFacing right = facing.func_176746_e();
        boolean feedBehind = feeder(world, behind, facing);
        // A side neighbour only feeds if it faces into this block, e.g. the belt on the left must
        // face right.
        boolean feedLeft = feeder(world, pos.func_177972_a(left), left.func_176734_d());
        boolean feedRight = feeder(world, pos.func_177972_a(right), right.func_176734_d());

        // Fed from exactly one side and not from behind: the belt bends.
        if (!feedBehind && feedLeft && !feedRight) {
            return Shape.CURVE_LEFT;
        }
        if (!feedBehind && feedRight && !feedLeft) {
            return Shape.CURVE_RIGHT;
        }
        return Shape.STRAIGHT;
    }

    /**
     * @return the block an item leaving this belt moves to: the block above the
     *         front for an ascending belt, the descending belt below the front
     *         if there is one, otherwise the front block; {@code pos} itself if
     *         {@code pos} is not a conveyor.
     */
    public static BlockPos getForwardTarget(IBlockAccess world, BlockPos pos) {
        IBlockState state = world.func_180495_p(pos);
        if (!(state.func_177230_c() instanceof BlockConveyor)) {
            return pos;
        }
        EnumFacing facing = state.func_177229_b(FACING);
        Shape shape = computeShape(world, pos, facing);
        BlockPos front = pos.func_177972_a(facing);
        if (shape == Shape.ASCEND) {
            // This returns the block above the front whether or not a belt is still there, so
            // callers must check it.
            return front.func_177984_a();
        }
        BlockPos below = front.func_177977_b();
        // Continue down into a descending belt below the front, but only if no
        // belt occupies the front block itself.
        if (!isConveyor(world, front) && hasConveyorFacing(world, below, facing)
                && computeShape(world, below, facing) == Shape.DESCEND) {
            return below;
        }
        return front;
    }

    /**
     * @return every conveyor in the horizontal neighbour columns of {@code pos}
     *         (one block up or down included) that is either this belt's
     *         forward target or has {@code pos} as its own forward target.
     */
    public static List<BlockPos> getLinkedConveyors(World world, BlockPos pos) {
        List<BlockPos> result = new ArrayList<>(4);
        BlockPos forward = getForwardTarget(world, pos);
        // Checks 4 sides × 3 heights = 12 candidates, each at a distinct position, so the result
        // never holds duplicates. Each one costs a computeShape through getForwardTarget.
        for (EnumFacing side : EnumFacing.field_176754_o) {
            for (int dy = -1; dy <= 1; dy++) {
                BlockPos candidate = pos.func_177972_a(side).func_177981_b(dy);
                if (isConveyor(world, candidate)
                        && (candidate.equals(forward)  // our outgoing route
                            || pos.equals(getForwardTarget(world, candidate)))) { // a belt feeding us
                    result.add(candidate);
                }
            }
        }
        return result;
    }

    // =========================================================
    //  Geometry helpers
    // =========================================================

    /** Builds an AABB spanning {@code [t0,t1]} along the facing's travel axis. */
    private static AxisAlignedBB alongTravel(EnumFacing facing,
            double t0, double t1, double y0, double y1) {
        // t runs from the entry edge (0) to the exit edge (1). For NORTH, t0=0 and t1=0.25 give z
        // from 0.75 to 1.0, because NORTH travel is toward -z.
        switch (facing) {
            case SOUTH: return new AxisAlignedBB(0.0D, y0, t0, 1.0D, y1, t1);
            case EAST:  return new AxisAlignedBB(t0, y0, 0.0D, t1, y1, 1.0D);
            case WEST:  return new AxisAlignedBB(1.0D - t1, y0, 0.0D, 1.0D - t0, y1, 1.0D);
            case NORTH:
            default:    return new AxisAlignedBB(0.0D, y0, 1.0D - t1, 1.0D, y1, 1.0D - t0);
        }
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
        EnumFacing facing = state.func_177229_b(FACING);
        Shape shape = computeShape(source, pos, facing);
        if (shape == Shape.ASCEND || shape == Shape.DESCEND) {
            // Ramps rise above the 0.25 slab, so they use a box other than FLAT_AABB.
            return field_185505_j;
        }
        return FLAT_AABB;
    }

    @Override
    public void func_185477_a(IBlockState state, World worldIn, BlockPos pos, AxisAlignedBB entityBox,
            List<AxisAlignedBB> collidingBoxes, @Nullable Entity entityIn, boolean isActualState) {
        EnumFacing facing = state.func_177229_b(FACING);
        Shape shape = computeShape(worldIn, pos, facing);

        if (shape != Shape.ASCEND && shape != Shape.DESCEND) {
            // Straight and both curves: a flat slab whose top sits at the
            // conveyor surface height (see surfaceHeight()).
            func_185492_a(pos, entityBox, collidingBoxes, FLAT_AABB);
            return;
        }

        // Slice the slope into RAMP_STEPS boxes so collision follows the ramp.
        for (int k = 0; k < RAMP_STEPS; k++) {
            // Each slice is 1/16 long. For ASCEND, slice 0 tops out at 0.28125 and slice 15 at
            // 1.21875. Every slice starts at y=0, so the ramp is solid underneath. Tops above 1.0
            // reach into the block above.
            double t0 = (double) k / (double) RAMP_STEPS;
            double t1 = (double) (k + 1) / (double) RAMP_STEPS;
            // Surface height at the slice centre: ascending 0.25→1.25,
            // descending 1.25→0.25 (see surfaceHeight()).
            double mid = (k + 0.5D) / RAMP_STEPS;
            double top = shape == Shape.ASCEND ? 0.25D + mid : 1.25D - mid;
            func_185492_a(pos, entityBox, collidingBoxes, alongTravel(facing, t0, t1, 0.0D, top));
        }
    }

    // =========================================================
    //  Belt mechanics
    // =========================================================

    /**
     * Converts the TE's speed factor into the belt speed in blocks/tick.
     * Below a factor of {@code 0.08} the speed is tapered linearly towards zero.
     */
    public static double beltSpeed(double speedFactor) {
        // Example: a factor of 0.04 gives taper 0.5 and (0.025 + 0.0064) × 0.5 = 0.0157. A factor
        // of 0.08 or more gives the full 0.0378, a factor of 1 gives 0.185, and a factor of zero
        // or below gives 0.
        double taper = Math.max(0.0D, Math.min(1.0D, speedFactor / 0.08D));
        return (BELT_BASE_SPEED + BELT_SPEED_RANGE * speedFactor) * taper;
    }

    /** The belt body's top surface (Y, relative to the tile) at normalized travel {@code t}. */
    public static double surfaceHeight(Shape shape, double t) {
        if (shape == Shape.ASCEND) {
            // At t=1 the ramp reaches 1.25, which is one block up plus 0.25, the top of a flat
            // belt there. The two surfaces therefore meet without a step.
            return 0.25D + t;
        }
        if (shape == Shape.DESCEND) {
            return 1.25D - t;
        }
        // Straight + curves: the flat slab's top (FLAT_AABB top = 0.25).
        return 0.25D;
    }

    /**
     * Travel position ({@code 0..1}) → tile-relative point {@code {x, y, z}}
     * on the belt. Straight belts and ramps follow the facing line; curves
     * follow a circular arc of radius 0.5 about the bend's pivot corner.
     */
    public static double[] itemPoint(Shape shape, EnumFacing facing, double p) {
        double y = surfaceHeight(shape, p);
        if (shape == Shape.CURVE_LEFT || shape == Shape.CURVE_RIGHT) {
            // Blend the entry and exit directions and project onto the arc.
            EnumFacing side = shape == Shape.CURVE_LEFT
                    ? facing.func_176735_f() : facing.func_176746_e();
            // p=0 lands on the midpoint of the feeder's edge (0.5 + 0.5 × side) and p=1 on the
            // midpoint of the front edge (0.5 + 0.5 × facing). Between them the blended direction
            // is normalised, so points stay on the radius-0.5 arc.
            double pivotX = 0.5D + 0.5D * (side.func_82601_c() + facing.func_82601_c());
            double pivotZ = 0.5D + 0.5D * (side.func_82599_e() + facing.func_82599_e());
            double vx = (1.0D - p) * -facing.func_82601_c() + p * -side.func_82601_c();
            double vz = (1.0D - p) * -facing.func_82599_e() + p * -side.func_82599_e();
            double len = Math.sqrt(vx * vx + vz * vz);
            // A near-zero blend has no usable direction, so the tile centre is returned instead.
            if (len < 1.0E-6D) {
                return new double[] {0.5D, y, 0.5D};
            }
            return new double[] {pivotX + vx / len * 0.5D, y, pivotZ + vz / len * 0.5D};
        }
        switch (facing) {
            case SOUTH: return new double[] {0.5D, y, p};
            case EAST:  return new double[] {p, y, 0.5D};
            case WEST:  return new double[] {1.0D - p, y, 0.5D};
            case NORTH:
            default:    return new double[] {0.5D, y, 1.0D - p};
        }
    }

    /**
     * Flattens a tile-relative point to a scalar travel position
     * {@code 0..1} along the facing (the inverse of {@link #itemPoint} for straight/ramp).
     */
    private static double travelPosition(EnumFacing facing, double localX, double localZ) {
        // For NORTH, an entity at the south edge (localZ=1) is at t=0, matching itemPoint's NORTH
        // case.
        switch (facing) {
            case SOUTH: return localZ;
            case EAST:  return localX;
            case WEST:  return 1.0D - localX;
            case NORTH:
            default:    return 1.0D - localZ;
        }
    }

    /**
     * Moves entities standing on {@code pos} along the belt and offers loose
     * item entities to the TE on the server.
     */
    public static void moveEntitiesOn(World world, BlockPos pos, TileEntityConveyor conveyor) {
        IBlockState state = world.func_180495_p(pos);
        if (!(state.func_177230_c() instanceof BlockConveyor)) {
            return;
        }
        EnumFacing facing = state.func_177229_b(FACING);
        Shape shape = computeShape(world, pos, facing);

        // Band around the belt surface, covering flat belts and ramps.
        AxisAlignedBB band = new AxisAlignedBB(pos.func_177958_n(), pos.func_177956_o() - 0.3D, pos.func_177952_p(),
                pos.func_177958_n() + 1.0D, pos.func_177956_o() + 2.1D, pos.func_177952_p() + 1.0D);

        for (Entity entity : world.func_72872_a(Entity.class, band)) {
            // Players are moved on the client, everything else on the server.
            boolean isPlayer = entity instanceof EntityPlayer;
            // Player motion is simulated on the client, so pushing players on the server would
            // have no visible effect. Every other entity is pushed only on the server.
            if (isPlayer != world.field_72995_K) {
                continue;
            }
            if (entity.field_70128_L || entity.field_70145_X
                    || entity.func_184218_aH() || entity.func_70093_af()) {
                continue;
            }

            if (isPlayer && ((EntityPlayer) entity).field_71075_bZ.field_75100_b) {
                continue; // flying
            }
            double localX = entity.field_70165_t - pos.func_177958_n();
            double localZ = entity.field_70161_v - pos.func_177952_p();
            // The upper bounds are exclusive, so an entity exactly on a shared edge belongs to one
            // belt only and is not pushed twice in a tick.
            if (localX < 0.0D || localX >= 1.0D || localZ < 0.0D || localZ >= 1.0D) {
                continue; // outside the belt's column
            }
            double t = travelPosition(facing, localX, localZ);

            // This must stay equal to surfaceHeight(shape, t).
            double surface = shape == Shape.ASCEND ? 0.25D + t
                    : shape == Shape.DESCEND ? 1.25D - t
                    : 0.25D; // straight + curves: top of the flat slab
            double dy = entity.field_70163_u - pos.func_177956_o(); // entity feet, tile-relative
            // On a flat belt this accepts feet from −0.05 to 1.05 above the block's base.
            if (dy < surface - 0.3D || dy > surface + 0.8D) {
                continue; // too far below or above
            }

            // On the server, a loose item may be taken over by the TE.
            if (entity instanceof EntityItem && !world.field_72995_K) {
                // The position passed is always below 1. A pinned item is owned by the tile entity
                // and is not pushed here.
                if (conveyor.tryPin((EntityItem) entity, Math.min(0.999D, t))) {
                    continue;
                }
            }
            // Pinning happens before this check, so a stopped belt still takes over loose items.
            if (!conveyor.isActive()) {
                continue; // stopped belt
            }

            driveEntity(world, pos, facing, shape, conveyor, entity);
        }
    }

    /**
     * Drives one entity along the belt: its horizontal velocity is eased
     * toward the belt's travel direction at belt speed (curves follow the
     * circular arc); non-living entities are also pulled toward the belt's
     * centre line.
     */
    private static void driveEntity(World world, BlockPos pos, EnumFacing facing, Shape shape,
            TileEntityConveyor conveyor, Entity entity) {
        // Living entities get no centring pull, only the push along the belt.
        boolean steered = !(entity instanceof EntityLivingBase);
        double cx = pos.func_177958_n() + 0.5D;
        double cz = pos.func_177952_p() + 0.5D;
        double dx = facing.func_82601_c();
        double dz = facing.func_82599_e();
        double errX = 0.0D;
        double errZ = 0.0D;

        if (shape == Shape.CURVE_LEFT || shape == Shape.CURVE_RIGHT) {
            // Circular arc about the same pivot itemPoint() uses, at radius 0.5.
            EnumFacing side = shape == Shape.CURVE_LEFT
                    ? facing.func_176735_f() : facing.func_176746_e();
            EnumFacing in = side.func_176734_d();
            // hx,hz is the sum of the exit and entry directions. The tangent is flipped to point
            // along it, so entities circle from input to output.
            double hx = facing.func_82601_c() + in.func_82601_c();
            double hz = facing.func_82599_e() + in.func_82599_e();
            double pivotX = cx + 0.5D * (side.func_82601_c() + facing.func_82601_c());
            double pivotZ = cz + 0.5D * (side.func_82599_e() + facing.func_82599_e());
            double rx = entity.field_70165_t - pivotX;
            double rz = entity.field_70161_v - pivotZ;
            double dist = Math.sqrt(rx * rx + rz * rz);
            if (dist > 0.05D) {
                // Two candidate tangents (±90° rotation of the radial);
                // follow the one consistent with the input→output flow.
                double tx = -rz;
                double tz = rx;
                if (tx * hx + tz * hz < 0.0D) {
                    tx = -tx;
                    tz = -tz;
                }
                dx = tx / dist;
                dz = tz / dist;
                if (steered) {
                    // Restoring pull toward the arc.
                    errX = rx / dist * (0.5D - dist);
                    errZ = rz / dist * (0.5D - dist);
                }
            } else {
                // At the pivot: no stable tangent, use the combined direction.
                dx = hx;
                dz = hz;
            }
        } else if (steered) {
            // Pull toward the belt's median line along the cross-axis.
            if (facing.func_82599_e() != 0) { // NORTH/SOUTH: cross-axis is x
                errX = cx - entity.field_70165_t;
            } else {                          // EAST/WEST: cross-axis is z
                errZ = cz - entity.field_70161_v;
            }
        }

        double length = Math.sqrt(dx * dx + dz * dz);
        if (length > 0.0D) {
            dx /= length;
            dz /= length;
        }
        boolean reverse = conveyor.isReverse();
        // Reversing flips only the travel direction. The centring pull keeps pointing at the line
        // or arc.
        if (reverse) {
            dx = -dx;
            dz = -dz;
        }
        double speed = beltSpeed(conveyor.getSpeedFactor());

        // Centring pull, capped at 0.6 × the error and 0.8 × the belt speed.
        double pullX = 0.0D;
        double pullZ = 0.0D;
        double errLength = Math.sqrt(errX * errX + errZ * errZ);
        if (errLength > 1.0E-4D) {
            // Example at speed 0.0378 with an error of 0.3: min(0.18, 0.0302) gives a pull of
            // 0.0302.
            double pull = Math.min(errLength * 0.6D, speed * 0.8D) / errLength;
            pullX = errX * pull;
            pullZ = errZ * pull;
        }

        // Ease the horizontal velocity toward forward speed + pull.
        entity.field_70159_w += (dx * speed + pullX - entity.field_70159_w) * 0.4D;
        entity.field_70179_y += (dz * speed + pullZ - entity.field_70179_y) * 0.4D;

        // Moving up a slope needs an upward push; a descending belt in reverse climbs too.
        boolean climbing = (shape == Shape.ASCEND && !reverse)
                || (shape == Shape.DESCEND && reverse);
        if (climbing) {
            // Max keeps any stronger upward motion, such as a jump. At speed 0.0378 the floor is
            // 0.0635.
            entity.field_70181_x = Math.max(entity.field_70181_x, speed * 1.15D + 0.02D);
        }
        entity.field_70143_R = 0.0F;
        entity.field_70133_I = true;
    }

    // =========================================================
    //  Interaction & lifecycle
    // =========================================================

    @Override
    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn,
            EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        TileEntity te = worldIn.func_175625_s(pos);
        // An empty belt returns false, so the click is not consumed. Collection runs on the server
        // only, while the client still reports the click as handled.
        if (te instanceof TileEntityConveyor && ((TileEntityConveyor) te).hasItems()) {
            if (!worldIn.field_72995_K) {
                ((TileEntityConveyor) te).collectTo(playerIn);
            }
            return true;
        }
        return false;
    }

    @Override
    public void func_180663_b(World worldIn, BlockPos pos, IBlockState state) {
        TileEntity te = worldIn.func_175625_s(pos);
        if (te instanceof TileEntityConveyor) {
            ((TileEntityConveyor) te).dropAll();
        }
        super.func_180663_b(worldIn, pos, state);
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileEntityConveyor();
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        // BlockContainer renders as INVISIBLE by default, so the model must be requested
        // explicitly.
        return EnumBlockRenderType.MODEL;
    }

    @Override
    public boolean func_149662_c(IBlockState state) {
        // The belt fills at most a quarter of the block, so it must not count as an opaque cube.
        return false;
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return false;
    }
}
