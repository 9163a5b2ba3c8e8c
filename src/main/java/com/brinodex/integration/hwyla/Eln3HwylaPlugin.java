/*
 * Registers one shared data provider with the Waila API for eight machine tile entity classes,
 * each as both a body provider and an NBT provider.
 */
package com.brinodex.integration.hwyla;

import com.brinodex.power.TileEntityBattery;
import com.brinodex.power.TileEntityCircuitBreaker;
import com.brinodex.power.TileEntityElectricFurnace;
import com.brinodex.power.TileEntityEnergyMeter;
import com.brinodex.power.TileEntityFuelGenerator;
import com.brinodex.power.TileEntitySteamTurbine;
import com.brinodex.power.TileEntitySwitch;
import com.brinodex.power.TileEntityThermalFurnace;

import mcp.mobius.waila.api.IWailaPlugin;
import mcp.mobius.waila.api.IWailaRegistrar;
import mcp.mobius.waila.api.WailaPlugin;

/**
 * The annotation lets the Waila API find this class and call register when it loads plugins.
 */
@WailaPlugin
public class Eln3HwylaPlugin implements IWailaPlugin {
    @Override
    public void register(IWailaRegistrar registrar) {
        // One provider serves all classes; both registrations per class are needed because
        // getWailaBody only shows what getNBTData put in the tag, so a machine added here needs
        // both calls plus matching branches in both provider methods.
        Eln3HwylaDataProvider provider = new Eln3HwylaDataProvider();
        registrar.registerBodyProvider(provider, TileEntityFuelGenerator.class);
        registrar.registerNBTProvider(provider, TileEntityFuelGenerator.class);

        registrar.registerBodyProvider(provider, TileEntityBattery.class);
        registrar.registerNBTProvider(provider, TileEntityBattery.class);

        registrar.registerBodyProvider(provider, TileEntitySwitch.class);
        registrar.registerNBTProvider(provider, TileEntitySwitch.class);

        registrar.registerBodyProvider(provider, TileEntityCircuitBreaker.class);
        registrar.registerNBTProvider(provider, TileEntityCircuitBreaker.class);

        registrar.registerBodyProvider(provider, TileEntityEnergyMeter.class);
        registrar.registerNBTProvider(provider, TileEntityEnergyMeter.class);

        registrar.registerBodyProvider(provider, TileEntityElectricFurnace.class);
        registrar.registerNBTProvider(provider, TileEntityElectricFurnace.class);

        registrar.registerBodyProvider(provider, TileEntityThermalFurnace.class);
        registrar.registerNBTProvider(provider, TileEntityThermalFurnace.class);

        registrar.registerBodyProvider(provider, TileEntitySteamTurbine.class);
        registrar.registerNBTProvider(provider, TileEntitySteamTurbine.class);
    }
}
