/*
 * Provides a fixed, settable voltage source whose level is clamped to 0 through 1,000,000, saved
 * to NBT, and pushed to neighbors whenever it is set on the server.
 */
package com.brinodex.power;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

public class TileEntityCreativePowerSource extends TileEntity implements IVoltageSource {
    private static final int MIN_VOLTAGE = 0;
    private static final int MAX_VOLTAGE = 1000000;

    /**
     * Starts at 220 until it is set or loaded from NBT.
     */
    private int outputVoltage = 220;

    @Override
    public int getOutputVoltage() {
        return outputVoltage;
    }

    /**
     * Always marks the tile for saving, but only notifies the chunk and neighbors on the server
     * side. Example: -5 stores 0, and 2000000 stores 1000000.
     */
    public void setOutputVoltage(int voltage) {
        this.outputVoltage = clampVoltage(voltage);
        func_70296_d();

        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            field_145850_b.func_175646_b(field_174879_c, this);
            IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    private int clampVoltage(int voltage) {
        if (voltage < MIN_VOLTAGE) {
            return MIN_VOLTAGE;
        }
        if (voltage > MAX_VOLTAGE) {
            return MAX_VOLTAGE;
        }
        return voltage;
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74768_a("OutputVoltage", outputVoltage);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        // Clamped on load as well, so an out-of-range saved value or a missing key (read as 0)
        // still gives a valid voltage.
        this.outputVoltage = clampVoltage(compound.func_74762_e("OutputVoltage"));
    }
}
