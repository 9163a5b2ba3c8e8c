/*
 * Builds the tooltip lines shown when looking at one of the mod's power machines, in two halves
 * joined by a shared tag. getNBTData, which receives the server player and world, copies each
 * machine's readings into the tag under keys prefixed eln3_. getWailaBody later reads the same
 * keys back and appends formatted lines to the body list. Both methods dispatch through the same
 * chain of instanceof checks over eight tile entity types, so a key written in one branch must be
 * read under the same name in the matching branch. The stack, head and tail hooks pass their input
 * through unchanged.
 */
package com.brinodex.integration.hwyla;

import com.brinodex.power.BlockCircuitBreaker;
import com.brinodex.power.BlockSwitch;
import com.brinodex.power.TileEntityBattery;
import com.brinodex.power.TileEntityCircuitBreaker;
import com.brinodex.power.TileEntityElectricFurnace;
import com.brinodex.power.TileEntityEnergyMeter;
import com.brinodex.power.TileEntityFuelGenerator;
import com.brinodex.power.TileEntitySteamTurbine;
import com.brinodex.power.TileEntitySwitch;
import com.brinodex.power.TileEntityThermalFurnace;

import java.util.List;

import mcp.mobius.waila.api.IWailaConfigHandler;
import mcp.mobius.waila.api.IWailaDataAccessor;
import mcp.mobius.waila.api.IWailaDataProvider;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * One instance serves every registered machine type, and it keeps no fields, so all per-machine
 * data travels in the tag.
 */
public class Eln3HwylaDataProvider implements IWailaDataProvider {

    @Override
    public ItemStack getWailaStack(IWailaDataAccessor accessor, IWailaConfigHandler config) {
        return accessor.getStack();
    }

    /**
     * Head and tail add nothing; returning currentTip unchanged keeps whatever lines are already
     * there.
     */
    @Override
    public List<String> getWailaHead(ItemStack itemStack, List<String> currentTip, IWailaDataAccessor accessor, IWailaConfigHandler config) {
        return currentTip;
    }

