/*
 * Block whose two box methods both return BOX, so its shape and its collision agree at 13/16 of a
 * block; it is registered as elevator_extension and listed in the mod's creative tab.
 */
package com.brinodex.elevator;

import com.brinodex.init.ModCreativeTab;
import com.brinodex.util.RegistryNameCompat;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

/**
 * An elevator extension block, 13/16 of a block tall.
 */
public class BlockElevatorExtension extends Block {

    /**
     * 0.8125 × 16 = 13, giving the 13/16 height, while x and z cover the full cell.
     */
    private static final AxisAlignedBB BOX = new AxisAlignedBB(0.0, 0.0, 0.0, 1.0, 0.8125, 1.0);

    public BlockElevatorExtension() {
        super(Material.field_151573_f);
        func_149663_c("elevator_extension");
        RegistryNameCompat.setRegistryName(this, "elevator_extension");
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(3.0F);
        func_149752_b(10.0F);
    }

    @Override
    public AxisAlignedBB func_180646_a(IBlockState blockState, IBlockAccess world, BlockPos pos) {
        return BOX;
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState blockState, IBlockAccess world, BlockPos pos) {
        return BOX;
    }

    /**
     * Both flags are false because BOX stops short of the top of the cell.
     */
    @Override
    public boolean func_149662_c(IBlockState state) {
        return false;
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return false;
    }
}
