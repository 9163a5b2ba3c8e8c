/*
 * Sends the on or off state of an electric furnace's power supply at x, y, z to the server. On the
 * player's world thread, the handler applies it through setPowerSupplyEnabled only when the
 * position is loaded, near enough to the player and holds a TileEntityElectricFurnace.
 */
package com.brinodex.network;

import com.brinodex.power.TileEntityElectricFurnace;

import io.netty.buffer.ByteBuf;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketSetElectricFurnacePowerSupply implements IMessage {

    /**
     * The position travels as three separate ints, not a packed BlockPos, so the message is 13
     * bytes: 4 + 4 + 4 for the coordinates and 1 for the flag.
     */
    private int x, y, z;
    private boolean enabled;

    public PacketSetElectricFurnacePowerSupply() {
    }

    public PacketSetElectricFurnacePowerSupply(BlockPos pos, boolean enabled) {
        this.x = pos.func_177958_n();
        this.y = pos.func_177956_o();
        this.z = pos.func_177952_p();
        this.enabled = enabled;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.x = buf.readInt();
        this.y = buf.readInt();
        this.z = buf.readInt();
        this.enabled = buf.readBoolean();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(this.x);
        buf.writeInt(this.y);
        buf.writeInt(this.z);
        buf.writeBoolean(this.enabled);
    }

    public static class Handler implements IMessageHandler<PacketSetElectricFurnacePowerSupply, IMessage> {
        @Override
        public IMessage onMessage(final PacketSetElectricFurnacePowerSupply message, final MessageContext ctx) {
            ctx.getServerHandler().field_147369_b.func_71121_q().func_152344_a(() -> {
                // The player and world are fetched again from ctx inside the task, which runs
                // later on the world's thread.
                World world = ctx.getServerHandler().field_147369_b.func_71121_q();
                BlockPos pos = new BlockPos(message.x, message.y, message.z);
                // Unloaded positions and blocks over 8 blocks from the player are dropped.
                if (!world.func_175667_e(pos) || ctx.getServerHandler().field_147369_b.func_174818_b(pos) > 64.0D) {
                    return;
                }

                TileEntity te = world.func_175625_s(pos);
                // Any other tile entity, or none, is ignored with no reply, since the handler
                // returns null in every case.
                if (te instanceof TileEntityElectricFurnace) {
                    ((TileEntityElectricFurnace) te).setPowerSupplyEnabled(message.enabled);
                }
            });
            return null;
        }
    }
}
