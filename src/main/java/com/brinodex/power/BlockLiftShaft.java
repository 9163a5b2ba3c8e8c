package com.brinodex.power;

import com.brinodex.util.RegistryNameCompat;

import javax.annotation.Nullable;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * The lift shaft: a passable column block. While the lift is active, a player or
 * dropped item standing in the shaft is carried upward (or down when reversed),
 * with horizontal drift damped so it stays in the column.
 *
 * The block state's animation (off / up / down) is derived from the tile entity.
 */
public class BlockLiftShaft extends BlockContainer {

    /** Motion state derived from the tile entity; selects the model animation. */
    public static final PropertyEnum<Anim> ANIM =
            PropertyEnum.func_177709_a("anim", Anim.class);

    /**
     * Serialized names are the keys of the blockstate variants, so they must match the model
     * definitions.
     */
    public enum Anim implements IStringSerializable {
        OFF("off"), UP("up"), DOWN("down");

        private final String name;

        Anim(String name) {
            this.name = name;
        }

        @Override
        public String func_176610_l() {
            return name;
        }
    }

    // Carry speed in blocks per tick, scaled by the lift's speed factor.
    private static final double LIFT_BASE_SPEED = 0.1; // blocks/tick floor
    /**
     * At a speed factor of 1 the carry reaches 0.1 + 0.2 = 0.3 blocks per tick.
     */
    private static final double LIFT_SPEED_RANGE = 0.2; // extra blocks/tick across the speed factor

