/*
 * Stores the input and output voltages passed to setCalculatedVoltages and serves the output as an
 * IVoltageSource. It also reports a quality figure derived from the block's MODE and from how far
 * the output is from the input. Stored values are never negative, and changes mark the tile and
 * push block updates only when something differs. Both voltages persist in NBT.
 */
package com.brinodex.power;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

public class TileEntityTransformer extends TileEntity implements IVoltageSource {
    private int lastInputVoltage = 0;
    private int outputVoltage = 0;

    @Override
    public int getOutputVoltage() {
        return outputVoltage;
    }

    @Override
    public double getPowerQuality() {
        // Zero on either side yields 0 quality, below the 0.05 floor applied later.
        if (lastInputVoltage <= 0 || outputVoltage <= 0) {
            return 0.0D;
        }

        double base = 0.92D;
        if (field_145850_b != null) {
            IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            if (state.func_177230_c() instanceof BlockTransformer) {
                int mode = state.func_177229_b(BlockTransformer.MODE);
                if (mode == BlockTransformer.MODE_DIVIDE) {
                    base = 0.96D;
                } else if (mode == BlockTransformer.MODE_MULTIPLY) {
                    base = 0.86D;
                }
            }
        }

        // Each 1000 of difference costs 1.0, capped at 0.22. For example, MODE_MULTIPLY with input
        // 200 and output 400 gives 0.86 − 0.2 = 0.66, and any gap of 220 or more gives 0.64.
        double deviation = Math.abs(outputVoltage - lastInputVoltage) / 1000.0D;
        double quality = base - Math.min(0.22D, deviation);
        return clamp(quality, 0.05D, 1.0D);
    }

    public int getLastInputVoltage() {
        return lastInputVoltage;
    }

    public void setCalculatedVoltages(int inputVoltage, int transformedVoltage) {
        // Negative values are stored as 0. Unchanged values return early, which skips func_70296_d
        // and the block updates.
        int safeInput = Math.max(0, inputVoltage);
        int safeOutput = Math.max(0, transformedVoltage);

        if (safeInput == lastInputVoltage && safeOutput == outputVoltage) {
            return;
        }

        lastInputVoltage = safeInput;
        outputVoltage = safeOutput;
        func_70296_d();

        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            field_145850_b.func_175646_b(field_174879_c, this);
            IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74768_a("LastInputVoltage", lastInputVoltage);
        compound.func_74768_a("OutputVoltage", outputVoltage);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        lastInputVoltage = Math.max(0, compound.func_74762_e("LastInputVoltage"));
        outputVoltage = Math.max(0, compound.func_74762_e("OutputVoltage"));
    }

    private double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
