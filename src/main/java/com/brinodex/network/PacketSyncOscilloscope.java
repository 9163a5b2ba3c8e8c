/*
 * Carries five ints: a block position and the two oscilloscope readings. toBytes writes them as
 * 4-byte ints in the order x, y, z, signal, threshold, which makes 20 bytes per message, and
 * fromBytes must read them back in that same order. On receipt, the handler passes the whole
 * message to Main.proxy.handleOscilloscopeSync on the receiving side's world thread.
 */
package com.brinodex.network;

import com.brinodex.Main;

import io.netty.buffer.ByteBuf;

import net.minecraft.util.IThreadListener;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/** Sends an oscilloscope's sampled signal and its threshold to nearby clients. */
public class PacketSyncOscilloscope implements IMessage {

    private int x;
    private int y;
    private int z;
    private int signalVoltage;
    private int maxThreshold;

    /**
     * The network code needs an empty instance to create before fromBytes fills in its fields.
     */
    public PacketSyncOscilloscope() {
    }

    public PacketSyncOscilloscope(final int x, final int y, final int z, final int signalVoltage,
            final int maxThreshold) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.signalVoltage = signalVoltage;
        this.maxThreshold = maxThreshold;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getZ() {
        return this.z;
    }

    public int getSignalVoltage() {
        return this.signalVoltage;
    }

    public int getMaxThreshold() {
        return this.maxThreshold;
    }

    /**
     * If you add, drop or reorder a field, change toBytes in the same way, or every value after
     * the change is read into the wrong field.
     */
    @Override
    public void fromBytes(ByteBuf buf) {
        this.x = buf.readInt();
        this.y = buf.readInt();
        this.z = buf.readInt();
        this.signalVoltage = buf.readInt();
        this.maxThreshold = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(this.x);
        buf.writeInt(this.y);
        buf.writeInt(this.z);
        buf.writeInt(this.signalVoltage);
        buf.writeInt(this.maxThreshold);
    }

    public static class Handler implements IMessageHandler<PacketSyncOscilloscope, IMessage> {
        @Override
        public IMessage onMessage(final PacketSyncOscilloscope message, final MessageContext ctx) {
            // onMessage does not run on the world thread, so the update is queued onto that thread
            // rather than applied here.
            IThreadListener thread = FMLCommonHandler.instance().getWorldThread(ctx.netHandler);
            thread.func_152344_a(() -> Main.proxy.handleOscilloscopeSync(message));
            // No reply is sent back.
            return null;
        }
    }
}
