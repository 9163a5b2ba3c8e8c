/*
 * Each BatteryTier is a separate block instance with its own registry name; the no-argument
 * constructor makes the CHEAP tier, named battery_block. FACING is the only stored property. It is
 * chosen from the placer's look when the block is placed and kept in the two low meta bits.
 * getInputSide and getOutputSide derive both wire sides from FACING, and canConnectWire checks
 * against them. Each block creates a TileEntityBattery.
 */
package com.brinodex.power;

import com.brinodex.init.ModCreativeTab;
import com.brinodex.util.RegistryNameCompat;
import com.brinodex.wire.IWireConnectable;
import com.brinodex.wire.WireType;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * Battery block of one tier. It charges from the wire on its input side (the back) and feeds the
 * wire on its output side (the front, FACING). Only those two sides take wires.
 */
public class BlockBattery extends BlockContainer implements IWireConnectable {

    /**
     * This reuses BlockHorizontal's property, so its values are limited to the four horizontal
     * sides.
     */
    public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;

    private final BatteryTier tier;

    public BlockBattery() {
        this("battery_block", BatteryTier.CHEAP);
    }

    public BlockBattery(String registryName, BatteryTier tier) {
        super(Material.field_151573_f);
        this.tier = tier;
        func_149663_c(registryName);
        RegistryNameCompat.setRegistryName(this, registryName);
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(2.0f);
        func_149752_b(10.0f);
        // A block state that has not been placed yet faces NORTH, so its input side is SOUTH.
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(FACING, EnumFacing.NORTH));
    }

    public BatteryTier getTier() {
        return tier;
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, new IProperty[]{FACING});
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Only bits 0 and 1 carry the facing, so the value stays in the horizontal index range 0
        // to 3. Meta 6, for example, reads as index 2, the same as meta 2. func_176201_c writes
        // back that horizontal index, so the four facings survive a save and reload unchanged.
        return func_176223_P().func_177226_a(FACING, EnumFacing.func_176731_b(meta & 3));
    }

    @Override
    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(FACING).func_176736_b();
    }

    @Override
    public IBlockState func_180642_a(World worldIn, BlockPos pos, EnumFacing facing, float hitX, float hitY,
                                     float hitZ, int meta, EntityLivingBase placer) {
        // The front (output) faces the placer; NORTH without a placer.
        EnumFacing horizontal = placer == null ? EnumFacing.NORTH : placer.func_174811_aO().func_176734_d();
        // For a placer looking north, the opposite side SOUTH becomes FACING. The output side then
        // points back at the placer and the input side is on the north.
        return func_176223_P().func_177226_a(FACING, horizontal);
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileEntityBattery();
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
    }

    /** The back side; a state of another block reads as facing NORTH. */
    public static EnumFacing getInputSide(IBlockState state) {
        return getFacing(state).func_176734_d();
    }

    /** The front side, FACING. */
    public static EnumFacing getOutputSide(IBlockState state) {
        return getFacing(state);
    }

    private static EnumFacing getFacing(IBlockState state) {
        // A null state, or a state of another block, returns NORTH here. Reading FACING from a
        // state that lacks the property would throw instead.
        if (state == null || !(state.func_177230_c() instanceof BlockBattery)) {
            return EnumFacing.NORTH;
        }
        return state.func_177229_b(FACING);
    }

    @Override
    public boolean canConnectWire(IBlockAccess world, BlockPos pos, IBlockState state, EnumFacing blockSide,
                                  WireType wireType) {
        // With FACING EAST, for example, a wire attaches on EAST (output) or WEST (input). NORTH,
        // SOUTH, UP and DOWN are refused whatever the wire type.
        return blockSide == getInputSide(state) || blockSide == getOutputSide(state);
    }
}
