/*
 * Carries an elevator controller request from client to server as a block position, an action code
 * and two integer arguments. On receipt the handler defers its work to the world. It then checks
 * the position, that the tile there is a TileEntityElevatorController, that the player may
 * interact and, for calibration actions, that the player may calibrate. Only then does it call the
 * matching controller method. Nothing is sent back.
 */
package com.brinodex.network;

import com.brinodex.elevator.TileEntityElevatorController;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/** Elevator controller actions sent from the client. */
public class PacketElevatorControl implements IMessage {
    /**
     * Action codes. JOG_UP through REMOVE_FLOOR must stay numerically contiguous, because the
     * handler gates codes 1 to 5 for calibration rights with a single range check.
     */
    public static final int OPEN = 0;
    public static final int JOG_UP = 1;
    public static final int JOG_DOWN = 2;
    public static final int STOP = 3;
    public static final int SAVE_FLOOR = 4;
    public static final int REMOVE_FLOOR = 5;
    public static final int CALL = 6;
    public static final int INSTALL_PANEL = 7;
    public static final int REMOVE_PANEL = 8;
    public static final int PRESS_PANEL = 9;
    public static final int EMERGENCY_DOORS = 10;

    private BlockPos pos;
    private int action;
    /**
     * value and extra are read according to action: both go to rememberFloor for SAVE_FLOOR, value
     * alone goes to removeFloor, and value is the facing index for EMERGENCY_DOORS.
     */
    private int value;
    private int extra;

    public PacketElevatorControl() {}

    public PacketElevatorControl(BlockPos pos, int action, int value, int extra) {
        this.pos = pos;
        this.action = action;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Reads in the same order toBytes writes: a long position, one unsigned byte for the
        // action, then two ints, 17 bytes in all. Because action crosses as a single byte, only 0
        // to 255 survive; a 258 written on one side arrives as 2.
        pos = BlockPos.func_177969_a(buf.readLong());
        action = buf.readUnsignedByte();
        value = buf.readInt();
        extra = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeLong(pos.func_177986_g());
        buf.writeByte(action);
        buf.writeInt(value);
        buf.writeInt(extra);
    }

    public static class Handler implements IMessageHandler<PacketElevatorControl, IMessage> {
        @Override
        public IMessage onMessage(PacketElevatorControl message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            WorldServer world = player.func_71121_q();
            // All checks and controller calls run inside this lambda passed to the world rather
            // than directly in onMessage. Each failed check returns silently.
            world.func_152344_a(() -> {
                if (!world.func_175667_e(message.pos)) {
                    return;
                }
                TileEntity tile = world.func_175625_s(message.pos);
                if (!(tile instanceof TileEntityElevatorController)) {
                    return;
                }
                TileEntityElevatorController controller = (TileEntityElevatorController) tile;
                if (!controller.canInteract(player)) {
                    return;
                }
                // Codes 1 to 5 (jog up, jog down, stop, save floor, remove floor) need
                // canCalibrate in addition to canInteract.
                if (message.action >= JOG_UP && message.action <= REMOVE_FLOOR) {
                    if (!controller.canCalibrate(player)) {
                        return;
                    }
                }
                switch (message.action) {
                    case OPEN:
                        break;
                    case JOG_UP:
                        controller.jog(player, 1);
                        break;
                    case JOG_DOWN:
                        controller.jog(player, -1);
                        break;
                    case STOP:
                        controller.stopTeaching();
                        break;
                    case SAVE_FLOOR:
                        controller.rememberFloor(player, message.value, message.extra);
                        break;
                    case REMOVE_FLOOR:
                        controller.removeFloor(message.value);
                        break;
                    case CALL:
                    case INSTALL_PANEL:
                    case REMOVE_PANEL:
                    case PRESS_PANEL:
                        break;
                    case EMERGENCY_DOORS:
                        // Indices outside 0 to 3 are ignored. Inside that range, func_176731_b
                        // turns the index into an EnumFacing, the same mapping BlockCircuitBreaker
                        // uses for its low metadata bits.
                        if (message.value >= 0 && message.value <= 3) {
                            controller.toggleEmergencyDoors(
                                    player, EnumFacing.func_176731_b(message.value));
                        }
                        break;
                    default:
                        break;
                }
            });
            return null;
        }
    }
}
