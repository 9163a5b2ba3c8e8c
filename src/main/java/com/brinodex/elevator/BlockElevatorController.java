package com.brinodex.elevator;

import com.brinodex.init.ModCreativeTab;
import com.brinodex.util.RegistryNameCompat;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * The elevator drive at the shaft's base landing. It holds the controller tile entity, takes
 * mechanical drive from the drive network, and a right-click opens the calibration screen.
 */
public class BlockElevatorController extends BlockContainer {

    /**
     * 13/16 tall like the extension block: the cabin floor slab (3/16 thick below the cabin's
     * y + 1 rest height) must fit on top of it at the base landing.
     */
    private static final AxisAlignedBB BOX = new AxisAlignedBB(0.0, 0.0, 0.0, 1.0, 0.8125, 1.0);

    public BlockElevatorController() {
        super(Material.field_151573_f);
        func_149663_c("elevator_controller");
        RegistryNameCompat.setRegistryName(this, "elevator_controller");
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(3.0F);
        func_149752_b(10.0F);
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileEntityElevatorController();
    }

    @Override
    public AxisAlignedBB func_180646_a(IBlockState blockState, IBlockAccess worldIn, BlockPos pos) {
        return BOX;
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState blockState, IBlockAccess worldIn, BlockPos pos) {
        return BOX;
    }

    @Override
    public boolean func_149662_c(IBlockState state) {
        return false;
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return false;
    }

    /**
     * BlockContainer defaults to an invisible render type; the block model is drawn and the
     * cabin comes from the tile entity renderer.
     */
    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
    }

    @Override
    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state,
                                 EntityPlayer playerIn, EnumHand hand, EnumFacing facing,
                                 float hitX, float hitY, float hitZ) {
        if (hand != EnumHand.MAIN_HAND) {
            return true;
        }
        if (!worldIn.field_72995_K) {
            TileEntity tile = worldIn.func_175625_s(pos);
            if (tile instanceof TileEntityElevatorController) {
                // No panel is involved, so the panel floor is 0; the tile checks the distance.
                ((TileEntityElevatorController) tile).openGui(playerIn, 0, true);
            }
        }
        return true;
    }
}
