/*
 * Defines a wall-mounted instrument panel that fills a 4.5-pixel slab against the block behind its
 * front face. It can only be placed on a horizontal face of a block that BlockWire.isSupportBlock
 * accepts. The server breaks it with drops once that support is gone. A main-hand click on the
 * server asks WireVoltageManager for the voltage and current at the panel's own position and
 * prints them in chat.
 */
package com.brinodex.power;

import com.brinodex.init.ModCreativeTab;
import com.brinodex.util.RegistryNameCompat;
import com.brinodex.wire.BlockWire;
import com.brinodex.wire.IWireConnectable;
import com.brinodex.wire.WireType;

import java.util.Locale;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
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
 * Flush voltage/current meter that mounts onto a support block by its back face.
 */
public class BlockInstrumentPanel extends BlockContainer implements IWireConnectable {

    /**
     * FACING is the front, the face pointing away from the supporting block. The support is always
     * one block in the opposite direction.
     */
    public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;

    /** Panel depth in blocks, measured out from the mounting wall. */
    private static final double DEPTH = 4.5D / 16.0D;

    public BlockInstrumentPanel() {
        super(Material.field_151573_f);
        func_149663_c("instrument_panel");
        RegistryNameCompat.setRegistryName(this, "instrument_panel");
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(1.8f);
        func_149752_b(8.0f);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(FACING, EnumFacing.NORTH));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, FACING);
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Only the low two bits matter. For example, meta 7 gives 7 & 3 = 3, the horizontal index
        // of EAST.
        return func_176223_P().func_177226_a(FACING, EnumFacing.func_176731_b(meta & 3));
    }

    @Override
    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(FACING).func_176736_b();
    }

    @Override
    public IBlockState func_180642_a(World worldIn, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) {
        // A horizontal clicked face becomes the front. A top or bottom click falls back to the
        // opposite of the placer's horizontal facing, or NORTH when there is no placer.
        EnumFacing front = facing.func_176740_k().func_176722_c() ? facing
                : (placer != null ? placer.func_174811_aO().func_176734_d() : EnumFacing.NORTH);
        return func_176223_P().func_177226_a(FACING, front);
    }

    @Override
    public boolean func_176198_a(World worldIn, BlockPos pos, EnumFacing side) {
        // All three must hold: the parent check allows the spot, the clicked face is horizontal,
        // and the clicked block behind supports that face. For example, clicking a block's north
        // face gives side NORTH, so the support is checked at pos offset SOUTH.
        return super.func_176198_a(worldIn, pos, side)
                && side.func_176740_k().func_176722_c()
                && BlockWire.isSupportBlock(worldIn, pos.func_177972_a(side.func_176734_d()), side);
    }

    @Override
    public void func_189540_a(IBlockState state, World worldIn, BlockPos pos, Block blockIn, BlockPos fromPos) {
        // This looks up the same support position that func_176198_a checked at placement.
        EnumFacing front = state.func_177229_b(FACING);
        // The removal runs only on the server, once the block behind the front is
        // no longer a support.
        if (!worldIn.field_72995_K && !BlockWire.isSupportBlock(worldIn, pos.func_177972_a(front.func_176734_d()), front)) {
            // Passing true drops the panel as an item instead of deleting it.
            worldIn.func_175655_b(pos, true);
        }
    }

    /**
     * Builds the slab flush against the support side, DEPTH = 0.28125 block thick. For example,
     * front NORTH gives z from 1 - 0.28125 = 0.71875 to 1, against the southern support. The
     * default branch also catches any value not listed.
     */
    private static AxisAlignedBB box(EnumFacing front) {
        switch (front) {
            case SOUTH: return new AxisAlignedBB(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, DEPTH);
            case EAST:  return new AxisAlignedBB(0.0D, 0.0D, 0.0D, DEPTH, 1.0D, 1.0D);
            case WEST:  return new AxisAlignedBB(1.0D - DEPTH, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D);
            case NORTH:
            default:    return new AxisAlignedBB(0.0D, 0.0D, 1.0D - DEPTH, 1.0D, 1.0D, 1.0D);
        }
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
        // The box depends only on FACING, not on the surrounding blocks.
        return box(state.func_177229_b(FACING));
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
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileEntityInstrumentPanel();
    }

    /**
     * The wire type is not checked, so any type, including null, is accepted on the allowed sides.
     */
    @Override
    public boolean canConnectWire(IBlockAccess world, BlockPos pos, IBlockState state, EnumFacing blockSide, WireType wireType) {
        // Every side except the front face.
        return blockSide != state.func_177229_b(FACING);
    }

    @Override
    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn, EnumHand hand,
                                    EnumFacing facing, float hitX, float hitY, float hitZ) {
        // The off-hand call is reported as handled but does nothing, so each click prints one
        // reading.
        if (hand != EnumHand.MAIN_HAND) {
            return true;
        }
        if (!worldIn.field_72995_K) {
            // Both readings come from WireVoltageManager for this position, not from the panel's
            // tile entity.
            int voltage = WireVoltageManager.getVoltageAtBlock(worldIn, pos);
            double current = WireVoltageManager.getCurrentAtBlock(worldIn, pos);
            // Locale.ROOT always prints a dot as the decimal mark. For example, 230 V and 2.46 A
            // print as "230 V, 2.5 A".
            playerIn.func_145747_a(new TextComponentString(
                    String.format(Locale.ROOT, "Instrument Panel: %d V, %.1f A", voltage, current)));
        }
        // Returns true on both sides, so the click is consumed even on the client, where nothing
        // is printed.
        return true;
    }
}
