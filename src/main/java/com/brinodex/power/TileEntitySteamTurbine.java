/*
 * Simulates a heat-driven generator on the server, once per tick. It finds an adjacent furnace
 * that names this position as its turbine and draws that furnace's heat into an internal
 * temperature. It then spins a rotor up or down and turns rotor speed times temperature into a
 * noisy output voltage that ramps toward the furnace's setpoint. Overheating can start a random
 * instability episode, and output above the overvoltage threshold with no adjacent radiator
 * destroys the block. The tick snapshots every simulated field first, so it marks the tile dirty
 * and pushes client updates only when something actually moved.
 */
package com.brinodex.power;

import com.brinodex.init.ModBlocks;
import com.brinodex.init.ModSounds;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ITickable;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.WorldServer;

/**
 * Reports voltage, quality and a fixed internal resistance through the voltage source interface,
 * plus read-only getters for temperature, rotor, heat input and instability.
 */
public class TileEntitySteamTurbine extends TileEntity implements ITickable, IVoltageSource {

    /**
     * Used as the starting smoothed target and as the requested setpoint whenever no furnace is
     * linked.
     */
    private static final int DEFAULT_TARGET_VOLTAGE = 200;
    /**
     * Compared with a strict greater-than, so exactly 200 volts is survivable without a radiator.
     */
    private static final int OVERVOLTAGE_EXPLOSION_THRESHOLD = 200;

    private static final double AMBIENT_TEMPERATURE = 20.0D;
    /**
     * The rotor only accelerates when furnace heat reaches this and the furnace is burning; it is
     * also the temperature above which idle smoke appears.
     */
    private static final double MIN_OPERATING_HEAT = 120.0D;
    /**
     * Above this the rotor is braked each tick, power quality takes a stress penalty and thermal
     * incidents become possible.
     */
    private static final double MAX_STABLE_TEMPERATURE = 300.0D;

    /**
     * Fraction of the gap to furnace heat closed per tick, e.g. 20 degrees with 220 incoming rises
     * by 16 to 36.
     */
    private static final double HEAT_TRANSFER_FACTOR = 0.08D;
    /**
     * Degrees lost per tick when no furnace is linked, floored at ambient.
     */
    private static final double PASSIVE_COOLING = 1.05D;

    private static final double ROTOR_ACCELERATION = 0.018D;
    private static final double ROTOR_DECELERATION_NO_HEAT = 0.005D;
    private static final double ROTOR_COAST_DECELERATION = 0.0024D;
    private static final double ROTOR_STRESS_DECELERATION = 0.05D;

    /**
     * Per-tick incident probability before scaling by overheating and poor combustion.
     */
    private static final double THERMAL_EVENT_BASE_CHANCE = 0.00012D;
    private static final double TARGET_RAMP_UP_PER_TICK = 2.2D;
    private static final double TARGET_RAMP_DOWN_PER_TICK = 2.6D;
    /**
     * Output climbs faster than it falls: at most 10 volts up or 4 volts down per tick.
     */
    private static final int VOLTAGE_RISE_LIMIT_PER_TICK = 10;
    private static final int VOLTAGE_DROP_LIMIT_PER_TICK = 4;
    private static final int CLIENT_SYNC_INTERVAL_TICKS = 8;

    private int outputVoltage = 0;
    /**
     * Ticks left in an instability episode; while positive it cuts generation and quality and adds
     * random voltage dips.
     */
    private int instabilityTicks = 0;

    private double internalTemperature = AMBIENT_TEMPERATURE;
    private double rotorSpeed = 0.0D;
    private double powerQuality = 0.0D;
    private double lastHeatInput = 0.0D;
    /**
     * Setpoint actually used, moved toward the requested value by at most one ramp step per tick.
     */
    private double smoothedTargetVoltage = DEFAULT_TARGET_VOLTAGE;
    /**
     * Ticks until the looping machine sound may be replayed.
     */
    private int soundCooldownTicks = 0;

    // client-side rotor state
    public float rotorAngle = 0.0F;
    public double lastRenderTime = -1.0D;

    /**
     * Only the server simulates; clients receive state through update packets.
     */
    @Override
    public void func_73660_a() {
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) {
            return;
        }

