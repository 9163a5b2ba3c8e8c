// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.network.play.server;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;

public class SPacketUpdateTileEntity {
    private final BlockPos blockPos;
    private final int tileEntityType;
    private final NBTTagCompound nbt;

    public SPacketUpdateTileEntity(BlockPos pos, int type, NBTTagCompound nbt) {
        this.blockPos = pos;
        this.tileEntityType = type;
        this.nbt = nbt;
    }

    public BlockPos func_179823_a() { return blockPos; } // getPos

    public int func_148853_f() { return tileEntityType; } // getTileEntityType

    public NBTTagCompound func_148857_g() { return nbt; } // getNbtCompound
}