    public BlockLiftShaft() {
        super(Material.field_151573_f);
        func_149663_c("lift_shaft");
        RegistryNameCompat.setRegistryName(this, "lift_shaft");
        func_149647_a(null);            // not listed in any creative tab
        func_149711_c(1.5f);
        func_149752_b(8.0f);
        // Anim starts OFF; the shown state comes from the tile entity and is not stored.
        func_180632_j(field_176227_L.func_177621_b()
                .func_177226_a(ANIM, Anim.OFF));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, new IProperty[]{ANIM});
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Meta is always 0, since ANIM is rebuilt from the tile entity on every render.
        return func_176223_P();
    }

    @Override
    public int func_176201_c(IBlockState state) {
        return 0;
    }

    @Override
    public IBlockState func_176221_a(IBlockState state, IBlockAccess worldIn, BlockPos pos) {
        // OFF is used when the tile entity is missing or the lift is inactive.
        Anim anim = Anim.OFF;
        TileEntity tile = worldIn.func_175625_s(pos);
        if (tile instanceof TileEntityLiftShaft) {
            TileEntityLiftShaft shaft = (TileEntityLiftShaft) tile;
            if (shaft.isActive()) {
                anim = shaft.isReverse() ? Anim.DOWN : Anim.UP;
            }
        }
        return state.func_177226_a(ANIM, anim);
    }

    // ---- geometry: fully passable ----

    @Nullable
    @Override
    public AxisAlignedBB func_180646_a(IBlockState blockState, IBlockAccess worldIn, BlockPos pos) {
        return field_185506_k; // no collision: entities pass through freely
    }

    // ---- riding ----

    /**
     * Carry an entity (player or dropped item) standing in the shaft in the lift's
     * direction, damping horizontal drift so it does not leave the column. Players are
     * handled on the client, other entities on the server.
     */
    @Override
    public void func_180634_a(World worldIn, BlockPos pos, IBlockState state, Entity entityIn) {
        boolean isPlayer = entityIn instanceof EntityPlayer;
        // A player is moved only in the client world and every other entity only in the server
        // world, so each entity is carried once per tick, not twice.
        if (isPlayer != worldIn.field_72995_K) {
            return;
        }
        // Skip no-clip, riding and flying entities.
        if (entityIn.field_70145_X || entityIn.func_184218_aH()) {
            return;
        }
        // Flying players keep their own vertical control.
        if (isPlayer && ((EntityPlayer) entityIn).field_71075_bZ.field_75100_b) {
            return;
        }

        TileEntity tile = worldIn.func_175625_s(pos);
        if (!(tile instanceof TileEntityLiftShaft)) {
            return;
        }
        TileEntityLiftShaft shaft = (TileEntityLiftShaft) tile;
        if (!shaft.isActive()) {
            return; // lift is still; entities just pass through the column
        }

        // Only carry entities whose centre lies within the inner part of the column.
        double rx = entityIn.field_70165_t - pos.func_177958_n();
        double rz = entityIn.field_70161_v - pos.func_177952_p();
        // The band is 0.2..0.8 of the cell. An entity at x = 10.1 in a shaft at x = 10 has rx =
        // 0.1 and is left alone.
        boolean inside = rx >= 0.2 && rx <= 0.8 && rz >= 0.2 && rz <= 0.8;
        if (!inside) {
            return;
        }

        // Carry speed grows with the speed factor and fades out below a factor of 0.08.
        double speedFraction = shaft.getSpeedFactor();
        double carrySpeed = LIFT_BASE_SPEED + LIFT_SPEED_RANGE * speedFraction;
        // The ramp clamps factor / 0.08 to 0..1. At factor 0.04: (0.1 + 0.008) * 0.5 = 0.054. At
        // 0.08 and above the ramp is 1. A factor of 0 or below gives 0.
        double carry = carrySpeed * Math.max(0, Math.min(1, speedFraction / 0.08));
        double targetVy = shaft.isReverse() ? -carry : carry;

        if (entityIn.func_70093_af()) {
            // Sneaking stops vertical motion.
            entityIn.field_70181_x = 0.0;
        } else {
            // Ease the vertical velocity toward the carry speed (smooths acceleration/deceleration).
            entityIn.field_70181_x += (targetVy - entityIn.field_70181_x) * 0.5;
        }
        // Horizontal drift loses 20% per tick. Items then have this replaced by the centring pull
        // below.
        entityIn.field_70159_w *= 0.8;
        entityIn.field_70179_y *= 0.8;
        if (entityIn instanceof EntityItem && !worldIn.field_72995_K) {
            // Pull items toward the shaft centre.
            entityIn.field_70159_w = ((pos.func_177958_n() + 0.5) - entityIn.field_70165_t) * 0.3;
            entityIn.field_70179_y = ((pos.func_177952_p() + 0.5) - entityIn.field_70161_v) * 0.3;
            // At the end of the lift, an item enters a directly-adjacent conveyor belt.
            if (handOffToConveyor(worldIn, pos, (EntityItem) entityIn, shaft.isReverse())) {
                // The item is dead once handed off, so its fall state is not touched.
                return;
            }
        }
        // Reset fall distance and mark the entity airborne.
        entityIn.field_70143_R = 0.0f;
        entityIn.field_70133_I = true;
    }

    /** Hand a dropped item off to a directly-adjacent conveyor at the matching lift end. */
    private static boolean handOffToConveyor(World world, BlockPos pos, EntityItem entity, boolean down) {
        // While another lift segment continues in the travel direction the item stays in the column.
        BlockPos beyond = down ? pos.func_177977_b() : pos.func_177984_a();
        // Hand-off happens only at the last segment in the travel direction: the top going up, the
        // bottom going down.
        if (world.func_180495_p(beyond).func_177230_c() instanceof BlockLiftShaft) {
            return false;
        }
        double localY = entity.field_70163_u - pos.func_177956_o();
        // The item must be high enough in the top cell (>= 0.20) or low enough in the bottom cell
        // (<= 0.35).
        boolean atEnd = down ? (localY <= 0.35) : (localY >= 0.20);
        // A dead item or empty stack is never offered, so one item cannot be delivered twice.
        if (!atEnd || entity.field_70128_L || entity.func_92059_d().func_190926_b()) {
            return false;
        }
        // Horizontal neighbours are tried in order, and the first conveyor that accepts wins.
        for (EnumFacing side : EnumFacing.field_176754_o) {
            BlockPos cell = pos.func_177972_a(side);
            IBlockState state = world.func_180495_p(cell);
            if (!(state.func_177230_c() instanceof BlockConveyor)
                    || state.func_177229_b(BlockConveyor.FACING) == side.func_176734_d()) {
                continue;
            }
            TileEntity te = world.func_175625_s(cell);
            if (te instanceof TileEntityConveyor
                    && ((TileEntityConveyor) te).accept(entity.func_92059_d().func_77946_l(), 0.0)) {
                entity.func_70106_y();
                return true;
            }
        }
        return false;
    }

    // ---- block behavior ----

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileEntityLiftShaft();
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
    }

    /** Open frame: cutout rendering. */
    @Override
    public BlockRenderLayer func_180664_k() {
        return BlockRenderLayer.CUTOUT;
    }

    @Override
    public boolean func_149662_c(IBlockState state) {
        return false;
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return false;
    }
}
