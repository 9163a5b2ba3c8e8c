/*
 * Entry point that Forge loads as the eln3 mod. Pre-init stores the logger, registers network
 * packets and the GUI handler, and binds each tile entity class to an id under the mod's
 * namespace. Init then hands control to the side-specific proxy so it can register its event
 * handlers. Forge calls the three handlers in the order preInit, init, postInit, and init and
 * postInit rely on the logger that preInit assigns.
 */
package com.brinodex;

import com.brinodex.elevator.TileEntityElevatorController;
import com.brinodex.elevator.TileEntityElevatorPanel;
import com.brinodex.gui.ModGuiHandler;
import com.brinodex.lighting.TileEntityLampHolder;
import com.brinodex.network.ModPacketHandler;
import com.brinodex.power.TileEntityBattery;
import com.brinodex.power.TileEntityCircuitBreaker;
import com.brinodex.power.TileEntityConveyor;
import com.brinodex.power.TileEntityCreativePowerSource;
import com.brinodex.power.TileEntityElectricFurnace;
import com.brinodex.power.TileEntityElectricMotor;
import com.brinodex.power.TileEntityElectricProbe;
import com.brinodex.power.TileEntityEnergyMeter;
import com.brinodex.power.TileEntityFuelGenerator;
import com.brinodex.power.TileEntityImprovedGenerator;
import com.brinodex.power.TileEntityInstrumentPanel;
import com.brinodex.power.TileEntityLiftShaft;
import com.brinodex.power.TileEntityMultipartDummy;
import com.brinodex.power.TileEntityOscilloscope;
import com.brinodex.power.TileEntitySolarPanel;
import com.brinodex.power.TileEntitySteamTurbine;
import com.brinodex.power.TileEntitySwitch;
import com.brinodex.power.TileEntityThermalFurnace;
import com.brinodex.power.TileEntityTransformer;
import com.brinodex.power.TileEntityTransformerBound;
import com.brinodex.power.TileEntityWaterWheel;
import com.brinodex.power.TileEntityWindTurbine;
import com.brinodex.wire.TileEntityWire;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.GameRegistry;

import org.apache.logging.log4j.Logger;

/**
 * The dependency string makes Forge refuse to load the mod unless Forge 14.23.5.2855 or newer is
 * present and loaded first, and the accepted range admits Minecraft 1.12.2 only.
 */
@Mod(modid = Eln3.MODID, name = Eln3.NAME, version = Eln3.VERSION,
     dependencies = "required-after:forge@[14.23.5.2855,)",
     acceptedMinecraftVersions = "[1.12.2]")
public class Main {

    /**
     * Null until preInit runs, so any logging before that point would throw a
     * NullPointerException.
     */
    public static Logger logger;

    /**
     * Forge fills this with the instance it constructed for the mod id; it is used as the owner
     * object when the GUI handler is registered.
     */
    @Mod.Instance(Eln3.MODID)
    public static Main INSTANCE;

