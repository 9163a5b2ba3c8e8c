/*
 * Accumulates metered energy and active time for a meter block and publishes both to nearby
 * clients. Another component pushes input voltage, output voltage and flow direction through
 * setCalculatedState. While output voltage and a flow exist, the tick method counts active ticks,
 * refreshes a cached load count at most every 10 ticks, and adds voltage times load current as
 * millijoules. Every tick path ends in updateAdvancements and syncToClientsIfNeeded; the sync
 * method sends at most every 10 ticks, and only on a change, unless a state change or reset forces
 * a packet. On the receiving side applyClientSync or the NBT reader store the values and estimate
 * per-tick rates for the interpolated getters.
 */
package com.brinodex.power;

import com.brinodex.advancement.Eln3AdvancementUtil;
import com.brinodex.config.Eln3Config;
import com.brinodex.mount.TileEntityMounted;
import com.brinodex.network.ModPacketHandler;
import com.brinodex.network.PacketSyncEnergyMeter;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraftforge.fml.common.network.NetworkRegistry;

/**
 * Вечный счётчик (Energy Meter).
 * <p>
 * Поведение:
 * - Сторона измерения выбирается по направлению потока (выходная или входная сторона блока).
 * - Энергия растёт только пока присутствует напряжение на выходной стороне и вдоль линии обнаружена нагрузка.
 * - Ток берётся как (количество юнитов нагрузки по сети) * Eln3Config.LOAD_UNIT_AMPS.
 * - Показания отображаются на экране; значения хранятся как long (энергия в миллиДжоулях, время в тиках).
 */
public class TileEntityEnergyMeter extends TileEntityMounted implements ITickable {

    /**
     * Load recomputation walks the wire network, so the result is cached and refreshed at most
     * once per 10 ticks while the meter is active.
     */
    private static final int LOAD_CHECK_INTERVAL_TICKS = 10; // раз в 0.5с
    /**
     * Minimum gap between func_70296_d calls made only because energy grew; state changes and
     * resets mark the tile at once.
     */
    private static final int DIRTY_INTERVAL_TICKS = 20;      // раз в 1с (не каждый тик)
    /**
     * Minimum gap between periodic sync packets; needsClientSync bypasses it.
     */
    private static final int CLIENT_SYNC_INTERVAL_TICKS = 10; // 2 раза в секунду
    /**
     * Inclusive voltage window for the nominal-network streak: 220 qualifies, while 209 and 231
     * reset the streak.
     */
    private static final int NOMINAL_MIN_VOLTAGE = 210;
    private static final int NOMINAL_MAX_VOLTAGE = 230;
    /**
     * Consecutive qualifying ticks needed before the nominal-network advancement is granted; 600
     * ticks are 30 seconds at the 20 ticks per second that getActiveHours assumes.
     */
    private static final int NOMINAL_REQUIRED_TICKS = 600;
    /**
     * Consecutive loaded ticks with power quality of at least 0.9 needed for the quality
     * advancement, 60 seconds at 20 ticks per second.
     */
    private static final int QUALITY_REQUIRED_TICKS = 1200;
    /**
     * One megajoule in millijoules: 10^6 J times 1000.
     */
    private static final long FIRST_MEGAJOULE_MILLIJ = 1_000_000_000L;
    private static final double ADVANCEMENT_RADIUS = 24.0D;

    // Энергия в миллиДжоулях и активное время (тики с напряжением на выходе)
    private long energyMilliJ = 0;
    private long activeTicks = 0;

    private int lastInputVoltage = 0;
    private int outputVoltage = 0;
    /**
     * Always -1, 0 or 1 after any setter or load. Positive measures on the output side, negative
     * on the input side, and zero stops all counting.
     */
    private int flowDirection = 0;

    // Кэшируем нагрузку с периодическим обновлением
    private int lastLoadUnits = 0;
    /**
     * Long.MIN_VALUE marks never checked, so the next active tick recomputes at once. The sentinel
     * is tested before subtracting because now minus Long.MIN_VALUE would overflow.
     */
    private long lastLoadCheckTick = Long.MIN_VALUE;