    @Override
    public List<String> getWailaBody(ItemStack itemStack, List<String> currentTip, IWailaDataAccessor accessor, IWailaConfigHandler config) {
        // The tile entity only picks the branch; every displayed value comes from the tag filled
        // by getNBTData, not from the tile entity's own fields.
        TileEntity te = accessor.getTileEntity();
        NBTTagCompound tag = accessor.getNBTData();

        // Each branch returns as soon as it has added its lines, so at most one machine's block of
        // lines is appended.
        if (te instanceof TileEntityFuelGenerator) {
            int outV = tag.func_74762_e("eln3_out_v");
            int fuel = tag.func_74762_e("eln3_fuel");
            int fuelMax = tag.func_74762_e("eln3_fuel_max");
            boolean enabled = tag.func_74767_n("eln3_enabled");
            int load = tag.func_74762_e("eln3_load");
            int quality = tag.func_74762_e("eln3_quality");
            int wear = tag.func_74762_e("eln3_wear");

            currentTip.add("Output: " + outV + " V");
            // Remaining burn ticks are divided by 20 ticks per second with integer division, so
            // 1010 ticks shows as 50 s.
            currentTip.add("Fuel: " + (fuel / 20) + " s");
            // The tank line is remaining burn time over the current burn's total, e.g. 300 of 1200
            // rounds to 25%; it is skipped when the total is zero, which avoids dividing by zero.
            if (fuelMax > 0) {
                currentTip.add("Tank: " + (int) Math.round(100.0D * ((double) fuel / fuelMax)) + "%");
            }
            currentTip.add("Switch: " + (enabled ? "ON" : "OFF"));
            currentTip.add("Load: " + load);
            // Quality and wear arrive already scaled to whole percentages by getNBTData, so they
            // are printed as plain integers.
            currentTip.add("Power quality: " + quality + "%");
            currentTip.add("Wear: " + wear + "%");
            return currentTip;
        }
        if (te instanceof TileEntityBattery) {
            int inV = tag.func_74762_e("eln3_in_v");
            int outV = tag.func_74762_e("eln3_out_v");
            int charge = tag.func_74762_e("eln3_charge");

            currentTip.add("Charge: " + charge + "%");
            currentTip.add("In: " + inV + " V");
            currentTip.add("Out: " + outV + " V");
            return currentTip;
        }
        if (te instanceof TileEntitySwitch) {
            int inV = tag.func_74762_e("eln3_in_v");
            int outV = tag.func_74762_e("eln3_out_v");
            // For the switch, enabled was taken from the block state rather than from the tile
            // entity.
            boolean enabled = tag.func_74767_n("eln3_enabled");

            currentTip.add("Switch: " + (enabled ? "ON" : "OFF"));
            currentTip.add("In: " + inV + " V");
            currentTip.add("Out: " + outV + " V");
            return currentTip;
        }
        if (te instanceof TileEntityCircuitBreaker) {
            int inV = tag.func_74762_e("eln3_in_v");
            int outV = tag.func_74762_e("eln3_out_v");
            boolean enabled = tag.func_74767_n("eln3_enabled");
            boolean tripped = tag.func_74767_n("eln3_tripped");

            currentTip.add("Breaker: " + (enabled ? "ON" : "OFF"));
            // Enabled and tripped are separate flags, so a breaker can show ON together with
            // Tripped: YES.
            currentTip.add("Tripped: " + (tripped ? "YES" : "NO"));
            currentTip.add("In: " + inV + " V");
            currentTip.add("Out: " + outV + " V");
            return currentTip;
        }
        if (te instanceof TileEntityEnergyMeter) {
            // These two counters were written as long values, so they are read back with the long
            // call instead of the int call used for the other keys.
            long energyMilliJ = tag.func_74763_f("eln3_energy_mj");
            long activeTicks = tag.func_74763_f("eln3_time_ticks");
            int inV = tag.func_74762_e("eln3_in_v");
            int outV = tag.func_74762_e("eln3_out_v");
            int load = tag.func_74762_e("eln3_load");
            int flow = tag.func_74762_e("eln3_flow");

            // Only the sign of flow matters: positive shows ->, negative <-, and zero --.
            String dir = flow > 0 ? "->" : (flow < 0 ? "<-" : "--");
            // Milli-joules become megajoules by dividing by 10^9, so 2,500,000,000 mJ shows as
            // 2.50 MJ.
            double mj = energyMilliJ / 1_000_000_000.0D;
            // 20 ticks per second times 3600 seconds gives 72,000 ticks per hour, so 36,000 active
            // ticks shows as 0.50 h.
            double hours = activeTicks / (20.0D * 3600.0D);

            currentTip.add(String.format("Energy: %.2f MJ", mj));
            currentTip.add(String.format("Time: %.2f h", hours));
            currentTip.add("Load: " + load);
            currentTip.add("V_in: " + inV + " V");
            currentTip.add("V_out: " + outV + " V");
            currentTip.add("Flow: " + dir);
            return currentTip;
        }
        if (te instanceof TileEntityElectricFurnace) {
            int v = tag.func_74762_e("eln3_v");
            int cook = tag.func_74762_e("eln3_cook");
            int cookTotal = tag.func_74762_e("eln3_cook_total");
            boolean active = tag.func_74767_n("eln3_active");
            int quality = tag.func_74762_e("eln3_quality");

            // Progress is cook over cookTotal, e.g. 50 of 200 rounds to 25%; a zero total shows 0%
            // instead of dividing by zero.
            int pct = cookTotal > 0 ? (int) Math.round(100.0D * ((double) cook / cookTotal)) : 0;

            currentTip.add("Voltage: " + v + " V");
            currentTip.add("Active: " + (active ? "YES" : "NO"));
            currentTip.add("Progress: " + pct + "%");
            currentTip.add("Power quality: " + quality + "%");
            return currentTip;
        }
        if (te instanceof TileEntityThermalFurnace) {
            int fuel = tag.func_74762_e("eln3_fuel");
            int fuelMax = tag.func_74762_e("eln3_fuel_max");
            int heat = tag.func_74762_e("eln3_heat");
            int wear = tag.func_74762_e("eln3_wear");
            int quality = tag.func_74762_e("eln3_quality");
            boolean hasTurbine = tag.func_74767_n("eln3_turbine");

            currentTip.add("Heat: " + heat + "%");
            currentTip.add("Combustion quality: " + quality + "%");
            currentTip.add("Wear: " + wear + "%");
            // Unlike the generator branch, the fuel line is only added while a burn total exists.
            if (fuelMax > 0) {
                currentTip.add("Fuel: " + (fuel / 20) + " s");
            }
            currentTip.add("Turbine: " + (hasTurbine ? "CONNECTED" : "NOT CONNECTED"));
            return currentTip;
        }
        if (te instanceof TileEntitySteamTurbine) {
            int outV = tag.func_74762_e("eln3_out_v");
            int quality = tag.func_74762_e("eln3_quality");
            int rotor = tag.func_74762_e("eln3_rotor");
            int temp = tag.func_74762_e("eln3_temp");
            int instability = tag.func_74762_e("eln3_instability");

            currentTip.add("Output: " + outV + " V");
            currentTip.add("Power quality: " + quality + "%");
            currentTip.add("Rotor speed: " + rotor + "%");
            currentTip.add("Temperature: " + temp + " C");
            // The instability line is only added while the count is positive, so a stable turbine
            // shows no such line.
            if (instability > 0) {
                currentTip.add("Instability: " + instability + " t");
            }
            return currentTip;
        }
        // Any other tile entity falls through here with the tip left as it was.
        return currentTip;
    }

