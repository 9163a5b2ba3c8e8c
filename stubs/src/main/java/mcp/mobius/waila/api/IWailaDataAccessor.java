// Stand-in of the Hwyla API, written for eln3: not Hwyla. See README.
package mcp.mobius.waila.api;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

public interface IWailaDataAccessor {
    TileEntity getTileEntity();

    NBTTagCompound getNBTData();

    ItemStack getStack();
}
