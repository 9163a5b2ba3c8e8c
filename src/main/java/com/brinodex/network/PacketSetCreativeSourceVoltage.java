/*
 * Carries a requested output voltage for the block at a position from a player to the server. The
 * handler schedules its work on the player's world. It drops the request when the position fails
 * the loaded and distance checks or holds no TileEntityCreativePowerSource. Otherwise it sets the
 * voltage and sends the player a chat line with the result.
 */
package com.brinodex.network;

import com.brinodex.power.TileEntityCreativePowerSource;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketSetCreativeSourceVoltage implements IMessage {

    private BlockPos pos;
    private int voltage;

    public PacketSetCreativeSourceVoltage() {
    }

    public PacketSetCreativeSourceVoltage(final BlockPos pos, final int voltage) {
        this.pos = pos;
        this.voltage = voltage;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Field order and widths must match toBytes: one long for the position, then one int.
        this.pos = BlockPos.func_177969_a(buf.readLong());
        this.voltage = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeLong(this.pos.func_177986_g());
        buf.writeInt(this.voltage);
    }

    public static class Handler implements IMessageHandler<PacketSetCreativeSourceVoltage, IMessage> {
        @Override
        public IMessage onMessage(final PacketSetCreativeSourceVoltage message, final MessageContext ctx) {
            final EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            final WorldServer world = player.func_71121_q();

            // The lambda is handed to the world and not run here, so the tile entity is read and
            // changed on that world's thread, not the network thread.
            world.func_152344_a(() -> {
                // As for the motor: unloaded positions and blocks over 8 blocks from the player
                // are dropped.
                if (!world.func_175667_e(message.pos) || player.func_174818_b(message.pos) > 64.0D) {
                    return;
                }

                final TileEntity tileEntity = world.func_175625_s(message.pos);
                if (!(tileEntity instanceof TileEntityCreativePowerSource)) {
                    return;
                }

                final TileEntityCreativePowerSource source = (TileEntityCreativePowerSource) tileEntity;
                source.setOutputVoltage(message.voltage);

                // The text uses getOutputVoltage read back after the set, so it shows what the
                // source holds and not message.voltage itself.
                final String text = "Установлено напряжение: " + source.getOutputVoltage() + " В";
                player.func_145747_a(new TextComponentString(text));
            });

            return null;
        }
    }
}
