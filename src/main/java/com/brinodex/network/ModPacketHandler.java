/*
 * Sets up one Forge SimpleNetworkWrapper channel named "eln3" and registers eleven message types
 * on it. Each message is registered with its handler class, a numeric id and the side that
 * receives it. Ids come from nextId in call order, 0 to 10, so both sides must call register in
 * the same sequence for each id to decode as the right class.
 */
package com.brinodex.network;

import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

/** Registers Eln3 packets. */
public final class ModPacketHandler {
    public static final SimpleNetworkWrapper CHANNEL =
            NetworkRegistry.INSTANCE.newSimpleChannel("eln3");
    /**
     * Never reset, so the ids depend on this counter being 0 when register first runs.
     */
    private static int nextId = 0;

    private ModPacketHandler() {}

    /**
     * Side.SERVER entries are handled on the server for requests from clients, and Side.CLIENT
     * entries on the client. For example, PacketSyncEnergyMeter is the fourth call, so its id is
     * 3; inserting a registration above it shifts every later id.
     */
    public static void register() {
        CHANNEL.registerMessage(PacketSetCreativeSourceVoltage.Handler.class,
                PacketSetCreativeSourceVoltage.class, nextId++, Side.SERVER);
        CHANNEL.registerMessage(PacketSetElectricFurnacePowerSupply.Handler.class,
                PacketSetElectricFurnacePowerSupply.class, nextId++, Side.SERVER);
        CHANNEL.registerMessage(PacketOpenCreativeSourceGui.Handler.class,
                PacketOpenCreativeSourceGui.class, nextId++, Side.CLIENT);
        CHANNEL.registerMessage(PacketSyncEnergyMeter.Handler.class, PacketSyncEnergyMeter.class,
                nextId++, Side.CLIENT);
        CHANNEL.registerMessage(PacketSetOscilloscopeThreshold.Handler.class,
                PacketSetOscilloscopeThreshold.class, nextId++, Side.SERVER);
        CHANNEL.registerMessage(PacketSyncOscilloscope.Handler.class, PacketSyncOscilloscope.class,
                nextId++, Side.CLIENT);
        CHANNEL.registerMessage(PacketSetThermalFurnaceTurbineVoltage.Handler.class,
                PacketSetThermalFurnaceTurbineVoltage.class, nextId++, Side.SERVER);
        CHANNEL.registerMessage(PacketSetElectricMotor.Handler.class, PacketSetElectricMotor.class,
                nextId++, Side.SERVER);
        CHANNEL.registerMessage(PacketOpenElectricMotorGui.Handler.class,
                PacketOpenElectricMotorGui.class, nextId++, Side.CLIENT);
        CHANNEL.registerMessage(PacketElevatorControl.Handler.class, PacketElevatorControl.class,
                nextId++, Side.SERVER);
        CHANNEL.registerMessage(PacketOpenElevatorGui.Handler.class, PacketOpenElevatorGui.class,
                nextId++, Side.CLIENT);
    }
}
