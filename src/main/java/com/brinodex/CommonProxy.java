/*
 * Server-side proxy whose methods do nothing and whose isLocalPlayer answers false. Main's
 * @SidedProxy field receives this class on the dedicated server, so GUI-opening and meter or
 * oscilloscope sync calls made from shared code have no effect there, and init's
 * registerClientEventHandlers call is a no-op.
 */
package com.brinodex;

import com.brinodex.network.PacketSyncEnergyMeter;
import com.brinodex.network.PacketSyncOscilloscope;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;

/**
 * Logical-side proxy for networking that touches client GUIs
 * (stubs on the dedicated server) plus {@link #registerClientEventHandlers()}.
 */
public class CommonProxy {

    public void openElevatorGui(BlockPos pos, int panelFloor, boolean setup) {}

    public void openCreativePowerSourceGui(BlockPos pos, int currentVoltage) {}

    public void openElectricMotorGui(BlockPos pos, int speedPercent, boolean reverse, boolean running,
            int voltage, int loadUnits, int drivenCount) {}

    public void handleEnergyMeterSync(PacketSyncEnergyMeter message) {}

    public void handleOscilloscopeSync(PacketSyncOscilloscope message) {}

    /**
     * On this side no entity is ever treated as the local player, so callers checking this get
     * false for every entity.
     */
    public boolean isLocalPlayer(Entity entity) { return false; }

    public void registerClientEventHandlers() {}
}