    @Override
    public List<String> getWailaTail(ItemStack itemStack, List<String> currentTip, IWailaDataAccessor accessor, IWailaConfigHandler config) {
        return currentTip;
    }

    /**
     * Fills and returns the same tag it receives, writing only the keys that the matching branch
     * of getWailaBody reads; for an unmatched tile entity the tag comes back untouched.
     */
    @Override
    public NBTTagCompound getNBTData(EntityPlayerMP player, TileEntity te, NBTTagCompound tag, World world, BlockPos pos) {
        if (te instanceof TileEntityFuelGenerator) {
            TileEntityFuelGenerator generator = (TileEntityFuelGenerator) te;
            tag.func_74768_a("eln3_out_v", generator.getOutputVoltage());
            tag.func_74768_a("eln3_fuel", generator.getBurnTimeRemaining());
            tag.func_74768_a("eln3_fuel_max", generator.getCurrentBurnTime());
            tag.func_74757_a("eln3_enabled", generator.isEnabled());
            tag.func_74768_a("eln3_load", generator.getLastLoadUnits());
            // Fractional readings are multiplied by 100 and rounded, e.g. 0.876 becomes 88, so the
            // body can print them as whole percentages.
            tag.func_74768_a("eln3_quality", (int) Math.round(generator.getPowerQuality() * 100.0D));
            tag.func_74768_a("eln3_wear", (int) Math.round(generator.getMachineWear() * 100.0D));
        } else if (te instanceof TileEntityBattery) {
            TileEntityBattery battery = (TileEntityBattery) te;
            tag.func_74768_a("eln3_charge", battery.getChargePercent());
            tag.func_74768_a("eln3_in_v", battery.getLastInputVoltage());
            tag.func_74768_a("eln3_out_v", battery.getOutputVoltage());
        } else if (te instanceof TileEntitySwitch) {
            TileEntitySwitch sw = (TileEntitySwitch) te;
            // The on/off state is read from the block state at pos; the instanceof check makes it
            // false when the block there is not a switch, so the ENABLED property is never looked
            // up on a different block.
            IBlockState state = world.func_180495_p(pos);
            boolean enabled = state.func_177230_c() instanceof BlockSwitch && state.func_177229_b(BlockSwitch.ENABLED);
            tag.func_74757_a("eln3_enabled", enabled);
            tag.func_74768_a("eln3_in_v", sw.getLastInputVoltage());
            tag.func_74768_a("eln3_out_v", sw.getOutputVoltage());
        } else if (te instanceof TileEntityCircuitBreaker) {
            TileEntityCircuitBreaker breaker = (TileEntityCircuitBreaker) te;
            // Same block-state lookup as the switch branch, guarded by the breaker's own block
            // class and property.
            IBlockState state = world.func_180495_p(pos);
            boolean enabled = state.func_177230_c() instanceof BlockCircuitBreaker && state.func_177229_b(BlockCircuitBreaker.ENABLED);
            tag.func_74757_a("eln3_enabled", enabled);
            tag.func_74757_a("eln3_tripped", breaker.isTripped());
            tag.func_74768_a("eln3_in_v", breaker.getLastInputVoltage());
            tag.func_74768_a("eln3_out_v", breaker.getOutputVoltage());
        } else if (te instanceof TileEntityEnergyMeter) {
            TileEntityEnergyMeter meter = (TileEntityEnergyMeter) te;
            // Energy and active time are written as longs, matching the long reads in
            // getWailaBody.
            tag.func_74772_a("eln3_energy_mj", meter.getEnergyMilliJ());
            tag.func_74772_a("eln3_time_ticks", meter.getActiveTicks());
            tag.func_74768_a("eln3_in_v", meter.getLastInputVoltage());
            tag.func_74768_a("eln3_out_v", meter.getOutputVoltage());
            tag.func_74768_a("eln3_load", meter.getLastLoadUnits());
            tag.func_74768_a("eln3_flow", meter.getFlowDirection());
        } else if (te instanceof TileEntityElectricFurnace) {
            TileEntityElectricFurnace furnace = (TileEntityElectricFurnace) te;
            tag.func_74768_a("eln3_v", furnace.getLastSuppliedVoltage());
            tag.func_74768_a("eln3_cook", furnace.getCookTime());
            tag.func_74768_a("eln3_cook_total", furnace.getCookTimeTotal());
            tag.func_74757_a("eln3_active", furnace.isActive());
            tag.func_74768_a("eln3_quality", (int) Math.round(furnace.getLastPowerQuality() * 100.0D));
        } else if (te instanceof TileEntityThermalFurnace) {
            TileEntityThermalFurnace furnace = (TileEntityThermalFurnace) te;
            tag.func_74768_a("eln3_fuel", furnace.getBurnTimeRemaining());
            tag.func_74768_a("eln3_fuel_max", furnace.getCurrentBurnTime());
            tag.func_74768_a("eln3_heat", furnace.getHeatPercent());
            tag.func_74768_a("eln3_wear", (int) Math.round(furnace.getMachineWear() * 100.0D));
            tag.func_74768_a("eln3_quality", (int) Math.round(furnace.getCombustionQuality() * 100.0D));
            tag.func_74757_a("eln3_turbine", furnace.isTurbineAttached());
        } else if (te instanceof TileEntitySteamTurbine) {
            TileEntitySteamTurbine turbine = (TileEntitySteamTurbine) te;
            tag.func_74768_a("eln3_out_v", turbine.getOutputVoltage());
            tag.func_74768_a("eln3_quality", (int) Math.round(turbine.getPowerQuality() * 100.0D));
            tag.func_74768_a("eln3_rotor", turbine.getRotorSpeedPercent());
            // The internal temperature is rounded to a whole number before storage, so the body
            // prints it without decimals.
            tag.func_74768_a("eln3_temp", (int) Math.round(turbine.getInternalTemperature()));
            tag.func_74768_a("eln3_instability", turbine.getInstabilityTicks());
        }
        return tag;
    }
}
