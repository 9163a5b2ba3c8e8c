/*
 * Carries a block position and an int voltage to the receiving side, where the handler asks
 * Main.proxy to open the creative power source GUI with them, on the thread from getWorldThread
 * rather than the network thread.
 */
package com.brinodex.network;

import com.brinodex.Main;

import io.netty.buffer.ByteBuf;

import net.minecraft.util.IThreadListener;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketOpenCreativeSourceGui implements IMessage {

    private BlockPos pos;
    private int voltage;

    /**
     * The empty constructor lets the message be created before fromBytes fills it.
     */
    public PacketOpenCreativeSourceGui() {
    }

    public PacketOpenCreativeSourceGui(BlockPos pos, int voltage) {
        this.pos = pos;
        this.voltage = voltage;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Reads the packed long position and then the voltage, the same 12 bytes (8 + 4) that
        // toBytes writes, in the same order.
        this.pos = BlockPos.func_177969_a(buf.readLong());
        this.voltage = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeLong(this.pos.func_177986_g());
        buf.writeInt(this.voltage);
    }

    public static class Handler implements IMessageHandler<PacketOpenCreativeSourceGui, IMessage> {
        @Override
        public IMessage onMessage(final PacketOpenCreativeSourceGui message, MessageContext ctx) {
            IThreadListener thread = FMLCommonHandler.instance().getWorldThread(ctx.netHandler);
            thread.func_152344_a(() ->
                    Main.proxy.openCreativePowerSourceGui(message.pos, message.voltage));
            return null;
        }
    }
}
