/*
 * Defines a circuit breaker block whose state holds a horizontal facing, an enabled flag, a
 * tripped flag and a mount orientation, backed by a TileEntityCircuitBreaker that reports
 * voltages. Facing, enabled and tripped are packed into metadata, while orientation is filled in
 * by MountSupport when the actual state is built. MountSupport also turns the fixed local input
 * (south) and output (north) sides and the low box shape into world terms, checks placement and
 * support, and writes state changes. Players toggle the breaker, reset a trip and get a status
 * report; setTripped lets other code trip or clear it on the server.
 */
package com.brinodex.power;

import com.brinodex.advancement.Eln3AdvancementUtil;
import com.brinodex.init.ModCreativeTab;
import com.brinodex.mount.MountSupport;
import com.brinodex.mount.Orientation;
import com.brinodex.util.RegistryNameCompat;
import com.brinodex.wire.IWireConnectable;
import com.brinodex.wire.WireType;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * A circuit breaker. Input is on the south side and output is on the north side,
 * relative to its facing.
 */
public class BlockCircuitBreaker extends BlockContainer implements IWireConnectable {
    public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;
    public static final PropertyBool ENABLED = PropertyBool.func_177716_a("enabled");
    public static final PropertyBool TRIPPED = PropertyBool.func_177716_a("tripped");

    /**
     * Within this class these bounds appear only in the status message.
     */
    public static final int MIN_SAFE_VOLTAGE = 185;
    public static final int MAX_SAFE_VOLTAGE = 235;
    /**
     * Spans 1/16 to 15/16 on both horizontal axes and 0 to 4/16 upward, a slab 14/16 wide and 4/16
     * tall. Each bounds method passes it through MountSupport.box with the state and FACING
     * instead of returning it directly.
     */
    private static final AxisAlignedBB BREAKER_AABB =
            new AxisAlignedBB(1.0D / 16.0D, 0.0D, 1.0D / 16.0D, 15.0D / 16.0D, 4.0D / 16.0D, 15.0D / 16.0D);

    public BlockCircuitBreaker() {
        super(Material.field_151573_f);
        func_149663_c("circuit_breaker");
        RegistryNameCompat.setRegistryName(this, "circuit_breaker");
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(2.2F);
        func_149752_b(12.0F);
        func_180632_j(this.field_176227_L.func_177621_b()
                .func_177226_a(FACING, EnumFacing.NORTH)
                .func_177226_a(ENABLED, true)
                .func_177226_a(TRIPPED, false)
                .func_177226_a(MountSupport.ORIENT, Orientation.DOWN_NORTH));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        // All four properties are declared, but only three go into metadata; ORIENT comes from
        // func_176221_a.
        return new BlockStateContainer(this, new IProperty[] {FACING, ENABLED, TRIPPED, MountSupport.ORIENT});
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Bits 0 and 1 hold the horizontal facing index, bit 2 holds enabled and bit 3 holds
        // tripped. For example, meta 13 (binary 1101) gives facing index 1, enabled true and
        // tripped true. ORIENT is left at its default here.
        EnumFacing facing = EnumFacing.func_176731_b(meta & 3);
        boolean enabled = (meta & 4) != 0;
        boolean tripped = (meta & 8) != 0;
        return func_176223_P()
                .func_177226_a(FACING, facing)
                .func_177226_a(ENABLED, enabled)
                .func_177226_a(TRIPPED, tripped);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        // This is the inverse of func_176203_a. For example, facing index 2 with enabled set and
        // tripped clear gives 2 | 4 = 6.
        int meta = state.func_177229_b(FACING).func_176736_b();
        if (state.func_177229_b(ENABLED)) {
            meta |= 4;
        }
        if (state.func_177229_b(TRIPPED)) {
            meta |= 8;
        }
        return meta;
    }

    @Override
    public IBlockState func_180642_a(World worldIn,
                                     BlockPos pos,
                                     EnumFacing facing,
                                     float hitX,
                                     float hitY,
                                     float hitZ,
                                     int meta,
                                     EntityLivingBase placer) {
        // The placed facing comes from MountSupport.prepareForPlacement, using the clicked face
        // and the placer. A new breaker always starts enabled and untripped.
        EnumFacing horizontal = MountSupport.prepareForPlacement(facing, placer);
        return func_176223_P()
                .func_177226_a(FACING, horizontal)
                .func_177226_a(ENABLED, true)
                .func_177226_a(TRIPPED, false);
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileEntityCircuitBreaker();
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
        // This method, func_180646_a and func_185477_a each pass BREAKER_AABB through the same
        // MountSupport.box call, so changing the shape there changes all three.
        return MountSupport.box(source, pos, state, FACING, BREAKER_AABB);
    }

