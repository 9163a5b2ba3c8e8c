/*
 * Carries a motor's speed percentage and reverse flag from client to server and applies them to
 * the TileEntityElectricMotor at the given position. The handler defers its work to the world. It
 * rejects positions that fail func_175667_e or whose func_174818_b value from the player exceeds
 * 64.0, and it ignores any other tile type.
 */
package com.brinodex.network;

import com.brinodex.power.TileEntityElectricMotor;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/** Applies electric motor settings sent from the client. */
public class PacketSetElectricMotor implements IMessage {
    private BlockPos pos;
    private int speedPercent;
    private boolean reverse;

    public PacketSetElectricMotor() {}

    public PacketSetElectricMotor(BlockPos pos, int speedPercent, boolean reverse) {
        this.pos = pos;
        this.speedPercent = speedPercent;
        this.reverse = reverse;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Matches toBytes: a long position, an int speed and a boolean reverse, 13 bytes.
        pos = BlockPos.func_177969_a(buf.readLong());
        speedPercent = buf.readInt();
        reverse = buf.readBoolean();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeLong(pos.func_177986_g());
        buf.writeInt(speedPercent);
        buf.writeBoolean(reverse);
    }

    public static class Handler implements IMessageHandler<PacketSetElectricMotor, IMessage> {
        @Override
        public IMessage onMessage(PacketSetElectricMotor message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            WorldServer world = player.func_71121_q();
            world.func_152344_a(() -> {
                // Both conditions are checked before the tile lookup, so a rejected request never
                // reads the tile entity. Because || short-circuits, func_174818_b is only
                // evaluated when the first check passes.
                if (!world.func_175667_e(message.pos) || player.func_174818_b(message.pos) > 64.0D) {
                    return;
                }
                TileEntity tileEntity = world.func_175625_s(message.pos);
                if (tileEntity instanceof TileEntityElectricMotor) {
                    ((TileEntityElectricMotor) tileEntity).setSettings(message.speedPercent, message.reverse);
                }
            });
            return null;
        }
    }
}