        // Snapshots are taken before any change so the dirty check and sync at the end can compare
        // against them; previousRotorSpeed also feeds the speed delta used for power quality.
        int previousVoltage = this.outputVoltage;
        int previousInstability = this.instabilityTicks;
        double previousTemperature = this.internalTemperature;
        double previousRotorSpeed = this.rotorSpeed;
        double previousQuality = this.powerQuality;
        double previousHeatInput = this.lastHeatInput;
        double previousSmoothedTarget = this.smoothedTargetVoltage;

        // Checked first because it gates both the incident explosion and the overvoltage explosion
        // later in this tick.
        boolean hasRadiator = hasRadiatorAttached();
        TileEntityThermalFurnace linkedFurnace = findLinkedFurnace();

        if (linkedFurnace != null) {
            double incomingHeat = linkedFurnace.getHeatLevel();
            this.lastHeatInput = incomingHeat;

            this.internalTemperature += (incomingHeat - this.internalTemperature) * HEAT_TRANSFER_FACTOR;

            if (linkedFurnace.isBurning() && incomingHeat >= MIN_OPERATING_HEAT) {
                // Extra acceleration grows with surplus heat, e.g. 520 heat adds (520 - 120) / 800
                // = 0.5 on top of the base step, so the clamp to 1.0 quickly takes over.
                double bonus = Math.max(0.0D, incomingHeat - MIN_OPERATING_HEAT) / 800.0D;
                this.rotorSpeed = clamp(this.rotorSpeed + ROTOR_ACCELERATION + bonus, 0.0D, 1.0D);
            } else {
                this.rotorSpeed = clamp(this.rotorSpeed - ROTOR_DECELERATION_NO_HEAT, 0.0D, 1.0D);
            }

            // Applied after acceleration, so an overheated turbine with strong heat still nets
            // 0.018 + bonus - 0.05 per tick.
            if (this.internalTemperature > MAX_STABLE_TEMPERATURE) {
                this.rotorSpeed = clamp(this.rotorSpeed - ROTOR_STRESS_DECELERATION, 0.0D, 1.0D);
            }

            double speedDelta = Math.abs(this.rotorSpeed - previousRotorSpeed);
            this.powerQuality = computePowerQuality(linkedFurnace, speedDelta);

            // Runs last in this branch so it sees the updated temperature; it may itself reset
            // temperature, rotor speed and instability.
            maybeTriggerThermalIncident(linkedFurnace, hasRadiator);
        } else {
            this.lastHeatInput = 0.0D;
            // Without a furnace the turbine cools and coasts, and the smoothed target ramps back
            // toward the default.
            this.internalTemperature = Math.max(AMBIENT_TEMPERATURE, this.internalTemperature - PASSIVE_COOLING);
            this.rotorSpeed = clamp(this.rotorSpeed - ROTOR_COAST_DECELERATION, 0.0D, 1.0D);
            this.powerQuality = 0.0D;
            if (this.instabilityTicks > 0) {
                this.instabilityTicks--;
            }
        }

        // Generation is zero without a furnace, so the computed voltage is 0 and the limiter below
        // drains the old output by 4 volts per tick.
        double generationFactor = computeGenerationFactor(linkedFurnace);
        int requestedTargetVoltage = linkedFurnace == null ? DEFAULT_TARGET_VOLTAGE : linkedFurnace.getTurbineVoltageSetpoint();
        // The faster ramp is used when lowering; e.g. smoothed 200 with requested 300 gives 202.2
        // next tick.
        double rampPerTick = requestedTargetVoltage >= this.smoothedTargetVoltage ? TARGET_RAMP_UP_PER_TICK : TARGET_RAMP_DOWN_PER_TICK;
        this.smoothedTargetVoltage = approach(this.smoothedTargetVoltage, requestedTargetVoltage, rampPerTick);
        // The ramped value is rounded and held to 50..500 whatever the furnace requested.
        int appliedTargetVoltage = clampInt((int) Math.round(this.smoothedTargetVoltage), 50, 500);
        int computedVoltage = computeOutputVoltage(generationFactor, appliedTargetVoltage);
        // Rate limiting starts from the previous tick's output, so a jump from 100 to 150 arrives
        // as 110, 120 and so on.
        this.outputVoltage = smoothVoltageTransition(previousVoltage, computedVoltage);

        updateMachineSound();

        // The explosion removes the block, so the tick stops here without saving or syncing.
        if (!hasRadiator && this.outputVoltage > OVERVOLTAGE_EXPLOSION_THRESHOLD) {
            triggerOvervoltageExplosion();
            return;
        }

