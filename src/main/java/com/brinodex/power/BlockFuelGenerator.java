/*
 * Defines a horizontally facing machine block that creates a fuel generator tile entity, opens its
 * GUI on the server and accepts wires on every side. Only the facing is saved in metadata; the lit
 * flag is derived from the tile entity's output voltage each time the actual state is asked for.
 * Breaking the block drops the tile entity's inventory before the base class removes it.
 */
package com.brinodex.power;

import com.brinodex.Main;
import com.brinodex.init.ModCreativeTab;
import com.brinodex.util.RegistryNameCompat;
import com.brinodex.wire.IWireConnectable;
import com.brinodex.wire.WireType;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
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

public class BlockFuelGenerator extends BlockContainer implements IWireConnectable {

    /**
     * Reuses the standard horizontal facing property, so only the four horizontal directions are
     * valid.
     */
    public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;
    /**
     * Never written to metadata; every stored state carries false, and getActualState recomputes
     * it.
     */
    public static final PropertyBool LIT = PropertyBool.func_177716_a("lit");

    public BlockFuelGenerator() {
        this("fuel_generator");
    }

    /**
     * Protected so subclasses can register under their own name; the same string serves as
     * translation key and registry name.
     */
    protected BlockFuelGenerator(String registryName) {
        super(Material.field_151573_f);
        func_149663_c(registryName);
        RegistryNameCompat.setRegistryName(this, registryName);
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(2.4f);
        func_149752_b(12.0f);
        func_180632_j(field_176227_L.func_177621_b()
                .func_177226_a(FACING, EnumFacing.NORTH)
                .func_177226_a(LIT, Boolean.FALSE));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, new IProperty[]{FACING, LIT});
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Only the low two bits are read, matching the 0 to 3 horizontal index the meta method
        // writes; for example, meta 6 decodes like meta 2.
        EnumFacing facing = EnumFacing.func_176731_b(meta & 3);
        return func_176223_P()
                .func_177226_a(FACING, facing)
                .func_177226_a(LIT, Boolean.FALSE);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        // Stores just the horizontal index, so LIT is lost here and restored by getActualState.
        return state.func_177229_b(FACING).func_176736_b();
    }

    @Override
    public IBlockState func_180642_a(World worldIn, BlockPos pos, EnumFacing facing, float hitX, float hitY,
                                     float hitZ, int meta, EntityLivingBase placer) {
        // Without a placer the front faces north; otherwise it is the opposite of the placer's
        // horizontal facing, so the front looks back at the player.
        EnumFacing horizontal = placer == null
                ? EnumFacing.NORTH
                : placer.func_174811_aO().func_176734_d();
        return func_176223_P()
                .func_177226_a(FACING, horizontal)
                .func_177226_a(LIT, Boolean.FALSE);
    }

    @Override
    public IBlockState func_176221_a(IBlockState state, IBlockAccess worldIn, BlockPos pos) {
        TileEntity tileEntity = worldIn.func_175625_s(pos);
        // A missing tile entity, or one of another type, shows as unlit instead of failing the
        // cast.
        if (!(tileEntity instanceof TileEntityFuelGenerator)) {
            return state.func_177226_a(LIT, Boolean.FALSE);
        }

        TileEntityFuelGenerator generator = (TileEntityFuelGenerator) tileEntity;
        // Lit means the generator reports a positive output voltage; zero or less reads as unlit.
        boolean burning = generator.getOutputVoltage() > 0;
        return state.func_177226_a(LIT, burning);
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileEntityFuelGenerator();
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
    }

    @Override
    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn, EnumHand hand,
                                 EnumFacing facing, float hitX, float hitY, float hitZ) {
        // Off-hand clicks are reported as handled without opening anything.
        if (hand != EnumHand.MAIN_HAND) {
            return true;
        }

        // The GUI opens only on the server, with GUI id 3 and the block coordinates, and the
        // network handler carries it to the client.
        if (!worldIn.field_72995_K) {
            FMLNetworkHandler.openGui(playerIn, Main.INSTANCE, 3, worldIn, pos.func_177958_n(), pos.func_177956_o(),
                    pos.func_177952_p());
        }
        return true;
    }

    @Override
    public boolean canConnectWire(IBlockAccess world, BlockPos pos, IBlockState state, EnumFacing blockSide,
                                  WireType wireType) {
        // Wires may attach on any side and of any type.
        return true;
    }

    @Override
    public void func_180663_b(World worldIn, BlockPos pos, IBlockState state) {
        TileEntity tile = worldIn.func_175625_s(pos);
        if (tile instanceof TileEntityFuelGenerator) {
            // Drops the inventory first because the base call removes the tile entity at this
            // position.
            InventoryHelper.func_180175_a(worldIn, pos, (TileEntityFuelGenerator) tile);
        }
        super.func_180663_b(worldIn, pos, state);
    }
}