    @Override
    public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess worldIn, BlockPos pos) {
        return MountSupport.box(worldIn, pos, state, FACING, BREAKER_AABB);
    }

    @Override
    public void func_185477_a(IBlockState state,
                              World worldIn,
                              BlockPos pos,
                              AxisAlignedBB entityBox,
                              List<AxisAlignedBB> collidingBoxes,
                              @Nullable Entity entityIn,
                              boolean isActualState) {
        func_185492_a(pos, entityBox, collidingBoxes, MountSupport.box(worldIn, pos, state, FACING, BREAKER_AABB));
    }

    @Override
    public boolean func_149662_c(IBlockState state) {
        return false;
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return false;
    }

    @Override
    public boolean canConnectWire(IBlockAccess world,
                                  BlockPos pos,
                                  IBlockState state,
                                  EnumFacing blockSide,
                                  WireType wireType) {
        // Only the input and output faces accept a wire; the wire type is not consulted.
        return blockSide == getInputSide(world, pos, state) || blockSide == getOutputSide(world, pos, state);
    }

    /**
     * Turns local SOUTH into a world side through MountSupport.side, using the state and FACING.
     * getOutputSide does the same starting from local NORTH.
     */
    public static EnumFacing getInputSide(IBlockAccess world, BlockPos pos, IBlockState state) {
        return MountSupport.side(world, pos, state, FACING, EnumFacing.SOUTH);
    }

    public static EnumFacing getOutputSide(IBlockAccess world, BlockPos pos, IBlockState state) {
        return MountSupport.side(world, pos, state, FACING, EnumFacing.NORTH);
    }

    /**
     * Lets other code change TRIPPED on the server only. It does nothing on a null world, when
     * field_72995_K is set, when the state is not this block type, or when the flag already has
     * the requested value, so a write happens only on a real change.
     */
    public static void setTripped(World world, BlockPos pos, IBlockState state, boolean tripped) {
        if (world == null || world.field_72995_K) {
            return;
        }
        if (!(state.func_177230_c() instanceof BlockCircuitBreaker)) {
            return;
        }
        if (state.func_177229_b(TRIPPED) == tripped) {
            return;
        }
        MountSupport.setStateKeepingOrientation(
                world, pos, state, state.func_177226_a(TRIPPED, tripped), FACING);
    }

    @Override
    public boolean func_180639_a(World worldIn,
                                 BlockPos pos,
                                 IBlockState state,
                                 EntityPlayer playerIn,
                                 EnumHand hand,
                                 EnumFacing facing,
                                 float hitX,
                                 float hitY,
                                 float hitZ) {
        // Off-hand calls return true with no change, so only the main hand acts.
        if (hand != EnumHand.MAIN_HAND) {
            return true;
        }
        // State changes and chat messages happen only when field_72995_K is false, yet the method
        // returns true on both sides.
        if (!worldIn.field_72995_K) {
            IBlockState updated = state;
            // This is the branch the chat hint calls sneak + right click. It clears TRIPPED only
            // if it is set, plays the sound at pitch 0.6 and grants BREAKER_RESET to an
            // EntityPlayerMP. If the breaker was not tripped, updated stays equal to state and
            // nothing is written.
            if (playerIn.func_70093_af()) {
                if (state.func_177229_b(TRIPPED)) {
                    updated = state.func_177226_a(TRIPPED, false);
                    MountSupport.setStateKeepingOrientation(worldIn, pos, state, updated, FACING);
                    worldIn.func_184133_a(null, pos,
                            SoundEvents.field_187750_dc, SoundCategory.BLOCKS,
                            0.5F, 0.6F);
                    if (playerIn instanceof EntityPlayerMP) {
                        Eln3AdvancementUtil.grant(
                                (EntityPlayerMP) playerIn,
                                Eln3AdvancementUtil.BREAKER_RESET);
                    }
                }
            } else {
                // A plain click toggles ENABLED whether or not the breaker is tripped, and leaves
                // TRIPPED unchanged. The sound pitch is 0.6 when switching on and 0.5 when
                // switching off.
                boolean enabled = state.func_177229_b(ENABLED);
                updated = state.func_177226_a(ENABLED, !enabled);
                MountSupport.setStateKeepingOrientation(worldIn, pos, state, updated, FACING);
                worldIn.func_184133_a(null, pos,
                        SoundEvents.field_187750_dc, SoundCategory.BLOCKS,
                        0.5F, updated.func_177229_b(ENABLED) ? 0.6F : 0.5F);
            }
            // The report reads updated, so it shows the new on and tripped flags, with voltages
            // taken from the tile entity. No message is sent if the tile is missing or of another
            // type.
            TileEntity tile = worldIn.func_175625_s(pos);
            if (tile instanceof TileEntityCircuitBreaker) {
                TileEntityCircuitBreaker breaker = (TileEntityCircuitBreaker) tile;
                playerIn.func_145747_a(new TextComponentString(
                        "Breaker: " + (updated.func_177229_b(ENABLED) ? "ON" : "OFF")
                                + ", tripped: "
                                + (updated.func_177229_b(TRIPPED) ? "YES" : "NO")
                                + ", input: "
                                + breaker.getLastInputVoltage()
                                + " V, output: "
                                + breaker.getOutputVoltage()
                                + " V, safe: " + MIN_SAFE_VOLTAGE + "-"
                                + MAX_SAFE_VOLTAGE + " V"));
                playerIn.func_145747_a(new TextComponentString(
                        "Sneak + right click to reset trip"));
            }
        }
        return true;
    }

    @Override
    public IBlockState func_176221_a(IBlockState state, IBlockAccess worldIn, BlockPos pos) {
        // ORIENT is not stored in metadata, so MountSupport.withOrientation supplies it from the
        // world and position, together with FACING.
        return MountSupport.withOrientation(state, worldIn, pos, FACING);
    }

    @Override
    public void func_180633_a(World worldIn,
                              BlockPos pos,
                              IBlockState state,
                              EntityLivingBase placer,
                              ItemStack stack) {
        MountSupport.applyPlacement(worldIn, pos);
    }

    @Override
    public boolean func_176198_a(World worldIn, BlockPos pos, EnumFacing side) {
        // Placement needs both the inherited check and MountSupport.canPlaceOn to pass for the
        // clicked side.
        return super.func_176198_a(worldIn, pos, side) && MountSupport.canPlaceOn(worldIn, pos, side);
    }

    @Override
    public void func_189540_a(IBlockState state,
                              World worldIn,
                              BlockPos pos,
                              Block blockIn,
                              BlockPos fromPos) {
        // Delegates entirely to MountSupport.checkSupport; the neighbouring block and its position
        // are not used here.
        MountSupport.checkSupport(worldIn, pos, state, FACING);
    }
}