    // Ленивый "гейт" изменений: обновляем render/БД не каждый тик
    private long lastDirtyTick = Long.MIN_VALUE;
    private long lastClientSyncTick = Long.MIN_VALUE;
    /**
     * Forces the next syncToClientsIfNeeded call to send, even inside the interval or with
     * unchanged counters.
     */
    private boolean needsClientSync = false;
    /**
     * Last sent values, compared each call so an idle meter sends nothing; the Long.MIN_VALUE
     * start makes the first call count as changed.
     */
    private long lastSyncedEnergyMilliJ = Long.MIN_VALUE;
    private long lastSyncedActiveTicks = Long.MIN_VALUE;
    /**
     * Interpolation state: the tick and values of the last received sync, plus per-tick rates
     * estimated against the sync before it.
     */
    private long clientLastPacketTick = Long.MIN_VALUE;
    private long clientLastPacketEnergyMilliJ = 0L;
    private double clientEnergyRateMilliJPerTick = 0.0D;
    private long clientLastPacketActiveTicks = 0L;
    private double clientActiveTicksRatePerTick = 0.0D;

    /**
     * Current lengths of the two advancement streaks; saved to NBT so a streak survives reload.
     */
    private int nominalVoltageTicks = 0;
    private int highQualityTicks = 0;

    @Override
    public void func_73660_a() {
        // Counting and syncing run only when field_72995_K is false; the other side only receives
        // values.
        if (field_145850_b == null || field_145850_b.field_72995_K) return;

        long now = field_145850_b.func_82737_E();

        // Правило модели: счётчик считает только когда реально есть напряжение на выходной стороне.
        if (outputVoltage <= 0 || flowDirection == 0) {
            // Clears the cached load so the status line and packets stop showing a load that draws
            // nothing; the tile is marked only on the transition.
            if (lastLoadUnits != 0) {
                lastLoadUnits = 0;
                func_70296_d();
            }
            // Forces a fresh load computation on the first tick after voltage and flow return,
            // instead of reusing a stale cache.
            lastLoadCheckTick = Long.MIN_VALUE;
            // Advancements and sync still run here, so streaks reset and a sync forced by
            // setCalculatedState or resetEnergy still goes out.
            updateAdvancements();
            syncToClientsIfNeeded(now);
            return;
        }

        // Время учитывается при наличии напряжения, энергия — только при наличии нагрузки.
        activeTicks++;
        // Time is already counted above even when the load turns out to be zero, so the meter can
        // show hours with voltage but no energy.
        updateLoadUnitsIfNeeded(now);
        if (lastLoadUnits <= 0) {
            updateAdvancements();
            syncToClientsIfNeeded(now);
            return;
        }

        // Example with an assumed load current of 2.0 A at 220 V: round(440.0) = 440 W, times 50
        // ms per tick, gives 22000 mJ per tick. Rounding happens before the multiply, so power
        // counts in whole watts.
        double currentA = lastLoadUnits * Eln3Config.LOAD_UNIT_AMPS;
        long milliJoulesPerTick = Math.round(outputVoltage * currentA) * 50L /* ms per tick */;
        energyMilliJ += milliJoulesPerTick;

        // Помечаем изменения редко, а не каждый тик
        if (lastDirtyTick == Long.MIN_VALUE || (now - lastDirtyTick) >= DIRTY_INTERVAL_TICKS) {
            lastDirtyTick = now;
            func_70296_d();
        }

        updateAdvancements();
        syncToClientsIfNeeded(now);
    }

    private void updateAdvancements() {
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }

        // The nominal streak needs only flow and voltage inside the window, no load; one tick
        // outside resets it to zero.
        boolean nominalVoltage = flowDirection != 0
                && outputVoltage >= NOMINAL_MIN_VOLTAGE
                && outputVoltage <= NOMINAL_MAX_VOLTAGE;
        if (nominalVoltage) {
            nominalVoltageTicks++;
            // Past the threshold the grant is requested on every further qualifying tick, because
            // the counter keeps rising and is not cleared after a grant.
            if (nominalVoltageTicks >= NOMINAL_REQUIRED_TICKS) {
                Eln3AdvancementUtil.grantToNearbyPlayers(field_145850_b, field_174879_c, ADVANCEMENT_RADIUS,
                        Eln3AdvancementUtil.NOMINAL_NETWORK);
            }
        } else {
            nominalVoltageTicks = 0;
        }

