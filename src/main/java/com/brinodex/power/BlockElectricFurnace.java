/*
 * The block keeps no facing or other state of its own; the furnace's work and slots live in the
 * TileEntityElectricFurnace it creates. A main-hand right-click on the server opens GUI id 4,
 * which ModGuiHandler turns into ContainerElectricFurnace and GuiElectricFurnace. When the block
 * breaks, the furnace's slot contents are dropped into the world before the tile entity goes.
 */
package com.brinodex.power;

import com.brinodex.Main;
import com.brinodex.init.ModCreativeTab;
import com.brinodex.util.RegistryNameCompat;
import com.brinodex.wire.IWireConnectable;
import com.brinodex.wire.WireType;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.internal.FMLNetworkHandler;

/**
 * Electric furnace: takes power from wires on any side and smelts at TileEntityElectricFurnace's
 * work voltage. Right-click opens its screen.
 */
public class BlockElectricFurnace extends BlockContainer implements IWireConnectable {

    public BlockElectricFurnace() {
        super(Material.field_151573_f);
        func_149663_c("electric_furnace");
        RegistryNameCompat.setRegistryName(this, "electric_furnace");
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(2.5f);
        func_149752_b(12.0f);
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileEntityElectricFurnace();
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
    }

    @Override
    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn, EnumHand hand,
                                 EnumFacing facing, float hitX, float hitY, float hitZ) {
        // An off-hand click is reported as handled but opens nothing, so the screen opens only
        // from the main-hand call.
        if (hand != EnumHand.MAIN_HAND) {
            return true;
        }
        // Only the server calls openGui; Forge then has the client open the matching screen. The
        // client still returns true so the click counts as handled on its side too.
        if (!worldIn.field_72995_K) {
            FMLNetworkHandler.openGui(playerIn, Main.INSTANCE, 4, worldIn, pos.func_177958_n(), pos.func_177956_o(),
                    pos.func_177952_p());
        }
        return true;
    }

    @Override
    public boolean canConnectWire(IBlockAccess world, BlockPos pos, IBlockState state, EnumFacing blockSide,
                                  WireType wireType) {
        // Any side and any wire type connect, unlike the battery and the oscilloscope.
        return true;
    }

    @Override
    public void func_180663_b(World worldIn, BlockPos pos, IBlockState state) {
        // Drop the slots while the tile entity is still there.
        TileEntity tile = worldIn.func_175625_s(pos);
        if (tile instanceof TileEntityElectricFurnace) {
            // Spills every slot's stack into the world at pos. This must run before
            // super.func_180663_b, which removes the tile entity and with it the inventory.
            InventoryHelper.func_180175_a(worldIn, pos, (TileEntityElectricFurnace) tile);
        }
        super.func_180663_b(worldIn, pos, state);
    }
}