        // Instability counts down here with a furnace or at zero output, so with no furnace and
        // zero output it is decremented twice per tick, here and in the branch above.
        if ((this.outputVoltage == 0 || linkedFurnace != null) && this.instabilityTicks > 0) {
            this.instabilityTicks--;
        }

        spawnParticles(generationFactor > 0.01D);

        // Tolerances keep floating-point jitter from marking the tile dirty every tick.
        boolean changed = previousVoltage != this.outputVoltage
                || previousInstability != this.instabilityTicks
                || Math.abs(previousTemperature - this.internalTemperature) > 0.0001D
                || Math.abs(previousRotorSpeed - this.rotorSpeed) > 0.00001D
                || Math.abs(previousQuality - this.powerQuality) > 0.00001D
                || Math.abs(previousHeatInput - this.lastHeatInput) > 0.0001D
                || Math.abs(previousSmoothedTarget - this.smoothedTargetVoltage) > 0.01D;

        if (changed) {
            this.func_70296_d();
        }

        boolean voltageChanged = previousVoltage != this.outputVoltage;
        // Besides voltage changes, a block update is sent every eighth world tick while the
        // turbine is still running, warm, fed or ramping, so client readouts keep pace.
        boolean periodicClientSync = this.field_145850_b.func_82737_E() % CLIENT_SYNC_INTERVAL_TICKS == 0L
                && (this.outputVoltage > 0 || this.rotorSpeed > 0.02D || this.internalTemperature > 26.0D || this.lastHeatInput > 40.0D
                || Math.abs(this.smoothedTargetVoltage - requestedTargetVoltage) > 0.01D);