        // Requested every tick while the total stays at or above 1 MJ; resetEnergy brings it back
        // below.
        if (energyMilliJ >= FIRST_MEGAJOULE_MILLIJ) {
            Eln3AdvancementUtil.grantToNearbyPlayers(field_145850_b, field_174879_c, ADVANCEMENT_RADIUS,
                    Eln3AdvancementUtil.FIRST_MEGAJOULE);
        }

        // Same condition under which the tick method adds energy, so quality is sampled only while
        // energy is actually counted.
        boolean loadedLine = outputVoltage > 0 && flowDirection != 0 && lastLoadUnits > 0;
        if (loadedLine) {
            // Sampled each loaded tick; falling below 0.9 or losing the load restarts the
            // 1200-tick streak.
            double quality = WireVoltageManager.getPowerQualityAtBlock(field_145850_b, field_174879_c, false);
            if (quality >= 0.9D) {
                highQualityTicks++;
                if (highQualityTicks >= QUALITY_REQUIRED_TICKS) {
                    Eln3AdvancementUtil.grantToNearbyPlayers(field_145850_b, field_174879_c, ADVANCEMENT_RADIUS,
                            Eln3AdvancementUtil.POWER_QUALITY);
                }
            } else {
                highQualityTicks = 0;
            }
        } else {
            highQualityTicks = 0;
        }
    }

    private void syncToClientsIfNeeded(long now) {
        if (field_145850_b == null) {
            return;
        }

        // Sends when forced, or when the 10-tick interval has passed and either counter changed.
        // With voltage present activeTicks grows every tick, so an active meter sends about twice
        // a second and an idle one sends only forced syncs.
        boolean intervalReached = lastClientSyncTick == Long.MIN_VALUE
                || (now - lastClientSyncTick) >= CLIENT_SYNC_INTERVAL_TICKS;
        boolean energyChanged = lastSyncedEnergyMilliJ == Long.MIN_VALUE
                || energyMilliJ != lastSyncedEnergyMilliJ;
        boolean activeTicksChanged = lastSyncedActiveTicks == Long.MIN_VALUE
                || activeTicks != lastSyncedActiveTicks;
        if (!needsClientSync && (!intervalReached || (!energyChanged && !activeTicksChanged))) {
            return;
        }

        // Snapshots the sent values first, so the next comparison is against exactly what was
        // broadcast.
        needsClientSync = false;
        lastClientSyncTick = now;
        lastSyncedEnergyMilliJ = energyMilliJ;
        lastSyncedActiveTicks = activeTicks;
        field_145850_b.func_175646_b(field_174879_c, this);
        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        // The mod packet carries every displayed value to players within 96 blocks of the block
        // centre in this world's dimension.
        ModPacketHandler.CHANNEL.sendToAllAround(
                new PacketSyncEnergyMeter(
                        field_174879_c,
                        energyMilliJ,
                        activeTicks,
                        lastInputVoltage,
                        outputVoltage,
                        lastLoadUnits,
                        flowDirection),
                new NetworkRegistry.TargetPoint(
                        field_145850_b.field_73011_w.func_186058_p().func_186068_a(),
                        field_174879_c.func_177958_n() + 0.5D, field_174879_c.func_177956_o() + 0.5D,
                        field_174879_c.func_177952_p() + 0.5D,
                        96.0D));
    }

    private void updateLoadUnitsIfNeeded(long now) {
        // A load sampled at tick 100 is reused through tick 109 and refreshed at tick 110.
        if (lastLoadCheckTick != Long.MIN_VALUE && (now - lastLoadCheckTick < LOAD_CHECK_INTERVAL_TICKS)) {
            return;
        }
        lastLoadCheckTick = now;
        lastLoadUnits = computeLoadUnits();
    }

    /**
     * Returns zero on any missing precondition, which the tick method treats as no load, so energy
     * stops while time keeps counting.
     */
    private int computeLoadUnits() {
        if (field_145850_b == null) return 0;
        if (outputVoltage <= 0 || flowDirection == 0) return 0;

        // Сторона измерения зависит от направления потока.
        IBlockState self = field_145850_b.func_180495_p(field_174879_c);
        // Guards against the block having been replaced, since the side lookups below need a
        // BlockEnergyMeter state.
        if (!(self.func_177230_c() instanceof BlockEnergyMeter)) return 0;
        // flowDirection is nonzero here, so a negative flow measures the load from the input side
        // instead of the output side.
        EnumFacing outSide = (flowDirection > 0)
                ? BlockEnergyMeter.getOutputSide(field_145850_b, field_174879_c, self)
                : BlockEnergyMeter.getInputSide(field_145850_b, field_174879_c, self);
        // No wire on the measuring side means nothing can be loaded there, so the result is zero.
        if (!WireVoltageManager.hasWireConnectionOnSide(field_145850_b, field_174879_c, outSide)) return 0;

        // По сети вдоль проводников считаем нагрузку.
        return WireVoltageManager.getNetworkLoadUnitsFromSide(field_145850_b, field_174879_c, outSide, outputVoltage,
                field_174879_c);
    }

    /**
     * Сброс счётчика.
     */
    public void resetEnergy() {
        // Already at zero: skips marking and syncing, so repeated resets do nothing.
        if (energyMilliJ == 0 && activeTicks == 0) return;
        energyMilliJ = 0;
        activeTicks = 0;
        // Forces a packet even though the counters dropped; receivers see a negative delta and set
        // their rates to zero.
        needsClientSync = true;
        func_70296_d();
    }

    public long getEnergyMilliJ() {
        return energyMilliJ;
    }

    /**
     * Millijoules to megajoules: 2500000000 mJ gives 2.5 MJ.
     */
    public double getEnergyMJ() {
        return energyMilliJ / 1_000_000_000.0;
    }

    public long getActiveTicks() {
        return activeTicks;
    }

    /**
     * 72000 ticks per hour at 20 ticks per second, so 36000 active ticks show as 0.5 h.
     */
    public double getActiveHours() {
        return activeTicks / (20.0 * 3600.0);
    }

    public double getInterpolatedEnergyMJ(float partialTicks) {
        double energyMJ = getEnergyMJ();
        // When field_72995_K is false, or before the first sync arrives, the stored value is
        // returned unchanged.
        if (field_145850_b == null || !field_145850_b.field_72995_K) {
            return energyMJ;
        }
        if (clientLastPacketTick == Long.MIN_VALUE) {
            return energyMJ;
        }

        // Extrapolates from the last received value at the estimated rate. Example: a base of
        // 220000 mJ, a rate of 22000 mJ per tick, 3 ticks since the packet and partialTicks 0.5
        // give 220000 + 22000 * 3.5 = 297000 mJ. Negative partialTicks are ignored, and the result
        // never drops below zero.
        long ticksSincePacket = field_145850_b.func_82737_E() - clientLastPacketTick;
        double renderTicks = ticksSincePacket + Math.max(0.0F, partialTicks);
        double interpolatedMilliJ = clientLastPacketEnergyMilliJ + (clientEnergyRateMilliJPerTick * renderTicks);
        return Math.max(0.0D, interpolatedMilliJ / 1_000_000_000.0D);
    }

    public double getInterpolatedActiveHours(float partialTicks) {
        double activeHours = getActiveHours();
        if (field_145850_b == null || !field_145850_b.field_72995_K) {
            return activeHours;
        }
        if (clientLastPacketTick == Long.MIN_VALUE) {
            return activeHours;
        }

        // Same extrapolation for active time, converted at 72000 ticks per hour.
        long ticksSincePacket = field_145850_b.func_82737_E() - clientLastPacketTick;
        double renderTicks = ticksSincePacket + Math.max(0.0F, partialTicks);
        double interpolatedTicks = clientLastPacketActiveTicks + (clientActiveTicksRatePerTick * renderTicks);
        return Math.max(0.0D, interpolatedTicks / (20.0D * 3600.0D));
    }

    public int getLastInputVoltage() {
        return lastInputVoltage;
    }

    public int getOutputVoltage() {
        return outputVoltage;
    }

    public int getFlowDirection() {
        return flowDirection;
    }

    public int getLastLoadUnits() {
        return lastLoadUnits;
    }

    public void applyClientSync(long energyMilliJ, long activeTicks, int inputVoltage, int outputVoltage, int loadUnits, int flowDirection) {
        // Incoming values are clamped to non-negative and flow is normalized to -1, 0 or 1, as in
        // setCalculatedState and the NBT reader.
        this.energyMilliJ = Math.max(0L, energyMilliJ);
        this.activeTicks = Math.max(0L, activeTicks);
        this.lastInputVoltage = Math.max(0, inputVoltage);
        this.outputVoltage = Math.max(0, outputVoltage);
        this.lastLoadUnits = Math.max(0, loadUnits);
        if (flowDirection > 0) {
            this.flowDirection = 1;
        } else if (flowDirection < 0) {
            this.flowDirection = -1;
        } else {
            this.flowDirection = 0;
        }

        if (field_145850_b != null && field_145850_b.field_72995_K) {
            long now = field_145850_b.func_82737_E();
            // Rates need a previous packet from an earlier tick. The first packet, or a second one
            // in the same tick, leaves both rates at zero, so the getters show the raw value.
            if (clientLastPacketTick != Long.MIN_VALUE && now > clientLastPacketTick) {
                long deltaEnergy = this.energyMilliJ - clientLastPacketEnergyMilliJ;
                long deltaActiveTicks = this.activeTicks - clientLastPacketActiveTicks;
                long deltaTicks = now - clientLastPacketTick;
                // As on the server, time counts only with voltage on the output and energy only
                // with a load as well; a meter that stopped counting sends no further packets.
                boolean counting = this.outputVoltage > 0 && this.flowDirection != 0;
                // Example: packets 10 ticks apart with energy up 220000 mJ give 22000 mJ per tick.
                // A negative delta, as after resetEnergy, or a state that is not counting gives a
                // rate of zero, so the display does not run ahead.
                if (deltaEnergy >= 0L && deltaTicks > 0L && counting && this.lastLoadUnits > 0) {
                    clientEnergyRateMilliJPerTick = (double) deltaEnergy / (double) deltaTicks;
                } else {
                    clientEnergyRateMilliJPerTick = 0.0D;
                }
                if (deltaActiveTicks >= 0L && deltaTicks > 0L && counting) {
                    clientActiveTicksRatePerTick = (double) deltaActiveTicks / (double) deltaTicks;
                } else {
                    clientActiveTicksRatePerTick = 0.0D;
                }
            } else {
                clientEnergyRateMilliJPerTick = 0.0D;
                clientActiveTicksRatePerTick = 0.0D;
            }
            // This packet becomes the base for the next rate estimate and for extrapolation.
            clientLastPacketTick = now;
            clientLastPacketEnergyMilliJ = this.energyMilliJ;
            clientLastPacketActiveTicks = this.activeTicks;
            field_145850_b.func_175704_b(field_174879_c, field_174879_c);
        }
    }

    /**
     * Inputs are clamped and flow is normalized before comparing. A call with flow 5 after flow 1
     * and equal voltages therefore changes nothing and sends nothing, while any real change forces
     * a sync and marks the tile.
     */
    public void setCalculatedState(int inputVoltage, int outputVoltage, int flowDirection) {
        int nextInputVoltage = Math.max(0, inputVoltage);
        int nextOutputVoltage = Math.max(0, outputVoltage);
        int normalizedFlow = (flowDirection > 0) ? 1 : (flowDirection < 0 ? -1 : 0);

        if (nextInputVoltage == this.lastInputVoltage
                && nextOutputVoltage == this.outputVoltage
                && normalizedFlow == this.flowDirection) {
            return;
        }

        this.lastInputVoltage = nextInputVoltage;
        this.outputVoltage = nextOutputVoltage;
        this.flowDirection = normalizedFlow;
        needsClientSync = true;
        func_70296_d();
    }

    /**
     * Example: 2.5 MJ, 36000 ticks, 3 loads, 230 V in and 220 V out with positive flow read
     * "Energy Meter: 2.50 MJ, Time: 0.50 h, Load: 3, V_in: 230 V, V_out: 220 V, Flow: ->".
     */
    public String getChatStatusLine() {
        String direction = flowDirection > 0 ? "->" : (flowDirection < 0 ? "<-" : "--");
        return String.format("Energy Meter: %.2f MJ, Time: %.2f h, Load: %d, V_in: %d V, V_out: %d V, Flow: %s",
                getEnergyMJ(), getActiveHours(), lastLoadUnits, lastInputVoltage, outputVoltage, direction);
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        // Streak counters are saved, but throttle ticks and interpolation state are not; the
        // reader rebuilds them.
        compound.func_74772_a("EnergyMilliJ", energyMilliJ);
        compound.func_74772_a("ActiveTicks", activeTicks);
        compound.func_74768_a("LastInputVoltage", lastInputVoltage);
        compound.func_74768_a("OutputVoltage", outputVoltage);
        compound.func_74768_a("FlowDirection", flowDirection);
        compound.func_74768_a("LastLoadUnits", lastLoadUnits);
        compound.func_74768_a("NominalVoltageTicks", nominalVoltageTicks);
        compound.func_74768_a("HighQualityTicks", highQualityTicks);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        // Missing keys read as zero, and values are clamped like those arriving through
        // applyClientSync.
        energyMilliJ = Math.max(0L, compound.func_74763_f("EnergyMilliJ"));
        activeTicks = Math.max(0L, compound.func_74763_f("ActiveTicks"));
        lastInputVoltage = Math.max(0, compound.func_74762_e("LastInputVoltage"));
        outputVoltage = Math.max(0, compound.func_74762_e("OutputVoltage"));
        flowDirection = compound.func_74762_e("FlowDirection");
        // Нормализуем любые значения до -1/0/1
        if (flowDirection > 0) {
            flowDirection = 1;
        } else if (flowDirection < 0) {
            flowDirection = -1;
        } else {
            flowDirection = 0;
        }
        lastLoadUnits = Math.max(0, compound.func_74762_e("LastLoadUnits"));
        nominalVoltageTicks = Math.max(0, compound.func_74762_e("NominalVoltageTicks"));
        highQualityTicks = Math.max(0, compound.func_74762_e("HighQualityTicks"));
        // Сбрасываем кэш нагрузки и состояние синхронизации
        lastLoadCheckTick = Long.MIN_VALUE;
        lastDirtyTick = Long.MIN_VALUE;
        lastClientSyncTick = Long.MIN_VALUE;
        needsClientSync = false;
        lastSyncedEnergyMilliJ = Long.MIN_VALUE;
        lastSyncedActiveTicks = Long.MIN_VALUE;
        // When field_72995_K is set, freshly read values are handled like an incoming sync, with
        // the same rate estimation as applyClientSync, so both paths drive the interpolated
        // getters the same way.
        if (field_145850_b != null && field_145850_b.field_72995_K) {
            long now = field_145850_b.func_82737_E();
            if (clientLastPacketTick != Long.MIN_VALUE && now > clientLastPacketTick) {
                long deltaEnergy = energyMilliJ - clientLastPacketEnergyMilliJ;
                long deltaActiveTicks = activeTicks - clientLastPacketActiveTicks;
                long deltaTicks = now - clientLastPacketTick;
                boolean counting = outputVoltage > 0 && flowDirection != 0;
                if (deltaEnergy >= 0L && deltaTicks > 0L && counting && lastLoadUnits > 0) {
                    clientEnergyRateMilliJPerTick = (double) deltaEnergy / (double) deltaTicks;
                } else {
                    clientEnergyRateMilliJPerTick = 0.0D;
                }
                if (deltaActiveTicks >= 0L && deltaTicks > 0L && counting) {
                    clientActiveTicksRatePerTick = (double) deltaActiveTicks / (double) deltaTicks;
                } else {
                    clientActiveTicksRatePerTick = 0.0D;
                }
            } else {
                clientEnergyRateMilliJPerTick = 0.0D;
                clientActiveTicksRatePerTick = 0.0D;
            }
            clientLastPacketTick = now;
            clientLastPacketEnergyMilliJ = energyMilliJ;
            clientLastPacketActiveTicks = activeTicks;
            field_145850_b.func_175704_b(field_174879_c, field_174879_c);
        }
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        // The update tag is the full saved state, counters and streaks included.
        return func_189515_b(new NBTTagCompound());
    }

    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        // Wraps the full update tag, so the packet carries the complete meter state.
        return new SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_());
    }
}
