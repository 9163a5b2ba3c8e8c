/*
 * Defines a small mounted probe block with three wire terminals: an input and an output side that
 * take only non-signal wires, and a signal side that takes only signal wires. Its horizontal
 * facing is stored in metadata. MountSupport supplies the orientation at lookup time, rotates the
 * bounding and collision box, and maps each base side to a world side. Placement calls
 * MountSupport.prepareForPlacement while the state is chosen and MountSupport.applyPlacement once
 * the block is in the world. A main-hand click on the server prints the tile entity's three
 * voltages in chat.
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

public class BlockElectricProbe extends BlockContainer implements IWireConnectable {

    /**
     * This is the shared horizontal facing property, so it has only four values and needs only two
     * metadata bits.
     */
    public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;

    /**
     * Base box before MountSupport.box orients it: inset 2 pixels from each side and 10 pixels
     * (0.625 block) tall.
     */
    private static final AxisAlignedBB PROBE_AABB = new AxisAlignedBB(0.125D, 0.0D, 0.125D, 0.875D, 0.625D, 0.875D);

    public BlockElectricProbe() {
        super(Material.field_151573_f);
        func_149663_c("electric_probe");
        RegistryNameCompat.setRegistryName(this, "electric_probe");
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(2.0f);
        func_149752_b(10.0f);
        // ORIENT is part of the state but not of the metadata, so every state built from metadata
        // carries this default until func_176221_a passes it through MountSupport.withOrientation.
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
        // Only the low two bits are read. For example, meta 6 gives 6 & 3 = 2, which is the
        // horizontal index of NORTH.
        return func_176223_P().func_177226_a(FACING, EnumFacing.func_176731_b(meta & 3));
    }

    @Override
    public int func_176201_c(IBlockState state) {
        // The horizontal index runs from 0 to 3, so the stored meta never exceeds 3.
        return state.func_177229_b(FACING).func_176736_b();
    }

    @Override
    public IBlockState func_180642_a(World worldIn, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) {
        // MountSupport turns the clicked face and the placer into the horizontal facing. ORIENT is
        // left at its default here.
        EnumFacing horizontal = MountSupport.prepareForPlacement(facing, placer);
        return func_176223_P().func_177226_a(FACING, horizontal);
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileEntityElectricProbe();
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
        // The selection box, the collision box and the per-entity collision list all use the same
        // oriented box, so they stay in step when the mount changes.
        return MountSupport.box(source, pos, state, FACING, PROBE_AABB);
    }

    @Nullable
    @Override
    public AxisAlignedBB func_180646_a(IBlockState blockState, IBlockAccess worldIn, BlockPos pos) {
        return MountSupport.box(worldIn, pos, blockState, FACING, PROBE_AABB);
    }

    @Override
    public void func_185477_a(IBlockState state, World worldIn, BlockPos pos, AxisAlignedBB entityBox,
                                      List<AxisAlignedBB> collidingBoxes, @Nullable Entity entityIn, boolean isActualState) {
        // The static helper offsets the box to pos and adds it to the list only where it meets
        // entityBox.
        func_185492_a(pos, entityBox, collidingBoxes, MountSupport.box(worldIn, pos, state, FACING, PROBE_AABB));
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
        // A null wire type never connects, which also keeps isSignal from being called on null.
        if (wireType == null) return false;
        // The signal side is tested first. If it ever matched the input or output side, only
        // signal wires would connect there.
        if (blockSide == getSignalSide(world, pos, state)) {
            return wireType.isSignal();
        }
        if (blockSide == getInputSide(world, pos, state) || blockSide == getOutputSide(world, pos, state)) {
            return !wireType.isSignal();
        }
        // Any remaining side takes no wire of any type.
        return false;
    }

    /**
     * The input terminal is base side WEST, mapped to a world side by MountSupport.side for the
     * block's FACING and mount. Output uses base EAST and signal uses base SOUTH in the same way.
     */
    public static EnumFacing getInputSide(IBlockAccess world, BlockPos pos, IBlockState state) {
        return MountSupport.side(world, pos, state, FACING, EnumFacing.WEST);
    }

    public static EnumFacing getOutputSide(IBlockAccess world, BlockPos pos, IBlockState state) {
        return MountSupport.side(world, pos, state, FACING, EnumFacing.EAST);
    }

    public static EnumFacing getSignalSide(IBlockAccess world, BlockPos pos, IBlockState state) {
        return MountSupport.side(world, pos, state, FACING, EnumFacing.SOUTH);
    }

    @Override
    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        // The off-hand call is reported as handled but does nothing, so each click reports at most
        // once.
        if (hand != EnumHand.MAIN_HAND) {
            return true;
        }
        // Voltages are read and reported only on the server.
        if (!worldIn.field_72995_K) {
            TileEntity tile = worldIn.func_175625_s(pos);
            if (tile instanceof TileEntityElectricProbe) {
                TileEntityElectricProbe probe = (TileEntityElectricProbe) tile;
                // The voltages are joined as their default string forms. No rounding or locale
                // formatting is applied here.
                playerIn.func_145747_a(new TextComponentString("Probe: in=" + probe.getInputVoltage() + " V, out="
                        + probe.getOutputVoltage() + " V, signal=" + probe.getSignalVoltage() + " V"));
            }
        }
        return true;
    }

    @Override
    public IBlockState func_176221_a(IBlockState state, IBlockAccess worldIn, BlockPos pos) {
        // ORIENT is never stored, so it is recomputed on every lookup from the surrounding blocks
        // via MountSupport.
        return MountSupport.withOrientation(state, worldIn, pos, FACING);
    }

    @Override
    public void func_180633_a(World worldIn, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
        // This runs after the block is placed, which is after func_180642_a has already called
        // MountSupport.prepareForPlacement for the same placement.
        MountSupport.applyPlacement(worldIn, pos);
    }

    @Override
    public boolean func_176198_a(World worldIn, BlockPos pos, EnumFacing side) {
        // The && short-circuits, so MountSupport.canPlaceOn is consulted only when the parent
        // check already allows the spot.
        return super.func_176198_a(worldIn, pos, side) && MountSupport.canPlaceOn(worldIn, pos, side);
    }

    @Override
    public void func_189540_a(IBlockState state, World worldIn, BlockPos pos, Block blockIn, BlockPos fromPos) {
        // Every neighbour change hands the support check to MountSupport, using the current state
        // and FACING.
        MountSupport.checkSupport(worldIn, pos, state, FACING);
    }
}
