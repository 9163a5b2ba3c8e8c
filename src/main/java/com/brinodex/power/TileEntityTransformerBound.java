/*
 * Holds an optional master block position for a bound transformer and saves it in NBT as one
 * packed long. Saving, the client update tag and the update packet all go through func_189515_b,
 * and a received packet is applied through func_145839_a, so both sides see the same masterPos.
 */
package com.brinodex.power;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public class TileEntityTransformerBound extends TileEntity {
    private BlockPos masterPos = null;

    public void setMasterPos(BlockPos masterPos) {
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
            compound.func_74772_a("MasterPos", masterPos.func_177986_g());
        }
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        // Without the key the field is reset to null, so an update from an unbound block clears a
        // stale value instead of keeping it.
        if (compound.func_74764_b("MasterPos")) {
            masterPos = BlockPos.func_177969_a(compound.func_74763_f("MasterPos"));
        } else {
            masterPos = null;
        }
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        return func_189515_b(new NBTTagCompound());
    }

    @Nullable
    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        // The packet carries the same tag as func_189517_E_, with 0 as its number.
        return new SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        func_145839_a(pkt.func_148857_g());
    }
}
