/*
 * Drives mechanical blocks from the wire voltage. On each server tick the motor reads the voltage,
 * counts as powered only between 180 and 300, counts as running only when also given a non-zero
 * speed, and eases spin toward a target set by speed and voltage. Every fourth tick while
 * spinning, it calls DriveNetwork.driveWithLoad and smooths the reported load into drivenLoad,
 * which feeds getLoadUnitsAtVoltage and the regeneration check behind getOutputVoltage. Power
 * changes set adjacent door and trapdoor blocks of one material. The update packet carries running
 * and lastVoltage to clients, whose tick repeats only the spin easing.
 */
package com.brinodex.power;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.BlockTrapDoor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;

public class TileEntityElectricMotor extends TileEntity implements ITickable, IVoltageSource {
    public static final int WORK_VOLTAGE = 180;
    public static final int MAX_VOLTAGE = 300;
    public static final int MAX_LOAD_UNITS = 9;

    /**
     * Drive calls happen every fourth tick, and drivenLoad updates only on those ticks.
     */
    private static final int DRIVE_INTERVAL_TICKS = 4;
    private static final double SPIN_UP_PER_TICK = 0.04D;
    private static final double SPIN_DOWN_FRICTION = 0.006D;
    private static final double SPIN_DOWN_DRAG = 0.02D;
    private static final double SPIN_STOPPED = 0.01D;
    private static final int REGEN_MAX_BOOST = 8;
    /**
     * Fraction of the gap to the new load applied per drive call. Starting from 0 toward a steady
     * load of 4, drivenLoad goes 1.4, then 2.31, then about 2.90.
     */
    private static final double LOAD_SMOOTHING = 0.35D;
    private static final int MAX_TOTAL_LOAD_UNITS = 20;

    private int speedPercent = 50;
    private boolean reverse = false;
    private boolean powered = false;
    private boolean running = false;
    private int lastVoltage = 0;
    private int drivenCount = 0;
    private int tickCounter = 0;
    private double spin = 0.0D;
    /**
     * Not saved, so a newly created motor object jumps straight to its target on its first step
     * instead of ramping from zero.
     */
    private boolean spinInitialized = false;
    private double drivenLoad = 0.0D;

    @Override
    public void func_73660_a() {
        if (this.field_145850_b == null) {
            return;
        }

        if (this.field_145850_b.field_72995_K) {
            // Clients step the spin locally from the synced state so the motor animates.
            stepSpin(this.running ? targetSpin(this.lastVoltage) : 0.0D);
            return;
        }

        int voltage = WireVoltageManager.getVoltageAtBlock(this.field_145850_b, this.field_174879_c, true);
        // Voltage above MAX_VOLTAGE counts as unpowered, just like too little voltage.
        boolean nowPowered = voltage >= WORK_VOLTAGE && voltage <= MAX_VOLTAGE;
        boolean nowRunning = nowPowered && this.speedPercent > 0;

        boolean poweredChanged = nowPowered != this.powered;
        boolean runningChanged = nowRunning != this.running;
        boolean voltageChanged = voltage != this.lastVoltage;

        this.powered = nowPowered;
        this.running = nowRunning;
        this.lastVoltage = voltage;

        if (poweredChanged) {
            // Doors and trapdoors are set only on the tick the powered state changes, not on every
            // tick.
            setDoorsOpen(nowPowered);
        }

        if (runningChanged) {
            // When running flips, func_184138_a is called with the unchanged state and flag 3; the
            // client branch depends on running from the synced data.
            IBlockState state = this.field_145850_b.func_180495_p(this.field_174879_c);
            this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
        }

        if (poweredChanged || runningChanged || voltageChanged) {
            func_70296_d();
        }

        stepSpin(this.running ? targetSpin(voltage) : 0.0D);

        this.tickCounter++;
        if (this.spin > SPIN_STOPPED) {
            if (this.tickCounter % DRIVE_INTERVAL_TICKS == 0) {
                // Single-element array used as an out parameter: driveWithLoad returns the driven
                // count and writes the load into load[0].
                double[] load = new double[1];
                this.drivenCount = DriveNetwork.driveWithLoad(this.field_145850_b, this.field_174879_c, this.spin, this.reverse, load);
                this.drivenLoad += (load[0] - this.drivenLoad) * LOAD_SMOOTHING;
            }
        } else {
            // At or below SPIN_STOPPED nothing is driven, and the load drops to zero at once
            // rather than through smoothing.
            this.drivenCount = 0;
            this.drivenLoad = 0.0D;
        }
    }

    private double targetSpin(int voltage) {
        // The voltage ratio to 210 is capped at 1.2, which is reached at 252. Example: speed 50 at
        // 210 gives 0.5, and speed 100 at 300 gives 1.2.
        return (this.speedPercent / 100.0D) * Math.min(1.2D, voltage / 210.0D);
    }

    private void stepSpin(double target) {
        if (!this.spinInitialized) {
            this.spinInitialized = true;
            this.spin = target;
            return;
        }

        // Speeds up linearly by 0.04 per tick, so 0 to 0.5 takes 13 ticks. Slowing removes 0.006
        // plus 2% of the current spin, so a faster rotor loses speed faster: at 0.5 it drops 0.016
        // per tick.
        if (this.spin < target) {
            this.spin = Math.min(target, this.spin + SPIN_UP_PER_TICK);
        } else if (this.spin > target) {
            this.spin = Math.max(target, this.spin - (SPIN_DOWN_FRICTION + SPIN_DOWN_DRAG * this.spin));
        }

        if (target <= 0.0D && this.spin < 0.005D) {
            this.spin = 0.0D;
        }
    }

