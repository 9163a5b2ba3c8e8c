// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.tileentity;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.GameRegistry;

public abstract class TileEntity {
    protected World field_145850_b; // world
    protected BlockPos field_174879_c = BlockPos.field_177992_a; // pos
    protected boolean field_145846_f; // tileEntityInvalid

    public World func_145831_w() { return field_145850_b; } // getWorld
    public void func_145834_a(World world) { field_145850_b = world; } // setWorld
    public boolean func_145830_o() { return field_145850_b != null; } // hasWorld
    public BlockPos func_174877_v() { return field_174879_c; } // getPos
    public void func_174878_a(BlockPos pos) { field_174879_c = pos.func_185334_h(); } // setPos

    public void func_145839_a(NBTTagCompound nbt) { // readFromNBT
        field_174879_c = new BlockPos(nbt.func_74762_e("x"), nbt.func_74762_e("y"), nbt.func_74762_e("z"));
    }

    public NBTTagCompound func_189515_b(NBTTagCompound nbt) { return writeInternal(nbt); } // writeToNBT

    private NBTTagCompound writeInternal(NBTTagCompound nbt) {
        ResourceLocation id = GameRegistry.getTileEntityId(getClass());
        if (id == null) throw new IllegalStateException(getClass() + " is missing a mapping! This is a bug!");
        nbt.func_74778_a("id", id.toString());
        nbt.func_74768_a("x", field_174879_c.func_177958_n());
        nbt.func_74768_a("y", field_174879_c.func_177956_o());
        nbt.func_74768_a("z", field_174879_c.func_177952_p());
        return nbt;
    }

    /**
     * In the game this also refreshes the cached block metadata and tells comparators beside the
     * block to update; this stub only makes the single world call below.
     */
    public void func_70296_d() { // markDirty
        if (field_145850_b != null) {
            field_145850_b.func_175646_b(field_174879_c, this);
        }
    }

    public boolean func_145837_r() { return field_145846_f; } // isInvalid
    public void func_145843_s() { field_145846_f = true; } // invalidate
    public void func_145829_t() { field_145846_f = false; } // validate

    @Nullable
    public SPacketUpdateTileEntity func_189518_D_() { return null; } // getUpdatePacket
    public NBTTagCompound func_189517_E_() { return writeInternal(new NBTTagCompound()); } // getUpdateTag

    @Nullable
    public ITextComponent func_145748_c_() { return null; } // getDisplayName

    // ---- Forge additions ----
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) { }
    public void onLoad() { }
    public void onChunkUnload() { }
    public boolean shouldRefresh(World world, BlockPos pos, IBlockState oldState, IBlockState newState) {
        // The game's own tile entities stay while the block stays; every other one goes on any state change.
        return getClass().getName().startsWith("net.minecraft.") ? oldState.func_177230_c() != newState.func_177230_c() : oldState != newState;
    }
    /**
     * Always the one-block cube at the position here, whereas Forge's version picks a box by block
     * type and falls back to an infinite box.
     */
    public AxisAlignedBB getRenderBoundingBox() {
        return new AxisAlignedBB(field_174879_c, field_174879_c.func_177982_a(1, 1, 1));
    }
}
