// Stand-in of the Hwyla API, written for eln3: not Hwyla. See README.
package mcp.mobius.waila.api;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public interface IWailaDataAccessor {
    World getWorld();

    EntityPlayer getPlayer();

    Block getBlock();

    IBlockState getBlockState();

    TileEntity getTileEntity();

    BlockPos getPosition();

    NBTTagCompound getNBTData();

    EnumFacing getSide();

    ItemStack getStack();
}
