package com.brinodex.power;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.AxisAlignedBB;

/**
 * Wind turbine: a tower with a bottom part that keeps the rest of the
 * structure in place.
 * <p>
 * The turbine is a <b>voltage source</b>: {@link #getOutputVoltage()} holds a
 * voltage of 0..{@link #MAX_VOLTAGE} V, and {@link #getPowerQuality()} follows
 * the current gust state (0.7..0.95).
 * <p>
 * The <b>wind model</b> rolls once per {@link #UPDATE_INTERVAL_TICKS} (not every
 * tick, so the rotor is not restless and the voltage stays calm). The voltage
 * grows with altitude between {@link #MIN_WIND_HEIGHT} and
 * {@link #FULL_WIND_HEIGHT}, with the number of open sides, with gusts and
 * with rain or thunder.
 */
public class TileEntityWindTurbine extends TileEntity implements ITickable, IVoltageSource {

    private static final int UPDATE_INTERVAL_TICKS = 20;

    /** At or below this Y the height factor is zero. */
    private static final int MIN_WIND_HEIGHT = 60;
    /** At this height and above the height factor is full. */
    private static final int FULL_WIND_HEIGHT = 160;

    /** Upper limit of the output voltage. */
    private static final int MAX_VOLTAGE = 230;

    private int outputVoltage = 0;
    /** Power quality reported to the network, updated with each roll. */
    private double powerQuality = 0.9;

    /** True until the first roll, which does not wait for the interval. */
    private boolean firstTick = true;

    // client-side rotor state
    public float rotorAngle = 0.0F;
    public double lastRenderTime = -1.0D;

    @Override
    public void func_73660_a() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;

