/*
 * Carries an energy meter's readings for the block at x, y, z to the receiving side: the
 * energyMilliJ and activeTicks counters, input and output voltage, load units and flow direction.
 * The handler passes the whole message to Main.proxy.handleEnergyMeterSync on the thread from
 * getWorldThread. The getters give that code read access to each field. In the shown code, fields
 * are set only by the full constructor or by fromBytes.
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

public class PacketSyncEnergyMeter implements IMessage {

    private int x;
    private int y;
    private int z;
    /**
     * The two counters are longs, 8 bytes each on the wire, while every other field is a 4-byte
     * int.
     */
    private long energyMilliJ;
    private long activeTicks;
    private int inputVoltage;
    private int outputVoltage;
    private int loadUnits;
    private int flowDirection;

    public PacketSyncEnergyMeter() {
    }

    public PacketSyncEnergyMeter(final BlockPos pos, final long energyMilliJ, final long activeTicks,
            final int inputVoltage, final int outputVoltage, final int loadUnits, final int flowDirection) {
        this.x = pos.func_177958_n();
        this.y = pos.func_177956_o();
        this.z = pos.func_177952_p();
        this.energyMilliJ = energyMilliJ;
        this.activeTicks = activeTicks;
        this.inputVoltage = inputVoltage;
        this.outputVoltage = outputVoltage;
        this.loadUnits = loadUnits;
        this.flowDirection = flowDirection;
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

    public long getEnergyMilliJ() {
        return this.energyMilliJ;
    }

    public long getActiveTicks() {
        return this.activeTicks;
    }

    public int getInputVoltage() {
        return this.inputVoltage;
    }

    public int getOutputVoltage() {
        return this.outputVoltage;
    }

    public int getLoadUnits() {
        return this.loadUnits;
    }

    public int getFlowDirection() {
        return this.flowDirection;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // The layout is 44 bytes: three 4-byte coordinates, two 8-byte longs, then four 4-byte
        // ints. Reads must follow toBytes field for field, or every later value comes back wrong.
        this.x = buf.readInt();
        this.y = buf.readInt();
        this.z = buf.readInt();
        this.energyMilliJ = buf.readLong();
        this.activeTicks = buf.readLong();
        this.inputVoltage = buf.readInt();
        this.outputVoltage = buf.readInt();
        this.loadUnits = buf.readInt();
        this.flowDirection = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(this.x);
        buf.writeInt(this.y);
        buf.writeInt(this.z);
        buf.writeLong(this.energyMilliJ);
        buf.writeLong(this.activeTicks);
        buf.writeInt(this.inputVoltage);
        buf.writeInt(this.outputVoltage);
        buf.writeInt(this.loadUnits);
        buf.writeInt(this.flowDirection);
    }

    public static class Handler implements IMessageHandler<PacketSyncEnergyMeter, IMessage> {
        @Override
        public IMessage onMessage(final PacketSyncEnergyMeter message, final MessageContext ctx) {
            IThreadListener thread = FMLCommonHandler.instance().getWorldThread(ctx.netHandler);
            // Passing the message object itself gives the proxy every reading at once, and running
            // it on the listener's thread keeps that work off the network thread.
            thread.func_152344_a(() -> Main.proxy.handleEnergyMeterSync(message));
            return null;
        }
    }
}
