/*
 * Gives a block that creates a TileEntityCreativePowerSource, renders as a normal model and
 * accepts wires on every face. A main-hand right-click on the server reads the tile entity's
 * output voltage and sends the clicking player a PacketOpenCreativeSourceGui with the block
 * position and that voltage.
 */
package com.brinodex.power;

import com.brinodex.init.ModCreativeTab;
import com.brinodex.network.ModPacketHandler;
import com.brinodex.network.PacketOpenCreativeSourceGui;
import com.brinodex.util.RegistryNameCompat;
import com.brinodex.wire.IWireConnectable;
import com.brinodex.wire.WireType;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * Creative power source. Right-click opens its setup GUI on the client,
 * starting from the current output voltage.
 */
public class BlockCreativePowerSource extends BlockContainer implements IWireConnectable {

    public BlockCreativePowerSource() {
        super(Material.field_151573_f);
        func_149663_c("creative_power_source");
        RegistryNameCompat.setRegistryName(this, "creative_power_source");
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(2.0F);
        func_149752_b(10.0F);
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        // The meta argument is ignored, so every placement gets a fresh tile entity with its own
        // default state.
        return new TileEntityCreativePowerSource();
    }

    @Override
    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state,
            EntityPlayer playerIn, EnumHand hand, EnumFacing facing,
            float hitX, float hitY, float hitZ) {
        // Both hands call this; only handle the main hand.
        if (hand != EnumHand.MAIN_HAND) {
            // The off-hand call still returns true, so the click counts as handled without sending
            // a packet.
            return true;
        }
        TileEntity te = worldIn.func_175625_s(pos);
        // Falls back to 220 when the tile entity is missing or of another type, so the packet
        // always carries a voltage.
        int currentVoltage = te instanceof TileEntityCreativePowerSource
                ? ((TileEntityCreativePowerSource) te).getOutputVoltage() : 220;
        // The client side sends nothing; only a server-side EntityPlayerMP can be the packet's
        // target, and only that player receives it.
        if (!worldIn.field_72995_K && playerIn instanceof EntityPlayerMP) {
            ModPacketHandler.CHANNEL.sendTo(
                    new PacketOpenCreativeSourceGui(pos, currentVoltage),
                    (EntityPlayerMP) playerIn);
        }
        return true;
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        // BlockContainer otherwise reports an invisible render type, so MODEL is needed for the
        // block's model to be drawn.
        return EnumBlockRenderType.MODEL;
    }

    @Override
    public boolean canConnectWire(IBlockAccess world, BlockPos pos, IBlockState state,
            EnumFacing wireFace, WireType wireType) {
        return true; // any face accepts any wire
    }
}
