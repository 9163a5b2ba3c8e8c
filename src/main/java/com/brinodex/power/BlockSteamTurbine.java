/*
 * Defines a horizontally facing steam turbine block whose active flag comes from the turbine tile
 * entity's output voltage instead of being saved in metadata. A main-hand click on the server
 * sends the player three chat lines, built from the output voltage, power quality, rotor speed and
 * internal temperature read from the tile entity. Wires may connect on any side.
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
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockSteamTurbine extends BlockContainer implements IWireConnectable {

    public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;
    /**
     * Held false in every stored state; getActualState sets it from the tile entity.
     */
    public static final PropertyBool ACTIVE = PropertyBool.func_177716_a("active");

    public BlockSteamTurbine() {
        super(Material.field_151573_f);
        func_149663_c("steam_turbine");
        RegistryNameCompat.setRegistryName(this, "steam_turbine");
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(2.5f);
        func_149752_b(12.0f);
        // The default state faces north and is inactive.
        func_180632_j(field_176227_L.func_177621_b()
                .func_177226_a(FACING, EnumFacing.NORTH)
                .func_177226_a(ACTIVE, Boolean.FALSE));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, new IProperty[]{FACING, ACTIVE});
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Only the low two bits pick the horizontal direction, so meta 5 decodes like meta 1.
        EnumFacing facing = EnumFacing.func_176731_b(meta & 3);
        return func_176223_P()
                .func_177226_a(FACING, facing)
                .func_177226_a(ACTIVE, Boolean.FALSE);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        // Only the facing index is stored; ACTIVE is recomputed when the actual state is asked
        // for.
        return state.func_177229_b(FACING).func_176736_b();
    }

    @Override
    public IBlockState func_180642_a(World worldIn, BlockPos pos, EnumFacing facing, float hitX, float hitY,
                                     float hitZ, int meta, EntityLivingBase placer) {
        // With no placer the front faces north; otherwise it is the opposite of the placer's
        // horizontal facing.
        EnumFacing horizontal = placer == null
                ? EnumFacing.NORTH
                : placer.func_174811_aO().func_176734_d();
        return func_176223_P()
                .func_177226_a(FACING, horizontal)
                .func_177226_a(ACTIVE, Boolean.FALSE);
    }

    @Override
    public IBlockState func_176221_a(IBlockState state, IBlockAccess worldIn, BlockPos pos) {
        TileEntity tileEntity = worldIn.func_175625_s(pos);
        // A missing tile entity, or one of another type, shows as inactive.
        if (!(tileEntity instanceof TileEntitySteamTurbine)) {
            return state.func_177226_a(ACTIVE, Boolean.FALSE);
        }
        TileEntitySteamTurbine turbine = (TileEntitySteamTurbine) tileEntity;
        // Active while the turbine reports a positive output voltage.
        return state.func_177226_a(ACTIVE, turbine.getOutputVoltage() > 0);
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileEntitySteamTurbine();
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
    }

    @Override
    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn, EnumHand hand,
                                 EnumFacing facing, float hitX, float hitY, float hitZ) {
        // Off-hand activation, and any call on the client, returns true and sends
        // nothing.
        if (hand != EnumHand.MAIN_HAND) {
            return true;
        }
        if (worldIn.field_72995_K) {
            return true;
        }

        TileEntity tileEntity = worldIn.func_175625_s(pos);
        // Reports nothing if the tile entity is absent or of another type, but still returns true.
        if (tileEntity instanceof TileEntitySteamTurbine) {
            TileEntitySteamTurbine turbine = (TileEntitySteamTurbine) tileEntity;
            int voltage = turbine.getOutputVoltage();
            // Power quality is treated as a fraction and rounded to a whole percent, so 0.874
            // becomes 87.
            int quality = (int) Math.round(turbine.getPowerQuality() * 100.0);
            int rotor = turbine.getRotorSpeedPercent();
            // Temperature is rounded to the nearest whole degree for display; for example, 95.5
            // becomes 96.
            int temp = (int) Math.round(turbine.getInternalTemperature());
            // Each line is a separate chat message, in the order voltage, quality, then rotor
            // speed with temperature.
            playerIn.func_145747_a(new TextComponentString("Steam Turbine output: " + voltage + " V"));
            playerIn.func_145747_a(new TextComponentString("Power quality: " + quality + "%"));
            playerIn.func_145747_a(new TextComponentString("Rotor speed: " + rotor + "%, temp: " + temp + " C"));
        }
        return true;
    }

    @Override
    public boolean canConnectWire(IBlockAccess world, BlockPos pos, IBlockState state, EnumFacing blockSide,
                                  WireType wireType) {
        // Wires may attach on any side and of any type.
        return true;
    }
}
