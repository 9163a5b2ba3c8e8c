/*
 * Runs a tiered battery block each server tick. It reads the battery's tier and facing from the
 * block state and charges from a powered wire on the input side. When it is not charging, it
 * drives its tier voltage onto a wired output side and drains energy by network load and by
 * periodic self-discharge. Stored energy and output voltage persist through NBT, and neighbors are
 * notified only when the output voltage changes.
 */
package com.brinodex.power;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;

public class TileEntityBattery extends TileEntity implements ITickable, IVoltageSource {
    /**
     * Upper bound on the input-voltage bonus added to each tick's charge; since the bonus is
     * inputVoltage / 20, the cap is reached at 840 volts and above.
     */
    private static final int CHARGE_BONUS_CAP = 42;

    private int storedEnergy = 0;
    private int outputVoltage = 0;
    private int lastInputVoltage = 0;

    /**
     * Falls back to CHEAP when the state is null or belongs to another block, so callers always
     * get a tier.
     */
    private BatteryTier getTier(IBlockState state) {
        if (state == null || !(state.func_177230_c() instanceof BlockBattery)) {
            return BatteryTier.CHEAP;
        }
        return ((BlockBattery) state.func_177230_c()).getTier();
    }

    /**
     * Per-tick update, in this order: clamp energy to capacity, then charge or choose the output,
     * then apply load and self-discharge drain, then publish any changes.
     */
    public void func_73660_a() {
        // Skips ticks with no world or on the client side, so energy is only simulated on the
        // server.
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }

        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        // If the block here is no longer a battery, output drops to zero without touching stored
        // energy or notifying neighbors.
        if (!(state.func_177230_c() instanceof BlockBattery)) {
            outputVoltage = 0;
            return;
        }

        BatteryTier tier = getTier(state);
        int capacity = tier.capacity;
        // Keeps stored energy within the current tier's capacity before any charge or drain is
        // applied.
        if (storedEnergy > capacity) {
            storedEnergy = capacity;
        }

        EnumFacing inputSide = BlockBattery.getInputSide(state);
        EnumFacing outputSide = BlockBattery.getOutputSide(state);

        int inputVoltage = WireVoltageManager.getWireVoltageFromSide(field_145850_b, field_174879_c, inputSide, true);
        // Kept for getLastInputVoltage and saved to NBT, even when it is zero.
        lastInputVoltage = inputVoltage;

        boolean charging = inputVoltage > 0;
        boolean hasOutputConnection = WireVoltageManager.hasWireConnectionOnSide(field_145850_b, field_174879_c, outputSide);
        int oldEnergy = storedEnergy;
        int newOutput = outputVoltage;

        if (charging) {
            // Higher input voltage slightly boosts charging speed
            int chargePerTick = tier.chargePerTickBase + Math.min(CHARGE_BONUS_CAP, inputVoltage / 20);
            // Example: 220 volts in gives a bonus of 220 / 20 = 11, so the charge is
            // chargePerTickBase + 11, never past capacity. Charging forces output to zero, so the
            // battery never charges and supplies in the same tick.
            storedEnergy = Math.min(capacity, storedEnergy + chargePerTick);
            newOutput = 0;
        } else if (storedEnergy > 0 && hasOutputConnection) {
            newOutput = tier.outputVoltage;
        } else {
            newOutput = 0;
        }

        int totalDrain = 0;

        // Output-driven discharge: only matters when battery is powering a connected network.
        if (!charging && storedEnergy > 0 && newOutput > 0 && hasOutputConnection) {
            int loadUnits = WireVoltageManager.getNetworkLoadUnitsFromSide(field_145850_b, field_174879_c, outputSide, tier.outputVoltage);
            // Load drain applies only with a positive load: a flat dischargePerTick plus loadUnits
            // * dischargePerLoadUnit, capped at maxExtraDischarge; an unloaded network costs
            // nothing.
            if (loadUnits > 0) {
                totalDrain += tier.dischargePerTick;
                totalDrain += Math.min(tier.maxExtraDischarge, loadUnits * tier.dischargePerLoadUnit);
            }
        }

        int selfDischarge = 0;
        // On every x ticks (tier-dependent), leak a small percentage of total capacity regardless of state.
        if (storedEnergy > 0
                && tier.selfDischargeIntervalTicks > 0
                && field_145850_b.func_82737_E() % tier.selfDischargeIntervalTicks == 0L) {
            // Timed on total world time, so batteries of one tier leak on the same ticks. Example:
            // capacity 10000 at 1 percent leaks 100, and a share that rounds down to 0 still leaks
            // 1.
            int percentAmount = (capacity * tier.selfDischargePercent) / 100;
            selfDischarge = Math.max(1, percentAmount);
        }

        totalDrain += selfDischarge;
        // Drain is clamped at zero, and emptying the battery also cuts the output chosen above.
        if (totalDrain > 0 && storedEnergy > 0) {
            storedEnergy = Math.max(0, storedEnergy - totalDrain);
            if (storedEnergy == 0) {
                newOutput = 0;
            }
        }

        boolean outputChanged = newOutput != outputVoltage;
        if (outputChanged) {
            outputVoltage = newOutput;
        }

        // An energy-only change just marks the tile for saving; an output change also marks the
        // chunk and sends a block update so neighbors and clients see the new voltage.
        if (outputChanged || storedEnergy != oldEnergy) {
            func_70296_d();
            if (outputChanged) {
                field_145850_b.func_175646_b(field_174879_c, this);
                IBlockState notifyState = field_145850_b.func_180495_p(field_174879_c);
                field_145850_b.func_184138_a(field_174879_c, notifyState, notifyState, 3);
            }
        }
    }

    @Override
    public int getOutputVoltage() {
        return outputVoltage;
    }

    public int getChargePercent() {
        // Uses the CHEAP capacity when no world is attached. Example: 333 stored out of 1000 is
        // 33.3, rounded to 33.
        int capacity = BatteryTier.CHEAP.capacity;
        if (field_145850_b != null) {
            IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            if (state.func_177230_c() instanceof BlockBattery) {
                capacity = getTier(state).capacity;
            }
        }
        if (capacity <= 0) {
            return 0;
        }
        return (int) Math.round((storedEnergy * 100.0D) / capacity);
    }

    public int getLastInputVoltage() {
        return lastInputVoltage;
    }

    public EnumFacing getOutputSide() {
        // Reports NORTH when no world is attached or the block is not a battery.
        if (field_145850_b == null) {
            return EnumFacing.NORTH;
        }
        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        return state.func_177230_c() instanceof BlockBattery ? BlockBattery.getOutputSide(state) : EnumFacing.NORTH;
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74768_a("StoredEnergy", storedEnergy);
        compound.func_74768_a("OutputVoltage", outputVoltage);
        compound.func_74768_a("LastInputVoltage", lastInputVoltage);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        // Negative saved values are raised to zero and missing keys read as 0; energy above
        // capacity is clamped on the next tick.
        storedEnergy = Math.max(0, compound.func_74762_e("StoredEnergy"));
        outputVoltage = Math.max(0, compound.func_74762_e("OutputVoltage"));
        lastInputVoltage = Math.max(0, compound.func_74762_e("LastInputVoltage"));
    }
}