    /**
     * Forge injects a new instance of the class named for the running side, so both strings must
     * be exact fully qualified class names and the client class must extend CommonProxy for the
     * assignment to work.
     */
    @SidedProxy(clientSide = "com.brinodex.client.ClientProxy", serverSide = "com.brinodex.CommonProxy")
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Assigned first because the last step of this method, and init and postInit, log through
        // it.
        logger = event.getModLog();
        ModPacketHandler.register();
        // Falls back to this handler's own instance when the @Mod.Instance field has not been
        // filled, so the GUI handler is always registered against a non-null mod object.
        NetworkRegistry.INSTANCE.registerGuiHandler(INSTANCE != null ? INSTANCE : this, new ModGuiHandler());
        // Each registration below pairs a class with an id such as eln3:wire; these ids are what
        // Forge writes into saved chunk data, so renaming a path leaves tile entities saved under
        // the old id without a matching class.
        GameRegistry.registerTileEntity(TileEntityWire.class, new ResourceLocation(Eln3.MODID, "wire"));
        GameRegistry.registerTileEntity(TileEntityCreativePowerSource.class,
                new ResourceLocation(Eln3.MODID, "creative_power_source"));
        GameRegistry.registerTileEntity(TileEntitySolarPanel.class, new ResourceLocation(Eln3.MODID, "solar_panel"));
        GameRegistry.registerTileEntity(TileEntityBattery.class, new ResourceLocation(Eln3.MODID, "battery_block"));
        GameRegistry.registerTileEntity(TileEntityFuelGenerator.class, new ResourceLocation(Eln3.MODID, "fuel_generator"));
        GameRegistry.registerTileEntity(TileEntityImprovedGenerator.class, new ResourceLocation(Eln3.MODID, "improved_generator"));
        GameRegistry.registerTileEntity(TileEntitySwitch.class, new ResourceLocation(Eln3.MODID, "switch_block"));
        GameRegistry.registerTileEntity(TileEntityCircuitBreaker.class, new ResourceLocation(Eln3.MODID, "circuit_breaker"));
        GameRegistry.registerTileEntity(TileEntityEnergyMeter.class, new ResourceLocation(Eln3.MODID, "energy_meter"));
        GameRegistry.registerTileEntity(TileEntityInstrumentPanel.class, new ResourceLocation(Eln3.MODID, "instrument_panel"));
        GameRegistry.registerTileEntity(TileEntityElevatorController.class, new ResourceLocation(Eln3.MODID, "elevator_controller"));
        GameRegistry.registerTileEntity(TileEntityElevatorPanel.class, new ResourceLocation(Eln3.MODID, "elevator_panel"));
        GameRegistry.registerTileEntity(TileEntityElectricProbe.class, new ResourceLocation(Eln3.MODID, "electric_probe"));
        GameRegistry.registerTileEntity(TileEntityOscilloscope.class, new ResourceLocation(Eln3.MODID, "oscilloscope"));
        GameRegistry.registerTileEntity(TileEntityElectricFurnace.class,
                new ResourceLocation(Eln3.MODID, "electric_furnace"));
        GameRegistry.registerTileEntity(TileEntityThermalFurnace.class,
                new ResourceLocation(Eln3.MODID, "thermal_furnace"));
        GameRegistry.registerTileEntity(TileEntitySteamTurbine.class,
                new ResourceLocation(Eln3.MODID, "steam_turbine"));
        GameRegistry.registerTileEntity(TileEntityTransformer.class,
                new ResourceLocation(Eln3.MODID, "transformer"));
        GameRegistry.registerTileEntity(TileEntityTransformerBound.class,
                new ResourceLocation(Eln3.MODID, "transformer_bound"));
        GameRegistry.registerTileEntity(TileEntityLampHolder.class,
                new ResourceLocation(Eln3.MODID, "lamp_holder"));
        GameRegistry.registerTileEntity(TileEntityWindTurbine.class, new ResourceLocation(Eln3.MODID, "wind_turbine"));
        GameRegistry.registerTileEntity(TileEntityWaterWheel.class, new ResourceLocation(Eln3.MODID, "water_wheel"));
        GameRegistry.registerTileEntity(TileEntityElectricMotor.class, new ResourceLocation(Eln3.MODID, "electric_motor"));
        GameRegistry.registerTileEntity(TileEntityConveyor.class, new ResourceLocation(Eln3.MODID, "conveyor"));
        GameRegistry.registerTileEntity(TileEntityLiftShaft.class, new ResourceLocation(Eln3.MODID, "lift_shaft"));
        // The multipart dummy is registered like every other block entity, so any block that
        // places it can save and reload it under eln3:multipart_dummy.
        GameRegistry.registerTileEntity(TileEntityMultipartDummy.class, new ResourceLocation(Eln3.MODID, "multipart_dummy"));
        logger.info("Electrical Network 3 Pre-Init");
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // Runs after every tile entity and packet registration in preInit; on the dedicated server
        // this reaches CommonProxy's empty method, so nothing is registered there.
        proxy.registerClientEventHandlers();
        logger.info("Electrical Network 3 Init");
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        // Post-init only logs; no registration depends on other mods having finished their own
        // init.
        logger.info("Electrical Network 3 Post-Init");
    }
}
