package com.brinodex.mount;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Tile entity of a mounted block: keeps the side its support is on (not held by the meta), saves
 * it and sends it to the client together with the rest of the tile entity's data.
 */
public class TileEntityMounted extends TileEntity {

    /** Null until placed; read as the floor. */
    private EnumFacing mount;

    public EnumFacing getMount() {
        return mount;
    }

    public void setMount(EnumFacing mount) {
        if (mount == this.mount) {
            return;
        }
        this.mount = mount;
        func_70296_d();
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            field_145850_b.func_175646_b(field_174879_c, this);
            IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    @Override
    public boolean shouldRefresh(World world, BlockPos pos, IBlockState oldState, IBlockState newState) {
        // A toggle keeps the tile, so its voltages survive; only another block replaces it.
        return oldState.func_177230_c() != newState.func_177230_c();
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        if (mount != null) {
            compound.func_74778_a("Mount", mount.name());
        }
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        EnumFacing previous = mount;
        mount = null;
        if (compound.func_74764_b("Mount")) {
            try {
                mount = EnumFacing.valueOf(compound.func_74779_i("Mount"));
            } catch (IllegalArgumentException e) {
                mount = null;
            }
        }
        // A turned mount on the client redraws this block and the wires around it.
        if (mount != previous && field_145850_b != null && field_145850_b.field_72995_K) {
            BlockPos p = field_174879_c;
            field_145850_b.func_175704_b(
                    new BlockPos(p.func_177958_n() - 1, p.func_177956_o() - 1, p.func_177952_p() - 1),
                    new BlockPos(p.func_177958_n() + 1, p.func_177956_o() + 1, p.func_177952_p() + 1));
        }
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        return func_189515_b(new NBTTagCompound());
    }

    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        return new SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        func_145839_a(pkt.func_148857_g());
    }
}
