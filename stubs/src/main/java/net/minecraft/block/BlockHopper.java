// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityHopper;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** A hopper: takes items from the inventory above and passes them to the one it faces. */
public class BlockHopper extends BlockContainer {
    public static final PropertyDirection field_176430_a = PropertyDirection.func_177712_a("facing", f -> f != EnumFacing.UP); // FACING

    public BlockHopper() {
        super(Material.field_151573_f);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176430_a, EnumFacing.DOWN));
        func_149711_c(3.0F);
        func_149752_b(8.0F);
    }

    @Override protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176430_a); }
    /**
     * The game's hopper also keeps an enabled flag in bit 8 of the meta, cleared by redstone
     * power. This stub has no such property and ignores that bit.
     */
    @Override public IBlockState func_176203_a(int meta) {
        EnumFacing f = EnumFacing.values()[(meta & 7) % 6];
        return func_176223_P().func_177226_a(field_176430_a, f == EnumFacing.UP ? EnumFacing.DOWN : f);
    }
    @Override public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176430_a).func_176745_a(); }
    @Override public EnumBlockRenderType func_149645_b(IBlockState state) { return EnumBlockRenderType.MODEL; }
    @Override public boolean func_149662_c(IBlockState state) { return false; }
    @Override public boolean func_149686_d(IBlockState state) { return false; }

    @Override
    public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) {
        EnumFacing out = facing.func_176734_d();
        return func_176223_P().func_177226_a(field_176430_a, out == EnumFacing.UP ? EnumFacing.DOWN : out);
    }

    @Override public TileEntity func_149915_a(World world, int meta) { return new TileEntityHopper(); }

    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof TileEntityHopper) InventoryHelper.func_180175_a(world, pos, (TileEntityHopper) te);
        super.func_180663_b(world, pos, state);
    }
}
