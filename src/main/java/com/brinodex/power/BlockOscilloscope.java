/*
 * Keeps a horizontal FACING that is chosen on placement and stored in the two low meta bits. The
 * back side derived from FACING is the only place a wire may attach, and only a signal wire. A
 * main-hand right-click on the server opens GUI id 6, which ModGuiHandler maps to
 * ContainerOscilloscope and GuiOscilloscope, both built from the TileEntityOscilloscope this block
 * creates. The state, meta and placement handling follows the same pattern as BlockBattery.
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
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.internal.FMLNetworkHandler;

/**
 * Oscilloscope: samples the signal wire on its back side. The screen (drawn by
 * RenderOscilloscopeScreen) is on the front, FACING. Right-click opens its screen.
 */
public class BlockOscilloscope extends BlockContainer implements IWireConnectable {

    /**
     * This reuses BlockHorizontal's property, so only the four horizontal sides are possible.
     */
    public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;

    public BlockOscilloscope() {
        super(Material.field_151573_f);
        func_149663_c("oscilloscope");
        RegistryNameCompat.setRegistryName(this, "oscilloscope");
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(1.8f);
        func_149752_b(8.0f);
        // An oscilloscope that has not been placed yet faces NORTH, so its signal input is SOUTH.
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(FACING, EnumFacing.NORTH));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, new IProperty[]{FACING});
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Masking with 3 keeps the horizontal index in the range 0 to 3; meta 5, for example,
        // reads the same as meta 1. func_176201_c writes that index back, so the facing survives a
        // save and reload.
        return func_176223_P().func_177226_a(FACING, EnumFacing.func_176731_b(meta & 3));
    }

    @Override
    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(FACING).func_176736_b();
    }

    @Override
    public IBlockState func_180642_a(World worldIn, BlockPos pos, EnumFacing facing, float hitX, float hitY,
                                     float hitZ, int meta, EntityLivingBase placer) {
        // The screen faces the placer; NORTH without a placer.
        EnumFacing horizontal = placer == null ? EnumFacing.NORTH : placer.func_174811_aO().func_176734_d();
        // A placer looking west gives FACING EAST, so the screen points at the placer and the
        // signal input is on the west.
        return func_176223_P().func_177226_a(FACING, horizontal);
    }

    /** The back side, opposite the screen. */
    public static EnumFacing getSignalInputSide(IBlockState state) {
        // Unlike BlockBattery's getFacing, this does not check the block first. Callers must pass
        // an oscilloscope state, since reading FACING from a state without it throws.
        return state.func_177229_b(FACING).func_176734_d();
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileEntityOscilloscope();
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
        // Only the server opens the GUI, and Forge opens the client screen from there. The client
        // also returns true so its click counts as handled.
        if (!worldIn.field_72995_K) {
            FMLNetworkHandler.openGui(playerIn, Main.INSTANCE, 6, worldIn, pos.func_177958_n(), pos.func_177956_o(),
                    pos.func_177952_p());
        }
        return true;
    }

    /**
     * For FACING NORTH, a signal wire connects only on SOUTH. A wire that is not a signal wire is
     * refused on every side, and so is any wire on a side other than the back.
     */
    @Override
    public boolean canConnectWire(IBlockAccess world, BlockPos pos, IBlockState state, EnumFacing blockSide,
                                  WireType wireType) {
        // Only a signal wire, and only on the input side.
        return wireType.isSignal() && blockSide == getSignalInputSide(state);
    }
}
