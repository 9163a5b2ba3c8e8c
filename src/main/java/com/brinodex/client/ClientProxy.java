/*
 * Client-side implementation of the proxy hooks, with three kinds of work. The GUI-opening methods
 * build a screen from the values passed in and hand it to the Minecraft instance. The sync
 * handlers look up the tile entity at a packet's coordinates and copy the packet's fields into it.
 * registerClientEventHandlers puts the two sound managers on the Forge event bus. The managers are
 * static singletons shared by every ClientProxy instance, and a static flag makes a repeated
 * registration call do nothing.
 */
package com.brinodex.client;

import com.brinodex.CommonProxy;
import com.brinodex.client.gui.GuiCreativePowerSource;
import com.brinodex.client.gui.GuiElectricMotor;
import com.brinodex.client.gui.GuiElevator;
import com.brinodex.client.sound.GeneratorSoundManager;
import com.brinodex.client.sound.MotorSoundManager;
import com.brinodex.network.PacketSyncEnergyMeter;
import com.brinodex.network.PacketSyncOscilloscope;
import com.brinodex.power.TileEntityEnergyMeter;
import com.brinodex.power.TileEntityOscilloscope;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;

public class ClientProxy extends CommonProxy {

    /**
     * Static, so the guard covers every proxy instance rather than one object.
     */
    private static boolean eventHandlersRegistered = false;
    private static final GeneratorSoundManager GENERATOR_SOUND_MANAGER = new GeneratorSoundManager();
    private static final MotorSoundManager MOTOR_SOUND_MANAGER = new MotorSoundManager();

    @Override
    public void openCreativePowerSourceGui(BlockPos pos, int currentVoltage) {
        Minecraft.func_71410_x().func_147108_a(
            new GuiCreativePowerSource(pos, currentVoltage));
    }

    @Override
    public void openElectricMotorGui(BlockPos pos, int speedPercent, boolean reverse, boolean running,
        int voltage, int loadUnits, int drivenCount) {
        Minecraft.func_71410_x().func_147108_a(
            new GuiElectricMotor(pos, speedPercent, reverse, running, voltage, loadUnits, drivenCount));
    }

    @Override
    public void handleEnergyMeterSync(PacketSyncEnergyMeter message) {
        World world = Minecraft.func_71410_x().field_71441_e;
        // A packet can arrive while field_71441_e is null; it is then dropped instead of causing a
        // NullPointerException on the lookup below.
        if (world == null) return;
        BlockPos pos = new BlockPos(message.getX(), message.getY(), message.getZ());
        TileEntity te = world.func_175625_s(pos);
        // The instanceof test also rejects a null tile entity, so a packet for a position with no
        // loaded meter, or with a different block, is ignored.
        if (te instanceof TileEntityEnergyMeter) {
            ((TileEntityEnergyMeter) te).applyClientSync(
                message.getEnergyMilliJ(), message.getActiveTicks(),
                message.getInputVoltage(), message.getOutputVoltage(),
                message.getLoadUnits(), message.getFlowDirection());
        }
    }

    @Override
    public void handleOscilloscopeSync(PacketSyncOscilloscope message) {
        World world = Minecraft.func_71410_x().field_71441_e;
        if (world == null) return;
        BlockPos pos = new BlockPos(message.getX(), message.getY(), message.getZ());
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof TileEntityOscilloscope) {
            TileEntityOscilloscope osc = (TileEntityOscilloscope) te;
            osc.setCurrentSignalClient(message.getSignalVoltage());
            osc.setMaxThresholdClient(message.getMaxThreshold());
            // Unlike the energy meter path, the oscilloscope update also passes the one-block
            // range (pos, pos) to func_175704_b on the world after storing the new values.
            world.func_175704_b(pos, pos);
        }
    }

    @Override
    public boolean isLocalPlayer(Entity entity) {
        // Reference equality, so this is true only for the exact object in field_71439_g and false
        // for every other entity instance.
        return entity == Minecraft.func_71410_x().field_71439_g;
    }

    @Override
    public void openElevatorGui(BlockPos pos, int panelFloor, boolean setup) {
        Minecraft.func_71410_x().func_147108_a(new GuiElevator(pos, panelFloor, setup));
    }

    @Override
    public void registerClientEventHandlers() {
        if (eventHandlersRegistered) return;
        MinecraftForge.EVENT_BUS.register(GENERATOR_SOUND_MANAGER);
        MinecraftForge.EVENT_BUS.register(MOTOR_SOUND_MANAGER);
        // The flag is set only after both registrations; if the first register call throws, a
        // later call tries both again.
        eventHandlersRegistered = true;
    }
}