        // Roll once per interval, not every tick: the rotor is not jittering
        // and the source voltage is calm between the rolls. The phase is offset
        // by a position-keyed hash so turbines do not all roll on the same tick.
        long now = field_145850_b.func_82737_E();
        // Each turbine's phase is x*31 + z*17 plus the world time. The sum is divisible by 20
        // exactly once per 20 ticks, even when it is negative.
        if (firstTick || (now + field_174879_c.func_177958_n() * 31L + field_174879_c.func_177952_p() * 17L)
                % UPDATE_INTERVAL_TICKS == 0) {
            // firstTick is not persisted, so every load rolls at once instead of waiting up to 19
            // ticks.
            firstTick = false;

            // Self-heal: the bottom part makes sure the rest of the tower exists.
            IBlockState selfState = field_145850_b.func_180495_p(field_174879_c);
            // Only the bottom part repairs the tower. Other parts just roll the voltage.
            if (selfState.func_177230_c() instanceof BlockWindTurbine
                    && selfState.func_177229_b(BlockWindTurbine.PART) == BlockWindTurbine.Part.BOTTOM) {
                ((BlockWindTurbine) selfState.func_177230_c()).ensureParts(field_145850_b, field_174879_c, selfState);
            }

            // This also updates powerQuality, but only a voltage change marks the block dirty or
            // notifies the client.
            int newVoltage = computeVoltage(now);
            if (newVoltage != outputVoltage) {
                outputVoltage = newVoltage;
                func_70296_d();
                // The client reads the voltage only from the update packet;
                // without a block notification it keeps working on stale data.
                IBlockState state = field_145850_b.func_180495_p(field_174879_c);
                field_145850_b.func_184138_a(field_174879_c, state, state, 3);
            }
        }
    }

    /**
     * Client side: the rotor speed derived from the voltage stored over sync.
     * A larger voltage means more wind, therefore a faster rotor.
     * A turbine with voltage 0 has a stopped rotor.
     */
    public float getRotorSpeed() {
        if (outputVoltage <= 0) return 0.0F;
        // For example, 230 V gives 3 + 13.8 = 16.8, and 5 V gives 3.3.
        return 3.0F + outputVoltage * 0.06F;
    }

    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        // the tower and the rotor reach beyond the base block.
        return new AxisAlignedBB(field_174879_c.func_177958_n() - 2, field_174879_c.func_177956_o(),
                field_174879_c.func_177952_p() - 2,
                field_174879_c.func_177958_n() + 3, field_174879_c.func_177956_o() + 5,
                field_174879_c.func_177952_p() + 3);
    }

    // ============ SYNC ============

    @Override
    public NBTTagCompound func_189517_E_() {
        return func_189515_b(new NBTTagCompound());
    }

    @Override
    @Nullable
    public SPacketUpdateTileEntity func_189518_D_() {
        return new SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net,
                             SPacketUpdateTileEntity pkt) {
        func_145839_a(pkt.func_148857_g());
    }

    /**
     * Computes whether the rotor hangs in the wind and at what voltage.
     */
    private int computeVoltage(long worldTime) {
        // the rotor needs open sky above the turbine, otherwise voltage 0.
        if (!field_145850_b.func_175678_i(field_174879_c.func_177984_a())) return 0;

        // --- Height: zero at MIN, full at FULL and above (linear in between).
        double heightFactor = (field_174879_c.func_177956_o() - MIN_WIND_HEIGHT)
                / (double) (FULL_WIND_HEIGHT - MIN_WIND_HEIGHT);
        // For example, Y = 110 gives (110 - 60) / 100 = 0.5.
        heightFactor = Math.max(0.0, Math.min(1.0, heightFactor)); // 0..1

        // --- Openness: 0..4 free horizontal sides.
        int openSides = 0;
        for (EnumFacing side : EnumFacing.field_176754_o) {
            if (field_145850_b.func_175623_d(field_174879_c.func_177972_a(side))) openSides++;
        }
        // For example, 2 open sides give 0.7.
        double openness = 0.4 + 0.15 * openSides; // 0.4..1.0

        // --- deterministic gust cycle (position-keyed phase) ---
        double phase = (worldTime / 400.0) + field_174879_c.func_177958_n() * 0.37
                + field_174879_c.func_177952_p() * 0.11;
        // Period is 400 * 2π, about 2513 ticks.
        double gustNoise = 0.5 + 0.5 * Math.sin(phase); // 0..1
        double gustFactor = 0.6 + 0.4 * gustNoise;       // 0.6..1.0

        // --- voltage ---
        double voltage = (40 + 120 * heightFactor) * openness * gustFactor;

        // storm: strong wind even at low altitude.
        if (field_145850_b.func_72911_I()) {
            // Only one bonus applies: thunder gives +60, and rain without thunder gives +30.
            voltage += 60;
        } else if (field_145850_b.func_72896_J()) {
            voltage += 30;
        }

        // power quality follows the gust state: 0.70 at a gust low, 0.95 at a gust peak.
        powerQuality = 0.7 + 0.25 * gustNoise;
        powerQuality = Math.max(0.7, Math.min(0.95, powerQuality));

        // rounded to steps of 5 V and clamped to 0..MAX_VOLTAGE.
        int rounded = (int) (Math.round(voltage / 5.0) * 5);
        // For example, 9.6 rounds to 10 (the calm, low, enclosed minimum). Y 160 with 4 open sides
        // at a gust peak gives 160, and thunder lifts it to 220.
        return Math.max(0, Math.min(MAX_VOLTAGE, rounded));
    }

    // ============ IVoltageSource ============

    @Override
    public int getOutputVoltage() {
        return outputVoltage;
    }

    @Override
    public double getPowerQuality() {
        return powerQuality;
    }

    // ============ NBT ============

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        super.func_189515_b(nbt);
        // Only the voltage is persisted or synced. powerQuality restarts at 0.9 and is never sent
        // to the client.
        nbt.func_74768_a("OutputVoltage", outputVoltage);
        return nbt;
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        outputVoltage = nbt.func_74762_e("OutputVoltage");
    }

}
