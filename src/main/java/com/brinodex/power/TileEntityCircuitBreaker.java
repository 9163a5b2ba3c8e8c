/*
 * Holds a mounted breaker's last computed input voltage, output voltage and tripped flag, which
 * the simulation sets through setCalculatedState. Negative voltages are clamped to zero both when
 * set and when loaded from NBT. A change marks the tile dirty and, on the server, triggers a
 * client update.
 */
package com.brinodex.power;

import com.brinodex.mount.TileEntityMounted;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;

public class TileEntityCircuitBreaker extends TileEntityMounted {
    private int lastInputVoltage = 0;
    private int outputVoltage = 0;
    private boolean tripped = false;

    public int getLastInputVoltage() {
        return lastInputVoltage;
    }

    public int getOutputVoltage() {
        return outputVoltage;
    }

    public boolean isTripped() {
        return tripped;
    }

    /**
     * Stores the simulated breaker state; marks dirty and notifies clients only
     * when a value actually changes.
     */
    public void setCalculatedState(int inputVoltage, int outputVoltage, boolean tripped) {
        // Negatives are clamped, so an input of -5 is stored as 0.
        int normalizedInput = Math.max(0, inputVoltage);
        int normalizedOutput = Math.max(0, outputVoltage);
        if (normalizedInput == this.lastInputVoltage
                && normalizedOutput == this.outputVoltage
                && tripped == this.tripped) {
            // An unchanged result returns early, so repeated identical simulation passes cause no
            // saving or network traffic.
            return;
        }
        this.lastInputVoltage = normalizedInput;
        this.outputVoltage = normalizedOutput;
        this.tripped = tripped;
        func_70296_d();
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            field_145850_b.func_175646_b(field_174879_c, this);
            IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            // Re-sends the unchanged block state with flag 3 so that clients watching this
            // position refresh the tile.
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74768_a("LastInputVoltage", lastInputVoltage);
        compound.func_74768_a("OutputVoltage", outputVoltage);
        compound.func_74757_a("Tripped", tripped);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        // Applies the same clamp as the setter, so a saved negative value loads as 0.
        lastInputVoltage = Math.max(0, compound.func_74762_e("LastInputVoltage"));
        outputVoltage = Math.max(0, compound.func_74762_e("OutputVoltage"));
        tripped = compound.func_74767_n("Tripped");
    }
}
