/*
 * Sends an electric motor's position, settings and readings to the client, which opens the motor
 * screen through Main.proxy. The constructor fills the fields on the sending side, and toBytes and
 * fromBytes move them in one fixed order. The handler passes every field unchanged to
 * openElectricMotorGui.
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

/** Opens the client-side electric motor GUI with the motor's current values. */
public class PacketOpenElectricMotorGui implements IMessage {
    private BlockPos pos;
    private int speedPercent;
    private boolean reverse;
    private boolean running;
    private int voltage;
    private int loadUnits;
    private int drivenCount;

    public PacketOpenElectricMotorGui() {}

    public PacketOpenElectricMotorGui(BlockPos pos,
                                      int speedPercent,
                                      boolean reverse,
                                      boolean running,
                                      int voltage,
                                      int loadUnits,
                                      int drivenCount) {
        this.pos = pos;
        this.speedPercent = speedPercent;
        this.reverse = reverse;
        this.running = running;
        this.voltage = voltage;
        this.loadUnits = loadUnits;
        this.drivenCount = drivenCount;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Field order must match toBytes exactly: long, int, two booleans, then three ints, 26
        // bytes in all. A new field has to be added at the same point in both methods.
        pos = BlockPos.func_177969_a(buf.readLong());
        speedPercent = buf.readInt();
        reverse = buf.readBoolean();
        running = buf.readBoolean();
        voltage = buf.readInt();
        loadUnits = buf.readInt();
        drivenCount = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeLong(pos.func_177986_g());
        buf.writeInt(speedPercent);
        buf.writeBoolean(reverse);
        buf.writeBoolean(running);
        buf.writeInt(voltage);
        buf.writeInt(loadUnits);
        buf.writeInt(drivenCount);
    }

    public static class Handler implements IMessageHandler<PacketOpenElectricMotorGui, IMessage> {
        @Override
        public IMessage onMessage(PacketOpenElectricMotorGui message, MessageContext ctx) {
            // The thread listener comes from FMLCommonHandler for the receiving net handler. The
            // GUI call is deferred into a lambda handed to that listener rather than made inside
            // onMessage.
            IThreadListener thread = FMLCommonHandler.instance()
                    .getWorldThread(ctx.netHandler);
            thread.func_152344_a(() -> Main.proxy.openElectricMotorGui(message.pos,
                    message.speedPercent,
                    message.reverse,
                    message.running,
                    message.voltage,
                    message.loadUnits,
                    message.drivenCount));
            // Returning null sends no reply.
            return null;
        }
    }
}