        if (voltageChanged || periodicClientSync) {
            if (voltageChanged) {
                this.field_145850_b.func_175646_b(this.field_174879_c, this);
            }
            IBlockState state = this.field_145850_b.func_180495_p(this.field_174879_c);
            this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
        }
    }

    /**
     * Returns the first neighbour, in facing order, whose furnace reports this exact position as
     * its turbine; an adjacent furnace linked elsewhere is ignored.
     */
    private TileEntityThermalFurnace findLinkedFurnace() {
        if (this.field_145850_b == null) {
            return null;
        }

        for (EnumFacing side : EnumFacing.values()) {
            TileEntity tileEntity = this.field_145850_b.func_175625_s(this.field_174879_c.func_177972_a(side));
            if (tileEntity instanceof TileEntityThermalFurnace) {
                TileEntityThermalFurnace furnace = (TileEntityThermalFurnace) tileEntity;
                if (this.field_174879_c.equals(furnace.getTurbinePosition())) {
                    return furnace;
                }
            }
        }

        return null;
    }

    /**
     * Blends 72% furnace combustion quality with 28% rotor steadiness, where a speed change of 1/9
     * or more per tick counts as fully unsteady; e.g. quality 0.9 and delta 0.018 give 0.648 +
     * 0.28 * 0.838 ≈ 0.883. Overheating subtracts up to 0.35, reached at 420 degrees, instability
     * another 0.08, and the result is floored at 0.05.
     */
    private double computePowerQuality(TileEntityThermalFurnace furnace, double speedDelta) {
        double furnaceQuality = furnace.getCombustionQuality();
        double stability = 1.0D - clamp(speedDelta * 9.0D, 0.0D, 1.0D);
        double stress = clamp((this.internalTemperature - MAX_STABLE_TEMPERATURE) / 120.0D, 0.0D, 1.0D);

        double quality = furnaceQuality * 0.72D + stability * 0.28D;
        quality -= stress * 0.35D;

        if (this.instabilityTicks > 0) {
            quality -= 0.08D;
        }

        return clamp(quality, 0.05D, 1.0D);
    }

    /**
     * Generation is the product of two 0..1 ramps: rotor speed from 0.08 to 1.0 and temperature
     * from 70 to 210 degrees. For example speed 0.54 and 140 degrees give 0.5 * 0.5 = 0.25, cut by
     * a tenth during instability.
     */
    private double computeGenerationFactor(TileEntityThermalFurnace linkedFurnace) {
        if (linkedFurnace == null) {
            return 0.0D;
        }

        double speedFactor = clamp((this.rotorSpeed - 0.08D) / 0.92D, 0.0D, 1.0D);
        double temperatureFactor = clamp((this.internalTemperature - 70.0D) / 140.0D, 0.0D, 1.0D);
        double generation = speedFactor * temperatureFactor;

        if (this.instabilityTicks > 0) {
            generation *= 0.9D;
        }

        return clamp(generation, 0.0D, 1.0D);
    }

    /**
     * Scales the target by generation, adds uniform noise that shrinks as quality rises, may dip
     * during instability, then clamps into a band. Example: target 200, generation 0.25 and
     * quality 0.8 give nominal 50, noise within ±1.5 and a band of 44 to 54.
     */
    private int computeOutputVoltage(double generationFactor, int targetVoltage) {
        if (generationFactor <= 0.001D) {
            return 0;
        }

        int clampedTarget = clampInt(targetVoltage, 50, 500);
        double quality = clamp(this.powerQuality, 0.0D, 1.0D);
        double nominalAtSpeed = clampedTarget * generationFactor;
        double rippleAmplitude = (1.0D - quality) * (5.0D + (generationFactor * 10.0D));
        double noise = this.field_145850_b == null ? 0.0D : (this.field_145850_b.field_73012_v.nextDouble() * 2.0D - 1.0D) * rippleAmplitude;

        double voltage = nominalAtSpeed + noise;
        if (this.instabilityTicks > 0 && this.field_145850_b != null && this.field_145850_b.field_73012_v.nextFloat() < 0.15F) {
            voltage -= (4.0D + this.field_145850_b.field_73012_v.nextInt(8)) * generationFactor;
        }

        // Quality of 0.75 or more allows only a 12% sag below nominal, otherwise 28%; the ceiling
        // never exceeds target + 15.
        double minVoltage = nominalAtSpeed * (quality >= 0.75D ? 0.88D : 0.72D);
        double maxVoltage = Math.min(clampedTarget + 15.0D, nominalAtSpeed + Math.max(4.0D, generationFactor * 14.0D));
        return (int) Math.round(clamp(voltage, Math.max(0.0D, minVoltage), maxVoltage));
    }

    /**
     * Only above the stable temperature, an incident starts by chance; e.g. 60 degrees over with
     * combustion quality 0.5 gives 0.00012 * 2 * 1.8 = 0.000432 per tick. It sets 40..99
     * instability ticks, drops temperature by 35 (not below 120) and rotor speed by 0.25, and
     * without a radiator explodes with chance 0.08 + overheating / 400, e.g. 0.23.
     */
    private void maybeTriggerThermalIncident(TileEntityThermalFurnace furnace, boolean hasRadiator) {
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) {
            return;
        }

        double overheating = Math.max(0.0D, this.internalTemperature - MAX_STABLE_TEMPERATURE);
        if (overheating <= 0.0D) {
            return;
        }

        double chance = THERMAL_EVENT_BASE_CHANCE;
        chance *= (1.0D + overheating / 60.0D);
        chance *= (1.0D + (1.0D - furnace.getCombustionQuality()) * 1.6D);

        if (this.field_145850_b.field_73012_v.nextDouble() >= chance) {
            return;
        }

        this.instabilityTicks = 40 + this.field_145850_b.field_73012_v.nextInt(60);
        this.internalTemperature = Math.max(120.0D, this.internalTemperature - 35.0D);
        this.rotorSpeed = Math.max(0.0D, this.rotorSpeed - 0.25D);

        if (!hasRadiator && this.field_145850_b.field_73012_v.nextDouble() < 0.08D + overheating / 400.0D) {
            this.field_145850_b.func_72876_a(
                    null,
                    this.field_174879_c.func_177958_n() + 0.5D,
                    this.field_174879_c.func_177956_o() + 0.5D,
                    this.field_174879_c.func_177952_p() + 0.5D,
                    0.7F,
                    false
            );
        }
    }

    /**
     * Explodes at the block centre, then breaks this block with drops.
     */
    private void triggerOvervoltageExplosion() {
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) {
            return;
        }

        this.field_145850_b.func_72876_a(
                null,
                this.field_174879_c.func_177958_n() + 0.5D,
                this.field_174879_c.func_177956_o() + 0.5D,
                this.field_174879_c.func_177952_p() + 0.5D,
                1.2F,
                false
        );
        this.field_145850_b.func_175655_b(this.field_174879_c, true);
    }

    /**
     * Any of the six neighbours being a turbine radiator counts; unlike the furnace, no link is
     * checked.
     */
    private boolean hasRadiatorAttached() {
        if (this.field_145850_b == null) {
            return false;
        }

        for (EnumFacing side : EnumFacing.values()) {
            IBlockState state = this.field_145850_b.func_180495_p(this.field_174879_c.func_177972_a(side));
            if (state.func_177230_c() == ModBlocks.TURBINE_RADIATOR) {
                return true;
            }
        }

        return false;
    }

    /**
     * Spawns steam clouds scaled by rotor speed while generating, smoke above 120 degrees and
     * heavy smoke during instability; nothing spawns when inactive, at or below 28 degrees and
     * stable.
     */
    private void spawnParticles(boolean active) {
        if (!(this.field_145850_b instanceof WorldServer)) {
            return;
        }

        WorldServer ws = (WorldServer) this.field_145850_b;
        if (!active && this.internalTemperature <= 28.0D && this.instabilityTicks <= 0) {
            return;
        }

        double x = this.field_174879_c.func_177958_n() + 0.5D;
        double y = this.field_174879_c.func_177956_o() + 0.82D;
        double z = this.field_174879_c.func_177952_p() + 0.5D;

        if (active && ws.field_73012_v.nextFloat() < 0.2F * (float) clamp(this.rotorSpeed, 0.0D, 1.0D)) {
            ws.func_175739_a(EnumParticleTypes.CLOUD, x, y, z, 1, 0.2D, 0.06D, 0.2D, 0.0D);
        }

        if (this.internalTemperature > MIN_OPERATING_HEAT && ws.field_73012_v.nextFloat() < 0.12F) {
            ws.func_175739_a(EnumParticleTypes.SMOKE_NORMAL, x, y, z, 1, 0.18D, 0.05D, 0.18D, 0.0D);
        }

        if (this.instabilityTicks > 0 && ws.field_73012_v.nextFloat() < 0.22F) {
            ws.func_175739_a(EnumParticleTypes.SMOKE_LARGE, x, y, z, 1, 0.24D, 0.07D, 0.24D, 0.0D);
        }
    }

    private double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Replays the looping sound on a cooldown rather than every tick. The cooldown is cleared, so
     * a restart plays at once, when the block here is no longer a steam turbine, when output is
     * zero and the rotor is below 0.10, or when activity and warmth are both negligible.
     */
    private void updateMachineSound() {
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) {
            return;
        }

        if (this.field_145850_b.func_180495_p(this.field_174879_c).func_177230_c() != ModBlocks.STEAM_TURBINE) {
            this.soundCooldownTicks = 0;
            return;
        }

        if (this.soundCooldownTicks > 0) {
            this.soundCooldownTicks--;
        }

        double voltageRatio = clamp(this.outputVoltage / 500.0D, 0.0D, 1.0D);
        double rotorRatio = clamp(this.rotorSpeed, 0.0D, 1.0D);
        double thermalRatio = clamp((this.internalTemperature - AMBIENT_TEMPERATURE) / 220.0D, 0.0D, 1.0D);

        double activity = Math.max(voltageRatio, rotorRatio * 0.75D);
        if (this.outputVoltage <= 0 && rotorRatio < 0.10D) {
            this.soundCooldownTicks = 0;
            return;
        }

        if (activity < 0.03D && thermalRatio < 0.06D) {
            this.soundCooldownTicks = 0;
            return;
        }

        if (this.soundCooldownTicks > 0) {
            return;
        }

        // Example: activity 0.5 gives volume (0.10 + 0.475) * 0.80 = 0.46 and pitch between 0.91
        // and 0.96.
        double loudness = Math.max(activity, thermalRatio * 0.25D);
        float volume = (float) clamp((0.10D + loudness * 0.95D) * 0.80D, 0.06D, 0.96D);
        float pitch = (float) clamp(0.70D + activity * 0.42D + thermalRatio * 0.05D, 0.60D, 1.35D);

        this.field_145850_b.func_184133_a(null, this.field_174879_c, ModSounds.HEAT_TURBINE, SoundCategory.BLOCKS, volume, pitch);

        // Busier turbines replay the loop sound more often
        int interval = 26 - (int) Math.round(activity * 16.0D);
        // Example: activity 0.5 gives 18 ticks, or 28 with no output, always kept within 8..34.
        if (this.outputVoltage <= 0) {
            interval += 10;
        }

        this.soundCooldownTicks = clampInt(interval, 8, 34);
    }

    /**
     * Moves toward the target by at most the rise or drop limit and never overshoots; e.g. 150
     * falling to 100 gives 146.
     */
    private int smoothVoltageTransition(int current, int target) {
        if (target > current) {
            return Math.min(target, current + VOLTAGE_RISE_LIMIT_PER_TICK);
        }

        if (target < current) {
            return Math.max(target, current - VOLTAGE_DROP_LIMIT_PER_TICK);
        }

        return current;
    }

    /**
     * A double version of the limiter with a minimum step of 0.001, so a zero or negative step
     * still makes progress.
     */
    private double approach(double current, double target, double step) {
        if (target > current) {
            return Math.min(target, current + Math.max(0.001D, step));
        }
        if (target < current) {
            return Math.max(target, current - Math.max(0.001D, step));
        }
        return current;
    }

    @Override
    public int getOutputVoltage() {
        return this.outputVoltage;
    }

    @Override
    public double getPowerQuality() {
        return clamp(this.powerQuality, 0.0D, 1.0D);
    }

    @Override
    public double getInternalResistance() {
        return 0.18D;
    }

    public double getInternalTemperature() {
        return this.internalTemperature;
    }

    /**
     * Rounded 0..100 percentage, e.g. 0.456 gives 46.
     */
    public int getRotorSpeedPercent() {
        return (int) Math.round(clamp(this.rotorSpeed, 0.0D, 1.0D) * 100.0D);
    }

    public double getRotorSpeedNormalized() {
        return clamp(this.rotorSpeed, 0.0D, 1.0D);
    }

    public double getLastHeatInput() {
        return this.lastHeatInput;
    }

    public int getInstabilityTicks() {
        return this.instabilityTicks;
    }

    /**
     * Writes every simulated field, including the sound cooldown; the same tag is the client
     * update payload.
     */
    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74768_a("OutputVoltage", this.outputVoltage);
        compound.func_74768_a("InstabilityTicks", this.instabilityTicks);
        compound.func_74780_a("InternalTemperature", this.internalTemperature);
        compound.func_74780_a("RotorSpeed", this.rotorSpeed);
        compound.func_74780_a("PowerQuality", this.powerQuality);
        compound.func_74780_a("LastHeatInput", this.lastHeatInput);
        compound.func_74780_a("SmoothedTargetVoltage", this.smoothedTargetVoltage);
        compound.func_74768_a("SoundCooldownTicks", this.soundCooldownTicks);
        return compound;
    }

    /**
     * Clamps each value on load so stored values cannot leave negative counters, sub-ambient
     * temperature or a rotor outside 0..1; a missing smoothed target falls back to 200 rather than
     * 0.
     */
    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        this.outputVoltage = Math.max(0, compound.func_74762_e("OutputVoltage"));
        this.instabilityTicks = Math.max(0, compound.func_74762_e("InstabilityTicks"));
        this.internalTemperature = Math.max(AMBIENT_TEMPERATURE, compound.func_74769_h("InternalTemperature"));
        this.rotorSpeed = clamp(compound.func_74769_h("RotorSpeed"), 0.0D, 1.0D);
        this.powerQuality = clamp(compound.func_74769_h("PowerQuality"), 0.0D, 1.0D);
        this.lastHeatInput = Math.max(0.0D, compound.func_74769_h("LastHeatInput"));
        this.smoothedTargetVoltage = clamp(compound.func_74764_b("SmoothedTargetVoltage") ? compound.func_74769_h("SmoothedTargetVoltage") : DEFAULT_TARGET_VOLTAGE, 50.0D, 500.0D);
        this.soundCooldownTicks = Math.max(0, compound.func_74762_e("SoundCooldownTicks"));
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        return this.func_189515_b(new NBTTagCompound());
    }

    /**
     * Update packets carry the full saved tag.
     */
    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        return new SPacketUpdateTileEntity(this.field_174879_c, 0, this.func_189517_E_());
    }

    /**
     * Clients apply the packet through the normal load path, then request a re-render of this
     * block.
     */
    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        func_145839_a(pkt.func_148857_g());
        if (this.field_145850_b != null && this.field_145850_b.field_72995_K) {
            this.field_145850_b.func_175704_b(this.field_174879_c, this.field_174879_c);
        }
    }
}
