/*
 * Tells the client to open the elevator GUI for a block position. A panel floor number and a setup
 * flag are passed straight through to Main.proxy.openElevatorGui.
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

/** Opens the elevator GUI on the client. */
public class PacketOpenElevatorGui implements IMessage {
    private BlockPos pos;
    private int panelFloor;
    private boolean setup;

    public PacketOpenElevatorGui() {}

    public PacketOpenElevatorGui(BlockPos pos, int panelFloor, boolean setup) {
        this.pos = pos;
        this.panelFloor = panelFloor;
        this.setup = setup;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Reads a long, an int and a boolean in the order toBytes writes them, 13 bytes.
        pos = BlockPos.func_177969_a(buf.readLong());
        panelFloor = buf.readInt();
        setup = buf.readBoolean();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeLong(pos.func_177986_g());
        buf.writeInt(panelFloor);
        buf.writeBoolean(setup);
    }

    public static class Handler implements IMessageHandler<PacketOpenElevatorGui, IMessage> {
        @Override
        public IMessage onMessage(PacketOpenElevatorGui message, MessageContext ctx) {
            // As in the motor GUI packet, the proxy call is deferred into a lambda given to the
            // world thread listener, and returning null means no reply.
            IThreadListener thread =
                    FMLCommonHandler.instance().getWorldThread(ctx.netHandler);
            thread.func_152344_a(
                    () -> Main.proxy.openElevatorGui(message.pos, message.panelFloor, message.setup));
            return null;
        }
    }
}
