// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** A chest that holds 27 stacks and spills them when broken (it opens no screen here). */
public class BlockChest extends BlockContainer {
    public BlockChest() {
        super(Material.field_151575_d);
        func_149711_c(2.5F);
    }

    @Override public EnumBlockRenderType func_149645_b(IBlockState state) { return EnumBlockRenderType.ENTITYBLOCK_ANIMATED; }
    @Override public boolean func_149662_c(IBlockState state) { return false; }
    @Override public boolean func_149686_d(IBlockState state) { return false; }
    @Override public TileEntity func_149915_a(World world, int meta) { return new TileEntityChest(); }

    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof TileEntityChest) InventoryHelper.func_180175_a(world, pos, (TileEntityChest) te);
        super.func_180663_b(world, pos, state);
    }
}