    public double getSpin() {
        return this.spin;
    }

    public boolean isSpinning() {
        return this.spin > SPIN_STOPPED;
    }

    private void setDoorsOpen(boolean open) {
        for (EnumFacing side : EnumFacing.values()) {
            BlockPos target = this.field_174879_c.func_177972_a(side);
            IBlockState state = this.field_145850_b.func_180495_p(target);
            Block block = state.func_177230_c();

            // Only blocks whose material is Material.field_151573_f are touched; other neighbours
            // are left alone.
            if (state.func_185904_a() == Material.field_151573_f) {
                if (block instanceof BlockDoor) {
                    ((BlockDoor) block).func_176512_a(this.field_145850_b, target, open);
                } else if (block instanceof BlockTrapDoor) {
                    // Trapdoors are rewritten only when their field_176283_b value differs, so
                    // event 1037 (opening) or 1036 (closing) plays only on a real change.
                    if (state.func_177229_b(BlockTrapDoor.field_176283_b) != open) {
                        this.field_145850_b.func_180501_a(target, state.func_177226_a(BlockTrapDoor.field_176283_b, Boolean.valueOf(open)), 2);
                        this.field_145850_b.func_180498_a(null, open ? 1037 : 1036, target, 0);
                    }
                }
            }
        }
    }

    public void setSettings(int newSpeedPercent, boolean newReverse) {
        // Speed is clamped to 0..100. A speed of 0 keeps the motor powered but not running from
        // the next server tick.
        this.speedPercent = Math.max(0, Math.min(100, newSpeedPercent));
        this.reverse = newReverse;
        func_70296_d();
        // On the server, this makes the same func_184138_a call the tick makes when running
        // changes.
        if (this.field_145850_b != null && !this.field_145850_b.field_72995_K) {
            IBlockState state = this.field_145850_b.func_180495_p(this.field_174879_c);
            this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
        }
    }

    public int getSpeedPercent() {
        return this.speedPercent;
    }

    public boolean isReverse() {
        return this.reverse;
    }

    public boolean isRunning() {
        return this.running;
    }

    public boolean isPowered() {
        return this.powered;
    }

    public int getLastVoltage() {
        return this.lastVoltage;
    }

    public int getDrivenCount() {
        return this.drivenCount;
    }

    public int getLoadUnitsAtVoltage(int suppliedVoltage) {
        if (!this.running || suppliedVoltage < WORK_VOLTAGE) {
            return 0;
        }
        int units = totalLoadUnits();
        if (units < 1) {
            return 0;
        }
        // Capped at MAX_TOTAL_LOAD_UNITS (20), however much load the driven blocks report.
        return Math.min(MAX_TOTAL_LOAD_UNITS, units);
    }

    private int totalLoadUnits() {
        // The base draw grows with speed: 1 at 0%, 1 + round(4.0) = 5 at 50%, and 9 at 100%. The
        // rounded, smoothed drive load is added on top.
        int base = 1 + Math.round(this.speedPercent * (MAX_LOAD_UNITS - 1) / 100.0F);
        return base + (int) Math.round(this.drivenLoad);
    }

    public boolean isRegenerating() {
        return this.running && this.spin > SPIN_STOPPED && totalLoadUnits() < 1;
    }

    @Override
    public int getOutputVoltage() {
        if (!isRegenerating()) {
            return 0;
        }
        int demand = totalLoadUnits();
        // A demand below 1 maps to a boost. For a total of -3, strength is 4/9 and the output is
        // round(8 * 0.444) = 4. The result is at least 1 and at most REGEN_MAX_BOOST while
        // strength stays within 1.
        double strength = Math.min(1.0D, (1 - demand) / (double) MAX_LOAD_UNITS);
        return (int) Math.max(1, Math.round(REGEN_MAX_BOOST * strength));
    }

    public double getDrivenLoad() {
        return this.drivenLoad;
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        // Only the settings, power flags and last voltage are saved; spin, drivenLoad, drivenCount
        // and tickCounter start fresh after loading.
        compound.func_74768_a("SpeedPercent", this.speedPercent);
        compound.func_74757_a("Reverse", this.reverse);
        compound.func_74757_a("Powered", this.powered);
        compound.func_74757_a("Running", this.running);
        compound.func_74768_a("LastVoltage", this.lastVoltage);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        // Speed falls back to 50 when the key is absent, and it is not re-clamped here.
        this.speedPercent = compound.func_74764_b("SpeedPercent") ? compound.func_74762_e("SpeedPercent") : 50;
        this.reverse = compound.func_74767_n("Reverse");
        this.powered = compound.func_74767_n("Powered");
        this.running = compound.func_74767_n("Running");
        this.lastVoltage = compound.func_74762_e("LastVoltage");
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        return func_189515_b(new NBTTagCompound());
    }

    @Nullable
    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        // The update tag and the packet both carry the full save data, which onDataPacket reads
        // back on the client to get running and lastVoltage for the client-side spin.
        return new SPacketUpdateTileEntity(this.field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        func_145839_a(pkt.func_148857_g());
        if (this.field_145850_b != null && this.field_145850_b.field_72995_K) {
            // On the client, after the packet is applied, func_175704_b is called for just this
            // block's position.
            this.field_145850_b.func_175704_b(this.field_174879_c, this.field_174879_c);
        }
    }
}
