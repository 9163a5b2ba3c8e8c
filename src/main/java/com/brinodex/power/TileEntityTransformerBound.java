package com.brinodex.power;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public class TileEntityTransformerBound extends TileEntity {
    private BlockPos masterPos = null;

    public void setMasterPos(BlockPos masterPos) {
        // Null clears the link; func_70296_d runs in both cases so the change is saved.
        this.masterPos = masterPos == null ? null : masterPos.func_185334_h();
        func_70296_d();
    }

    @Nullable
    public BlockPos getMasterPos() {
        return masterPos;
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        if (masterPos != null) {
            // Written only when set; func_145839_a reads a missing key back as null.
            compound.func_74772_a("MasterPos", masterPos.func_177986_g());
        }
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        if (compound.func_74764_b("MasterPos")) {
            masterPos = BlockPos.func_177969_a(compound.func_74763_f("MasterPos"));
        } else {
            masterPos = null;
        }
    }

}
