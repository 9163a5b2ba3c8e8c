/*
 * Holds three voltages computed for a probe, each floored at zero, and persists them alongside the
 * TileEntityMounted data. setCalculatedState ignores calls that change nothing; when it stores new
 * values it marks the block and, on the server, also calls func_175646_b and func_184138_a.
 */
package com.brinodex.power;

import com.brinodex.mount.TileEntityMounted;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;

public class TileEntityElectricProbe extends TileEntityMounted {
    private int inputVoltage = 0;
    private int outputVoltage = 0;
    private int signalVoltage = 0;

    public int getInputVoltage() {
        return this.inputVoltage;
    }

    public int getOutputVoltage() {
        return this.outputVoltage;
    }

    public int getSignalVoltage() {
        return this.signalVoltage;
    }

    public void setCalculatedState(int inputVoltage, int outputVoltage, int signalVoltage) {
        int normalizedInput = Math.max(0, inputVoltage);
        int normalizedOutput = Math.max(0, outputVoltage);
        int normalizedSignal = Math.max(0, signalVoltage);

        // The comparison happens after normalisation, so a repeated call with the same values, or
        // with different negative values, does not mark the block or notify the world.
        if (normalizedInput == this.inputVoltage
            && normalizedOutput == this.outputVoltage
            && normalizedSignal == this.signalVoltage) {
            return;
        }

        this.inputVoltage = normalizedInput;
        this.outputVoltage = normalizedOutput;
        this.signalVoltage = normalizedSignal;
        func_70296_d();

        // Only when field_72995_K is false do func_175646_b and func_184138_a, with the unchanged
        // state, follow each real change.
        if (this.field_145850_b != null && !this.field_145850_b.field_72995_K) {
            this.field_145850_b.func_175646_b(this.field_174879_c, this);
            IBlockState state = this.field_145850_b.func_180495_p(this.field_174879_c);
            this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
        }
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74768_a("InputVoltage", this.inputVoltage);
        compound.func_74768_a("OutputVoltage", this.outputVoltage);
        compound.func_74768_a("SignalVoltage", this.signalVoltage);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        // Loaded values are floored at zero, the same way setCalculatedState normalises its
        // inputs.
        this.inputVoltage = Math.max(0, compound.func_74762_e("InputVoltage"));
        this.outputVoltage = Math.max(0, compound.func_74762_e("OutputVoltage"));
        this.signalVoltage = Math.max(0, compound.func_74762_e("SignalVoltage"));
    }
}
