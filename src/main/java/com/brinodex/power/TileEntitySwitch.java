/*
 * Holds the last input and output voltages computed for a mounted switch and saves them in its
 * tag. On the server, each change is announced to the world with a block update.
 */
package com.brinodex.power;

import com.brinodex.mount.TileEntityMounted;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;

public class TileEntitySwitch extends TileEntityMounted {

    private int lastInputVoltage = 0;
    private int outputVoltage = 0;

    public int getLastInputVoltage() {
        return this.lastInputVoltage;
    }

    public int getOutputVoltage() {
        return this.outputVoltage;
    }

    /**
     * Negative voltages are stored as 0. When both values are unchanged the call returns early, so
     * repeated identical calls cause no saves or block updates.
     */
    public void setCalculatedVoltages(int inputVoltage, int outputVoltage) {
        int normalizedInput = Math.max(0, inputVoltage);
        int normalizedOutput = Math.max(0, outputVoltage);

        if (normalizedInput == this.lastInputVoltage && normalizedOutput == this.outputVoltage) {
            return;
        }

        this.lastInputVoltage = normalizedInput;
        this.outputVoltage = normalizedOutput;
        this.func_70296_d();

        if (this.field_145850_b != null && !this.field_145850_b.field_72995_K) {
            this.field_145850_b.func_175646_b(this.field_174879_c, this);
            IBlockState state = this.field_145850_b.func_180495_p(this.field_174879_c);
            this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
        }
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74768_a("LastInputVoltage", this.lastInputVoltage);
        compound.func_74768_a("OutputVoltage", this.outputVoltage);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        // Stored voltages are clamped to zero or more, matching the setter's rule.
        this.lastInputVoltage = Math.max(0, compound.func_74762_e("LastInputVoltage"));
        this.outputVoltage = Math.max(0, compound.func_74762_e("OutputVoltage"));
    }
}
