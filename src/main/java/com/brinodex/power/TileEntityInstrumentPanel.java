/*
 * Samples the voltage and current of the wire segment at this block and animates two needles from
 * them. The server side reads WireVoltageManager every 4 ticks, staggered by block position. Only
 * when a value moves by a step or crosses zero does it store the value, mark the tile and request
 * a block update. The update packet carries the write tag, and onDataPacket feeds it to the
 * reader. When field_72995_K is set, each tick eases the shown values toward the received ones,
 * and the fraction getters blend the previous and current shown values for rendering.
 */
package com.brinodex.power;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;

/**
 * Прибор отображения напряжения и тока на конкретном отрезке линии.
 * Сам не потребляет энергию и не меняет режим сети.
 */
public class TileEntityInstrumentPanel extends TileEntity implements ITickable {

    /**
     * Full-scale values: 150 V reads as half the voltage scale, and 60 A or more pins the current
     * needle.
     */
    public static final double VOLTAGE_FULL_SCALE = 300.0;
    public static final double CURRENT_FULL_SCALE = 60.0;

    private static final int MEASURE_INTERVAL_TICKS = 4;
    /**
     * Reporting thresholds: a change under 2 V and under 0.2 A, with no crossing of zero, is not
     * sent.
     */
    private static final int VOLTAGE_STEP = 2;
    private static final double CURRENT_STEP = 0.2;
    /**
     * Fraction of the remaining gap closed per tick. From 0 toward 220 V the needle shows 48.4,
     * then about 86.15, approaching the target geometrically.
     */
    private static final double NEEDLE_FOLLOW = 0.22;

    private int voltage = 0;          // серверное напряжение сегмента (V)
    private double current = 0;       // серверный ток сегмента (A)
    private double shownVoltage = 0;  // клиентское сглаженное значение
    private double shownCurrent = 0;
    private double prevShownVoltage = 0;
    private double prevShownCurrent = 0;

    @Override
    public void func_73660_a() {
        if (field_145850_b == null) return;

        if (field_145850_b.field_72995_K) {
            prevShownVoltage = shownVoltage;
            prevShownCurrent = shownCurrent;
            shownVoltage += (voltage - shownVoltage) * NEEDLE_FOLLOW;
            shownCurrent += (current - shownCurrent) * NEEDLE_FOLLOW;
            return;
        }

        long tick = field_145850_b.func_82737_E();
        // The hash offset spreads panels across the 4 phases so they do not all sample on the same
        // tick; the remainder is zero whenever the sum is divisible by 4, even for negative
        // hashes.
        if (((tick + field_174879_c.hashCode()) % MEASURE_INTERVAL_TICKS) != 0) return;

        int newVoltage = WireVoltageManager.getVoltageAtBlock(field_145850_b, field_174879_c);
        double newCurrent = WireVoltageManager.getCurrentAtBlock(field_145850_b, field_174879_c);

        // Example: 229 V to 230 V is ignored, but 0 V to 1 V is sent because it crosses zero, so
        // switching a line on or off always shows.
        boolean changed = Math.abs(newVoltage - voltage) >= VOLTAGE_STEP
                || Math.abs(newCurrent - current) >= CURRENT_STEP
                || ((newVoltage == 0) != (voltage == 0))
                || ((newCurrent <= 0.0) != (current <= 0.0));

        if (changed) {
            voltage = newVoltage;
            current = newCurrent;
            func_70296_d();
            IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 2);
        }
    }

    /** Интерполяция для клиентской отрисовки. */
    public double getVoltageFraction(float partialTicks) {
        // With previous 48.4, current 86.15 and partialTicks 0.5, the blend is about 67.3 V, a
        // fraction of about 0.22; the result is clamped to 0..1.
        double interpolatedVoltage = prevShownVoltage + (shownVoltage - prevShownVoltage) * partialTicks;
        return Math.max(0.0, Math.min(1.0, interpolatedVoltage / VOLTAGE_FULL_SCALE));
    }

    /** Интерполяция для клиентской отрисовки. */
    public double getCurrentFraction(float partialTicks) {
        double interpolatedCurrent = prevShownCurrent + (shownCurrent - prevShownCurrent) * partialTicks;
        return Math.max(0.0, Math.min(1.0, interpolatedCurrent / CURRENT_FULL_SCALE));
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74768_a("Voltage", voltage);
        compound.func_74780_a("Current", current);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        // Only the targets change here; shown values are left alone, so the needles keep easing
        // from where they were.
        voltage = compound.func_74762_e("Voltage");
        current = compound.func_74769_h("Current");
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        return func_189515_b(new NBTTagCompound());
    }

    @Nullable
    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        return new SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        // Incoming update tags go straight through the reader and set new needle targets.
        func_145839_a(pkt.func_148857_g());
    }
}
