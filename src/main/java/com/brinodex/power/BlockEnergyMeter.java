/*
 * Defines a low mounted energy meter block backed by TileEntityEnergyMeter, with wire terminals on
 * an input side and an output side. Its horizontal facing is stored in metadata. MountSupport
 * supplies the orientation at lookup time, the rotated box, the base-to-world side mapping, both
 * placement steps and the support check on neighbour changes. Clicks are acted on only on the
 * server and only for the main hand.
 */
package com.brinodex.power;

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
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * Mounted meter with an input and an output side. A sneaking click resets the stored
 * energy; a plain click reports it in chat.
 */
public class BlockEnergyMeter extends BlockContainer implements IWireConnectable {

    /**
     * This is the shared horizontal facing property: four values, stored in the low two metadata
     * bits.
     */
    public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;
    /**
     * Base box before MountSupport.box orients it: inset 2 pixels from each side and 6 pixels
     * (0.375 block) tall.
     */
    private static final AxisAlignedBB METER_AABB = new AxisAlignedBB(0.125D, 0.0D, 0.125D, 0.875D, 0.375D, 0.875D);

    public BlockEnergyMeter() {
        super(Material.field_151573_f);
        func_149663_c("energy_meter");
        RegistryNameCompat.setRegistryName(this, "energy_meter");
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(2.1f);
        func_149752_b(10.0f);
        // ORIENT is not stored in metadata, so states built from meta keep this default until
        // func_176221_a applies MountSupport.withOrientation.
        func_180632_j(field_176227_L.func_177621_b()
                .func_177226_a(FACING, EnumFacing.NORTH)
                .func_177226_a(MountSupport.ORIENT, Orientation.DOWN_NORTH));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, FACING, MountSupport.ORIENT);
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Higher bits are ignored. For example, meta 5 gives 5 & 3 = 1, which is the horizontal
        // index of WEST.
        return func_176223_P().func_177226_a(FACING, EnumFacing.func_176731_b(meta & 3));
    }

    @Override
    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(FACING).func_176736_b();
    }

    @Override
    public IBlockState func_180642_a(World worldIn, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) {
        // Only FACING is set here; the orientation is worked out later by MountSupport.
        EnumFacing horizontal = MountSupport.prepareForPlacement(facing, placer);
        return func_176223_P().func_177226_a(FACING, horizontal);
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileEntityEnergyMeter();
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
        // The selection box, the collision box and the per-entity collision list all use the same
        // oriented box.
        return MountSupport.box(source, pos, state, FACING, METER_AABB);
    }

    @Nullable
    @Override
    public AxisAlignedBB func_180646_a(IBlockState blockState, IBlockAccess worldIn, BlockPos pos) {
        return MountSupport.box(worldIn, pos, blockState, FACING, METER_AABB);
    }

    @Override
    public void func_185477_a(IBlockState state, World worldIn, BlockPos pos, AxisAlignedBB entityBox,
                                      List<AxisAlignedBB> collidingBoxes, @Nullable Entity entityIn, boolean isActualState) {
        // The static helper offsets the box to pos and adds it only where it meets entityBox.
        func_185492_a(pos, entityBox, collidingBoxes, MountSupport.box(worldIn, pos, state, FACING, METER_AABB));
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
    public boolean canConnectWire(IBlockAccess world, BlockPos pos, IBlockState state, EnumFacing blockSide, WireType wireType) {
        // The wire type is not checked, so any type, including null, connects on the two terminal
        // sides. Every other side refuses.
        return blockSide == getInputSide(world, pos, state) || blockSide == getOutputSide(world, pos, state);
    }

    public static EnumFacing getInputSide(IBlockAccess world, BlockPos pos, IBlockState state) {
        // Input is base SOUTH and output is base NORTH, so they sit opposite each other in the
        // base layout. Both are mapped through MountSupport.side for FACING and the mount.
        return MountSupport.side(world, pos, state, FACING, EnumFacing.SOUTH);
    }

    public static EnumFacing getOutputSide(IBlockAccess world, BlockPos pos, IBlockState state) {
        return MountSupport.side(world, pos, state, FACING, EnumFacing.NORTH);
    }

    @Override
    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        // The off-hand call is reported as handled but does nothing, so the main-hand click cannot
        // trigger a second reset or report.
        if (hand != EnumHand.MAIN_HAND) {
            return true;
        }
        // Energy is read and reset only on the server. The client just returns true.
        if (!worldIn.field_72995_K) {
            TileEntity tile = worldIn.func_175625_s(pos);
            if (tile instanceof TileEntityEnergyMeter) {
                TileEntityEnergyMeter meter = (TileEntityEnergyMeter) tile;
                // When the player is sneaking, the meter's energy is cleared and no status line
                // is shown for that click.
                if (playerIn.func_70093_af()) {
                    meter.resetEnergy();
                    playerIn.func_145747_a(new TextComponentString("Energy Meter: reset"));
                } else {
                    // The chat text comes entirely from the tile entity's getChatStatusLine.
                    playerIn.func_145747_a(new TextComponentString(meter.getChatStatusLine()));
                }
            }
        }
        return true;
    }

    @Override
    public IBlockState func_176221_a(IBlockState state, IBlockAccess worldIn, BlockPos pos) {
        // ORIENT is recomputed on each lookup because metadata holds only FACING.
        return MountSupport.withOrientation(state, worldIn, pos, FACING);
    }

    @Override
    public void func_180633_a(World worldIn, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
        // This runs after func_180642_a has already called MountSupport.prepareForPlacement for
        // this placement.
        MountSupport.applyPlacement(worldIn, pos);
    }

    @Override
    public boolean func_176198_a(World worldIn, BlockPos pos, EnumFacing side) {
        // MountSupport.canPlaceOn is asked only once the parent check allows the spot.
        return super.func_176198_a(worldIn, pos, side) && MountSupport.canPlaceOn(worldIn, pos, side);
    }

    @Override
    public void func_189540_a(IBlockState state, World worldIn, BlockPos pos, Block blockIn, BlockPos fromPos) {
        // The current state and FACING go to MountSupport, which decides what happens when the
        // support changes.
        MountSupport.checkSupport(worldIn, pos, state, FACING);
    }
}
