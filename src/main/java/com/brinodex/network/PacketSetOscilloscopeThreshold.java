/*
 * Sends a new maximum threshold for an oscilloscope at x, y, z to the server. On the player's
 * world thread, the handler passes it to setMaxThreshold only when the position is loaded, within
 * range of the player and holds a TileEntityOscilloscope.
 */
package com.brinodex.network;

import com.brinodex.power.TileEntityOscilloscope;

import io.netty.buffer.ByteBuf;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketSetOscilloscopeThreshold implements IMessage {

    /**
     * Four ints make a 16-byte message: x, y and z, then the threshold, read in the same order as
     * written.
     */
    private int x;
    private int y;
    private int z;
    private int threshold;

    public PacketSetOscilloscopeThreshold() {
    }

    public PacketSetOscilloscopeThreshold(final BlockPos pos, final int threshold) {
        this.x = pos.func_177958_n();
        this.y = pos.func_177956_o();
        this.z = pos.func_177952_p();
        this.threshold = threshold;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.x = buf.readInt();
        this.y = buf.readInt();
        this.z = buf.readInt();
        this.threshold = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(this.x);
        buf.writeInt(this.y);
        buf.writeInt(this.z);
        buf.writeInt(this.threshold);
    }

    public static class Handler implements IMessageHandler<PacketSetOscilloscopeThreshold, IMessage> {
        @Override
        public IMessage onMessage(final PacketSetOscilloscopeThreshold message, final MessageContext ctx) {
            ctx.getServerHandler().field_147369_b.func_71121_q().func_152344_a(() -> {
                World world = ctx.getServerHandler().field_147369_b.func_71121_q();
                BlockPos pos = new BlockPos(message.x, message.y, message.z);
                // Requests for unloaded positions or blocks past the 64.0D bound on func_174818_b
                // are dropped before the tile entity is read.
                if (!world.func_175667_e(pos) || ctx.getServerHandler().field_147369_b.func_174818_b(pos) > 64.0D) {
                    return;
                }

                TileEntity tile = world.func_175625_s(pos);
                // Only a TileEntityOscilloscope takes the value, which reaches setMaxThreshold
                // exactly as read from the packet; anything else at the position is ignored.
                if (tile instanceof TileEntityOscilloscope) {
                    ((TileEntityOscilloscope) tile).setMaxThreshold(message.threshold);
                }
            });
            return null;
        }
    }
}
