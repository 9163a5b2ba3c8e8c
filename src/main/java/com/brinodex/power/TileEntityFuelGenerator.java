/*
 * Models a fuel-burning voltage source with one canister slot. Canisters are burned into a tank of
 * burn time, and while burning the machine spools its output up, samples load from connected
 * wires, builds up wear and derives a power quality that shapes the voltage it reports. The
 * per-update method runs everything in a fixed order: burn, refuel, spool, load sampling, overload
 * and random-failure checks, wear and dips, quality before voltage, then dirty-marking, block
 * notifications and particles. Fuel type codes pick per-fuel quality, smoke, wear and risk factors
 * from four lookup tables, and protected hooks let subclasses change nominal voltage, overload
 * tolerance, explosion behavior and a quality bonus. All state except the load-sample timestamp is
 * written to NBT, and the same tag is sent in the update packet.
 */
package com.brinodex.power;

import com.brinodex.item.IFuelCanister;
import com.brinodex.item.ItemBiofuelCanister;
import com.brinodex.item.ItemDieselCanister;
import com.brinodex.item.ItemGasolineCanister;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ITickable;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.WorldServer;

/**
 * The fuel slot is index 0 everywhere, and ids 0 to 4 of the numeric field accessors expose burn
 * time, tank capacity, voltage, the enabled flag and the fuel type.
 */
public class TileEntityFuelGenerator extends TileEntity implements ITickable, ISidedInventory, IVoltageSource {
    private static final int SLOT_COUNT = 1;
    private static final int DEFAULT_OUTPUT_VOLTAGE = 220;
    /**
     * Spool gains 1 per burning update and loses COOLDOWN_RATE per idle one. A cold machine
     * reaches full output after 40 updates, and a fully spooled one falls to zero in 20.
     */
    private static final int WARMUP_TICKS = 40;
    private static final int COOLDOWN_RATE = 2;
    /**
     * Load is resampled at most once per this many units of the func_82737_E counter; between
     * samples the stored lastLoadUnits is reused.
     */
    private static final int LOAD_CHECK_INTERVAL_TICKS = 10;
    private static final int CLIENT_SYNC_INTERVAL_TICKS = 8;
    /**
     * Loads above this scale output by 12 / load and add wear, risk and quality penalties in
     * proportion to (load - 12) / 12. For example, load 18 gives a ratio of 0.5.
     */
    private static final int SAFE_LOAD_UNITS = 12;
    /**
     * At or above this load, criticalOverloadTicks counts up on each burning update; any update
     * below it resets the counter to zero.
     */
    private static final int CRITICAL_LOAD_UNITS = 32;
    private static final int CRITICAL_OVERLOAD_DURATION_TICKS = 40;
    /**
     * At or below this much burn time, quality loses 0.04 and large smoke may appear.
     */
    private static final int LOW_FUEL_SMOKE_THRESHOLD_TICKS = 100;
    private static final float OVERLOAD_EXPLOSION_STRENGTH = 1.2F;
    private static final double WEAR_INCREASE_BASE = 0.000035D;
    private static final double WEAR_RECOVERY_IDLE = 0.00002D;
    private static final double UNSAFE_EVENT_BASE_CHANCE = 0.00045D;
    /**
     * Dip lengths are 2 + nextInt(7), so from 2 to 8 inclusive.
     */
    private static final int QUALITY_DIP_MAX_TICKS = 8;
    /**
     * The same one-element array is returned for every side, so all faces address slot 0.
     */
    private static final int[] SLOTS = new int[]{0};
    public static final int FUEL_TYPE_NONE = 0;
    public static final int FUEL_TYPE_GASOLINE = 1;
    public static final int FUEL_TYPE_DIESEL = 2;
    public static final int FUEL_TYPE_BIOFUEL = 3;
    /**
     * Tank capacity is this many canisters' worth of ticks: getFuelTicks of the canister times 2.
     */
    private static final int MAX_CANISTERS_IN_TANK = 2;
    private final NonNullList<ItemStack> inventory = NonNullList.func_191197_a(SLOT_COUNT, ItemStack.field_190927_a);
    private int burnTimeRemaining = 0;
    /**
     * Holds the tank capacity for the burning or previewed canister, not elapsed time. It is set
     * by refuelling and by the idle preview.
     */
    private int currentBurnTime = 0;
    private int activeFuelType = FUEL_TYPE_NONE;
    private int outputVoltage = 0;
    private boolean enabled = true;
    private int spoolTicks = 0;
    private int lastLoadUnits = 0;
    private int criticalOverloadTicks = 0;
    /**
     * Long.MIN_VALUE marks "not sampled yet", so the next burning update samples load at once. The
     * field is reset to this whenever burning stops, and it is never saved to NBT.
     */
    private long lastLoadCheckTick = Long.MIN_VALUE;
    private int qualityDipTicks = 0;
    /**
     * Wear stays in 0..1; it rises while burning and recovers slowly when idle.
     */
    private double machineWear = 0.0D;
    /**
     * Quality is 0 when not burning and at least 0.08 while burning.
     */
    private double powerQuality = 0.0D;

    public void func_73660_a() {
        // Only the non-remote side with a world simulates; the other side receives state through
        // the update packet.
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) {
            return;
        }

        // These are snapshots of state before this update; they are compared at the end to decide
        // whether to mark dirty and send notifications.
        boolean wasBurning = this.enabled && this.burnTimeRemaining > 0;
        boolean wasEmitting = this.outputVoltage > 0;
        int previousCurrentBurnTime = this.currentBurnTime;
        int previousFuelType = this.activeFuelType;
        int previousDipTicks = this.qualityDipTicks;
        double previousWear = this.machineWear;
        double previousQuality = this.powerQuality;

        // Burning first frees tank space so the refuel step can refill it in the same update.
        // While disabled, burn time is frozen but refuelling still fills the tank.
        if (this.enabled && this.burnTimeRemaining > 0) {
            this.burnTimeRemaining--;
        }

        boolean consumedFuel = tryRefuelToCapacity();
        // This runs after refuelling, so an empty tank with a canister still in the slot previews
        // that canister's capacity and type.
        updateIdleFuelPreview();

        boolean isBurning = this.enabled && this.burnTimeRemaining > 0;
        int previousSpool = this.spoolTicks;
        // isBurning reflects the tank after refuelling. A tank that hit zero this update but took
        // a new canister keeps spooling without a gap.
        if (isBurning) {
            this.spoolTicks = Math.min(WARMUP_TICKS, this.spoolTicks + 1);
        } else {
            this.spoolTicks = Math.max(0, this.spoolTicks - COOLDOWN_RATE);
        }

        int previousLoad = this.lastLoadUnits;
        // Load is only sampled while burning; stopping clears the load and resets the sample
        // timer.
        if (isBurning) {
            updateLoadUnitsIfNeeded();
        } else {
            this.lastLoadUnits = 0;
            this.lastLoadCheckTick = Long.MIN_VALUE;
        }

        if (isBurning && this.lastLoadUnits >= CRITICAL_LOAD_UNITS) {
            this.criticalOverloadTicks++;
        } else {
            this.criticalOverloadTicks = 0;
        }

        // With explosions enabled, the block is destroyed and the update returns, because the
        // entity is gone. Otherwise the counter resets, so another full window of critical load is
        // needed before the next check.
        if (this.criticalOverloadTicks >= getCriticalOverloadDurationTicks()) {
            if (shouldExplodeOnCriticalOverload()) {
                triggerOverloadExplosion();
                return;
            }
            this.criticalOverloadTicks = 0;
        }

        // Wear is updated before the unsafe-event roll because that roll's chance grows with wear.
        if (isBurning) {
            updateWear(isBurning);
            // A true result means the block was blown up and removed, so the rest of the update is
            // skipped.
            if (maybeTriggerUnsafeFuelEvent()) {
                return;
            }
            // The dip roll reads powerQuality from the previous update, because quality is only
            // recomputed below.
            maybeTriggerQualityDip();
        } else {
            // Idle recovery is slow: at 0.00002 per update, wear of 0.5 needs 25,000 idle updates
            // to reach 0.
            this.machineWear = clamp(this.machineWear - WEAR_RECOVERY_IDLE, 0.0D, 1.0D);
            if (this.qualityDipTicks > 0) {
                this.qualityDipTicks--;
            }
        }

        // Quality must be computed before voltage. computeOutputVoltage uses it for ripple and
        // also spends one dip tick, so computePowerQuality sees an active dip before that tick is
        // removed.
        this.powerQuality = computePowerQuality(isBurning);
        int newVoltage = computeOutputVoltage(isBurning, this.powerQuality);
        boolean voltageChanged = newVoltage != this.outputVoltage;
        if (voltageChanged) {
            this.outputVoltage = newVoltage;
        }

        boolean burningChanged = wasBurning != isBurning;
        boolean emittingChanged = wasEmitting != (this.outputVoltage > 0);
        // Wear grows by at least 0.0000315 per burning update, which is above the 1e-6 threshold.
        // So a burning update marks the entity dirty unless wear is already capped at 1.
        boolean stateChanged = burningChanged ||
            consumedFuel ||
            previousSpool != this.spoolTicks ||
            previousLoad != this.lastLoadUnits ||
            previousCurrentBurnTime != this.currentBurnTime ||
            previousFuelType != this.activeFuelType ||
            previousDipTicks != this.qualityDipTicks ||
            Math.abs(previousWear - this.machineWear) > 0.000001D ||
            Math.abs(previousQuality - this.powerQuality) > 0.000001D ||
            voltageChanged;

        if (stateChanged) {
            this.func_70296_d();
        }

        // While emitting, a block update is also sent whenever the func_82737_E value is a
        // multiple of 8, which refreshes the receiving side between state flips.
        boolean periodicClientSync = this.outputVoltage > 0 &&
            (this.field_145850_b.func_82737_E() % CLIENT_SYNC_INTERVAL_TICKS) == 0L;
        if (burningChanged || emittingChanged || periodicClientSync) {
            // func_175646_b runs only when burning or emitting flips. func_184138_a runs for flips
            // and periodic syncs alike, with the current state passed as both old and new.
            if (burningChanged || emittingChanged) {
                this.field_145850_b.func_175646_b(this.field_174879_c, this);
            }
            IBlockState state = this.field_145850_b.func_180495_p(this.field_174879_c);
            this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
        }

        // Particles come last, after the early returns, so an exploded generator spawns none.
        spawnParticles(isBurning);
    }

    /**
     * Example at nominal 220: spool 20 gives ratio 0.5 and a target of 110. Load 24 multiplies
     * that by 12/24 to 55. Quality 0.76 gives a ripple of 0.0288, so noise shifts the target by up
     * to ±2.88%, and an active dip multiplies it by 0.86. The result is rounded and clamped to
     * 0..nominal. When not burning but still spooled, only the spool ratio applies, so output
     * coasts down with the spool.
     */
    private int computeOutputVoltage(boolean isBurning, double quality) {
        int nominalVoltage = getNominalOutputVoltage();
        // Zero spool means zero output. The update raises spool before calling this, so a burning
        // machine always has at least 1.
        if (this.spoolTicks <= 0) {
            return 0;
        }

        double spoolRatio = this.spoolTicks / (double) WARMUP_TICKS;
        double target = nominalVoltage * spoolRatio;

        if (isBurning && this.lastLoadUnits > SAFE_LOAD_UNITS) {
            double overloadFactor = (double) SAFE_LOAD_UNITS / this.lastLoadUnits;
            overloadFactor = Math.max(0.0D, Math.min(1.0D, overloadFactor));
            target *= overloadFactor;
        }

        if (isBurning && this.field_145850_b != null) {
            double clampedQuality = clamp(quality, 0.0D, 1.0D);
            // Higher quality means less output ripple.
            double ripple = (1.0D - clampedQuality) * 0.12D;
            // Noise is uniform in [-ripple, ripple) and drawn from the world random, so voltage
            // varies between updates even at constant load.
            double noise = (this.field_145850_b.field_73012_v.nextDouble() * 2.0D - 1.0D) * ripple;
            target *= (1.0D + noise);

            if (this.qualityDipTicks > 0) {
                // Sustained brownout-like dip when the machine is worn or overloaded.
                target *= 0.86D;
                // Dips count down here while burning and in the update's idle branch otherwise, so
                // only one tick is spent per update either way.
                this.qualityDipTicks--;
            }
        }

        int voltage = (int) Math.round(target);
        return Math.max(0, Math.min(nominalVoltage, voltage));
    }

    private void updateLoadUnitsIfNeeded() {
        if (this.field_145850_b == null) return;

        long now = this.field_145850_b.func_82737_E();
        // An elapsed time equal to the interval passes, so a sample at 100 is followed by one at
        // 110.
        if (this.lastLoadCheckTick != Long.MIN_VALUE && now - this.lastLoadCheckTick < LOAD_CHECK_INTERVAL_TICKS) {
            return;
        }

        this.lastLoadCheckTick = now;
        this.lastLoadUnits = computeLoadUnits();
    }

    /**
     * Takes the largest load reported by any wired side, not a sum, and passes the nominal voltage
     * to WireVoltageManager. With no wired side the result is 0.
     */
    private int computeLoadUnits() {
        if (this.field_145850_b == null) return 0;

        int maxLoad = 0;
        for (EnumFacing side : EnumFacing.values()) {
            if (WireVoltageManager.hasWireConnectionOnSide(this.field_145850_b, this.field_174879_c, side)) {
                int load = WireVoltageManager.getNetworkLoadUnitsFromSide(
                    this.field_145850_b,
                    this.field_174879_c,
                    side,
                    getNominalOutputVoltage());
                if (load > maxLoad) {
                    maxLoad = load;
                }
            }
        }
        return maxLoad;
    }

    private void updateWear(boolean isBurning) {
        if (!isBurning) {
            return;
        }

        // Example: gasoline gives 0.000035 × 1.18 = 0.0000413 per update. At load 18 the overload
        // ratio of 0.5 raises that by 35% to about 0.0000558. Diesel without overload wears
        // slowest, at 0.0000315.
        double wearGain = WEAR_INCREASE_BASE * getFuelWearMultiplier(this.activeFuelType);
        if (this.lastLoadUnits > SAFE_LOAD_UNITS) {
            double overloadRatio = (this.lastLoadUnits - SAFE_LOAD_UNITS) / (double) SAFE_LOAD_UNITS;
            wearGain *= 1.0D + Math.max(0.0D, overloadRatio) * 0.7D;
        }

        this.machineWear = clamp(this.machineWear + wearGain, 0.0D, 1.0D);
    }

    private void maybeTriggerQualityDip() {
        if (this.field_145850_b == null) return;
        if (this.qualityDipTicks > 0 || this.burnTimeRemaining <= 0) return;

        // The chance per update is (1 - quality) × 0.045; for example, quality 0.76 gives 1.08%.
        // No new dip starts while one is active or the tank is empty.
        double chance = (1.0D - clamp(this.powerQuality, 0.0D, 1.0D)) * 0.045D;
        if (this.field_145850_b.field_73012_v.nextDouble() < chance) {
            // Math.max keeps the nextInt bound positive if QUALITY_DIP_MAX_TICKS is lowered; with
            // 8 the bound is 7.
            this.qualityDipTicks = 2 + this.field_145850_b.field_73012_v.nextInt(Math.max(1, QUALITY_DIP_MAX_TICKS - 1));
        }
    }

    /**
     * This random failure is independent of the overload counter. It is skipped whenever
     * shouldExplodeOnCriticalOverload is false, so that one hook disables both failures.
     */
    private boolean maybeTriggerUnsafeFuelEvent() {
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) return false;
        if (this.burnTimeRemaining <= 0 || !this.enabled) return false;
        if (!shouldExplodeOnCriticalOverload()) return false;

        // Example: gasoline gives 0.00045 × 1.45 = 0.0006525. Wear 0.4 doubles it to 0.001305, and
        // load 24 gives ratio 1, doubling it again to 0.00261 per update.
        double chance = UNSAFE_EVENT_BASE_CHANCE * getFuelRiskMultiplier(this.activeFuelType);
        chance *= 1.0D + (this.machineWear * 2.5D);
        if (this.lastLoadUnits > SAFE_LOAD_UNITS) {
            double overloadRatio = (this.lastLoadUnits - SAFE_LOAD_UNITS) / (double) SAFE_LOAD_UNITS;
            chance *= 1.0D + Math.max(0.0D, overloadRatio);
        }

        if (this.field_145850_b.field_73012_v.nextDouble() < chance) {
            triggerOverloadExplosion();
            return true;
        }
        return false;
    }

    /**
     * Allows specialized generators to honor better power quality behavior.
     * Default has no extra quality bonus.
     */
    protected double getGeneratorQualityBonus() {
        // The bonus is added before the wear and load penalties and before the 0.08..1 clamp, so
        // it cannot lift quality above 1.
        return 0.0D;
    }

    private double computePowerQuality(boolean isBurning) {
        if (!isBurning || this.burnTimeRemaining <= 0 || !this.enabled) {
            return 0.0D;
        }

        // Example for diesel: base 0.88; wear 0.2 subtracts 0.07 to 0.81; load 18 subtracts 0.125
        // to 0.685; low fuel subtracts 0.04 to 0.645; an active dip subtracts 0.10 to 0.545.
        double quality = getFuelBaseQuality(this.activeFuelType) + getGeneratorQualityBonus();
        quality -= this.machineWear * 0.35D;

        if (this.lastLoadUnits > SAFE_LOAD_UNITS) {
            double overloadRatio = (this.lastLoadUnits - SAFE_LOAD_UNITS) / (double) SAFE_LOAD_UNITS;
            quality -= Math.max(0.0D, overloadRatio) * 0.25D;
        }

        if (this.burnTimeRemaining <= LOW_FUEL_SMOKE_THRESHOLD_TICKS) {
            quality -= 0.04D;
        }

        if (this.qualityDipTicks > 0) {
            quality -= 0.10D;
        }

        // The 0.08 floor keeps a burning machine's quality positive however worn or overloaded it
        // is.
        return clamp(quality, 0.08D, 1.0D);
    }

    private double getFuelBaseQuality(int fuelType) {
        // Diesel has the highest base quality and the lowest smoke, wear and risk factors in these
        // tables; biofuel has the most smoke and wear, and gasoline the highest risk.
        // FUEL_TYPE_NONE and unknown codes fall to 0.55 here and 1.0 in the other tables.
        switch (fuelType) {
            case FUEL_TYPE_GASOLINE:
                return 0.76D;
            case FUEL_TYPE_DIESEL:
                return 0.88D;
            case FUEL_TYPE_BIOFUEL:
                return 0.64D;
            default:
                return 0.55D;
        }
    }

    private double getFuelSmokeMultiplier(int fuelType) {
        switch (fuelType) {
            case FUEL_TYPE_GASOLINE:
                return 1.10D;
            case FUEL_TYPE_DIESEL:
                return 0.85D;
            case FUEL_TYPE_BIOFUEL:
                return 1.35D;
            default:
                return 1.0D;
        }
    }

    private double getFuelWearMultiplier(int fuelType) {
        switch (fuelType) {
            case FUEL_TYPE_GASOLINE:
                return 1.18D;
            case FUEL_TYPE_DIESEL:
                return 0.90D;
            case FUEL_TYPE_BIOFUEL:
                return 1.35D;
            default:
                return 1.0D;
        }
    }

    private double getFuelRiskMultiplier(int fuelType) {
        switch (fuelType) {
            case FUEL_TYPE_GASOLINE:
                return 1.45D;
            case FUEL_TYPE_DIESEL:
                return 0.95D;
            case FUEL_TYPE_BIOFUEL:
                return 1.10D;
            default:
                return 1.0D;
        }
    }

    /**
     * Every effect is a random roll per update. None spawn on a non-server world or once spool is
     * zero, so a cooling machine keeps smoking until its spool runs out.
     */
    private void spawnParticles(boolean isBurning) {
        if (!(this.field_145850_b instanceof WorldServer)) {
            return;
        }
        if (this.spoolTicks <= 0) {
            return;
        }

        WorldServer ws = (WorldServer) this.field_145850_b;
        float spoolRatio = Math.min(1.0F, this.spoolTicks / (float) WARMUP_TICKS);
        float fuelSmoke = (float) getFuelSmokeMultiplier(this.activeFuelType);

        double x = this.field_174879_c.func_177958_n() + 0.5D;
        double y = this.field_174879_c.func_177956_o() + 0.95D;
        double z = this.field_174879_c.func_177952_p() + 0.5D;

        // Normal smoke scales with spool and fuel; at full spool on biofuel the chance is 0.30 ×
        // 1.35 = 40.5% per update.
        if (ws.field_73012_v.nextFloat() < 0.30F * spoolRatio * fuelSmoke) {
            ws.func_175739_a(EnumParticleTypes.SMOKE_NORMAL, x, y, z, 1, 0.18D, 0.05D, 0.18D, 0.0D);
        }

        if (isBurning && this.burnTimeRemaining > 0 && this.burnTimeRemaining <= LOW_FUEL_SMOKE_THRESHOLD_TICKS
                && ws.field_73012_v.nextFloat() < 0.20F * fuelSmoke) {
            ws.func_175739_a(EnumParticleTypes.SMOKE_LARGE, x, y, z, 1, 0.20D, 0.06D, 0.20D, 0.0D);
        }

        if (isBurning && this.lastLoadUnits > SAFE_LOAD_UNITS) {
            // The overload factor load / 12 is capped at 2, which is reached at load 24. At that
            // cap, gasoline's large-smoke chance is 0.22 × 2 × 1.10 = 48.4%.
            float overload = Math.min(2.0F, this.lastLoadUnits / (float) SAFE_LOAD_UNITS);
            if (ws.field_73012_v.nextFloat() < 0.22F * overload * fuelSmoke) {
                ws.func_175739_a(EnumParticleTypes.SMOKE_LARGE, x, y, z, 1, 0.25D, 0.08D, 0.25D, 0.0D);
            }
            if (ws.field_73012_v.nextFloat() < 0.05F * overload) {
                ws.func_175739_a(EnumParticleTypes.CRIT, x, y + 0.05D, z, 1, 0.20D, 0.05D, 0.20D, 0.0D);
            }
        }

        if (isBurning && this.qualityDipTicks > 0 && ws.field_73012_v.nextFloat() < 0.20F) {
            ws.func_175739_a(EnumParticleTypes.SMOKE_LARGE, x, y, z, 1, 0.20D, 0.06D, 0.20D, 0.0D);
        }
    }

    private void triggerOverloadExplosion() {
        // This runs only on the non-remote side. Both callers return right after it, because the
        // block at this position is removed.
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) {
            return;
        }

        this.field_145850_b.func_72876_a(
            null,
            this.field_174879_c.func_177958_n() + 0.5D,
            this.field_174879_c.func_177956_o() + 0.5D,
            this.field_174879_c.func_177952_p() + 0.5D,
            OVERLOAD_EXPLOSION_STRENGTH,
            false);

        // Hard failure: remove generator on critical overload.
        this.field_145850_b.func_175655_b(this.field_174879_c, true);
    }

    /**
     * Subclasses can override the sustained critical-load tick tolerance.
     */
    protected int getCriticalOverloadDurationTicks() {
        return CRITICAL_OVERLOAD_DURATION_TICKS;
    }

    /**
     * Subclasses can override nominal output voltage.
     */
    protected int getNominalOutputVoltage() {
        // This value is both the voltage cap and the voltage passed to WireVoltageManager when
        // sampling load.
        return DEFAULT_OUTPUT_VOLTAGE;
    }

    /**
     * Subclasses can disable explosion behavior on critical overload.
     */
    protected boolean shouldExplodeOnCriticalOverload() {
        return true;
    }

    private boolean tryRefuelToCapacity() {
        boolean consumed = false;
        // Keeps consuming until a canister is refused. With a 1000-tick canister the capacity is
        // 2000: an empty tank takes one to reach 1000, takes another because 1000 is not above
        // 2000 - 1000, then stops at 2000. The loop ends because each success shrinks the stack by
        // one.
        while (tryConsumeOneCanister()) {
            consumed = true;
        }
        return consumed;
    }

    private boolean tryConsumeOneCanister() {
        ItemStack fuel = this.inventory.get(0);
        if (fuel.func_190926_b() || !(fuel.func_77973_b() instanceof IFuelCanister)) {
            return false;
        }

        // An IFuelCanister whose class is none of the three known canisters resolves to NONE and
        // is never consumed.
        int fuelType = resolveFuelType(fuel);
        if (fuelType == FUEL_TYPE_NONE) {
            return false;
        }

        int canisterTicks = ((IFuelCanister) fuel.func_77973_b()).getFuelTicks(fuel);
        if (canisterTicks <= 0) {
            return false;
        }

        // Tank-mode fuel: only one active fuel type can be stored at a time.
        if (this.burnTimeRemaining > 0 && this.activeFuelType != FUEL_TYPE_NONE && fuelType != this.activeFuelType) {
            return false;
        }

        int maxFuelTicks = canisterTicks * MAX_CANISTERS_IN_TANK;
        // This guards against a non-positive product, which int overflow of a very large tick
        // count would produce.
        if (maxFuelTicks <= 0) {
            return false;
        }

        // Only consume another canister while at least one full canister worth of
        // burn time is missing. This also allows partial use of a canister to be
        // "topped up" when enough tank space is available.
        if (this.burnTimeRemaining > maxFuelTicks - canisterTicks) {
            return false;
        }

        // With a partly used tank, for example 800 left of 2000, one more canister brings it to
        // 1800.
        this.burnTimeRemaining = Math.min(maxFuelTicks, this.burnTimeRemaining + canisterTicks);
        // Capacity follows the canister just consumed, so canisters with different tick counts
        // change the reported capacity.
        this.currentBurnTime = maxFuelTicks;
        this.activeFuelType = fuelType;

        // The stack in the slot is shrunk in place; once it is empty, the slot is set to the
        // shared empty stack.
        fuel.func_190918_g(1);
        if (fuel.func_190926_b()) {
            this.inventory.set(0, ItemStack.field_190927_a);
        }
        return true;
    }

    /**
     * Keeps current displayed max burn time in sync with the inserted canister
     * even before the generator actually consumes the item.
     */
    private void updateIdleFuelPreview() {
        // While fuel remains, capacity and type belong to the burning fuel and are left alone.
        if (this.burnTimeRemaining > 0) {
            return;
        }

        ItemStack fuel = this.inventory.get(0);
        if (fuel.func_190926_b() || !(fuel.func_77973_b() instanceof IFuelCanister)) {
            this.currentBurnTime = 0;
            this.activeFuelType = FUEL_TYPE_NONE;
            return;
        }

        int canisterTicks = ((IFuelCanister) fuel.func_77973_b()).getFuelTicks(fuel);
        if (canisterTicks <= 0) {
            this.currentBurnTime = 0;
            this.activeFuelType = FUEL_TYPE_NONE;
            return;
        }

        this.currentBurnTime = canisterTicks * MAX_CANISTERS_IN_TANK;
        // An IFuelCanister of an unlisted class still sets a capacity here but gets a type of
        // NONE, and tryConsumeOneCanister will not burn it.
        this.activeFuelType = resolveFuelType(fuel);
    }

    private int resolveFuelType(ItemStack stack) {
        // The item's class is checked against the three known canister classes in order; anything
        // else, including other IFuelCanister items, is NONE.
        if (stack.func_190926_b()) {
            return FUEL_TYPE_NONE;
        }
        if (stack.func_77973_b() instanceof ItemGasolineCanister) {
            return FUEL_TYPE_GASOLINE;
        }
        if (stack.func_77973_b() instanceof ItemDieselCanister) {
            return FUEL_TYPE_DIESEL;
        }
        if (stack.func_77973_b() instanceof ItemBiofuelCanister) {
            return FUEL_TYPE_BIOFUEL;
        }
        return FUEL_TYPE_NONE;
    }

    public int getBurnTimeRemaining() {
        return this.burnTimeRemaining;
    }

    public int getCurrentBurnTime() {
        return this.currentBurnTime;
    }

    public int getLastLoadUnits() {
        return this.lastLoadUnits;
    }

    public int getActiveFuelType() {
        return this.activeFuelType;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        // Repeated calls with the same value do nothing, not even mark dirty. Disabling pauses the
        // burn countdown without draining the tank; the spool then cools and voltage falls over
        // the following updates.
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        this.func_70296_d();

        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) {
            return;
        }

        this.field_145850_b.func_175646_b(this.field_174879_c, this);
        IBlockState state = this.field_145850_b.func_180495_p(this.field_174879_c);
        this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
    }

    @Override
    public int getOutputVoltage() {
        return this.outputVoltage;
    }

    @Override
    public double getPowerQuality() {
        return clamp(this.powerQuality, 0.0D, 1.0D);
    }

    public double getMachineWear() {
        return clamp(this.machineWear, 0.0D, 1.0D);
    }

    /**
     * Reduces mechanical wear on the generator.
     * @return true if wear changed.
     */
    public boolean repairWear(double amount) {
        // Non-positive amounts are refused. A repair on wear that is already zero also returns
        // false, because the change is under 1e-6. For example, wear 0.3 with amount 0.5 clamps to
        // 0 and returns true.
        if (amount <= 0.0D) {
            return false;
        }

        double previous = this.machineWear;
        this.machineWear = clamp(this.machineWear - amount, 0.0D, 1.0D);
        if (Math.abs(previous - this.machineWear) < 0.000001D) {
            return false;
        }

        this.func_70296_d();
        // Only func_184138_a is called here, not func_175646_b as in setEnabled.
        if (this.field_145850_b != null && !this.field_145850_b.field_72995_K) {
            IBlockState state = this.field_145850_b.func_180495_p(this.field_174879_c);
            this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
        }
        return true;
    }

    public int func_70302_i_() {
        return SLOT_COUNT;
    }

    public boolean func_191420_l() {
        for (ItemStack stack : this.inventory) {
            if (!stack.func_190926_b()) {
                return false;
            }
        }
        return true;
    }

    public ItemStack func_70301_a(int index) {
        // Out-of-range indices read as the empty stack.
        if (index < 0 || index >= this.inventory.size()) {
            return ItemStack.field_190927_a;
        }
        return this.inventory.get(index);
    }

    public ItemStack func_70298_a(int index, int count) {
        if (index < 0 || index >= this.inventory.size()) {
            return ItemStack.field_190927_a;
        }
        ItemStack stack = ItemStackHelper.func_188382_a(this.inventory, index, count);
        // Marks dirty only when something was actually removed.
        if (!stack.func_190926_b()) {
            this.func_70296_d();
        }
        return stack;
    }

    public ItemStack func_70304_b(int index) {
        if (index < 0 || index >= this.inventory.size()) {
            return ItemStack.field_190927_a;
        }
        ItemStack stack = ItemStackHelper.func_188383_a(this.inventory, index);
        if (!stack.func_190926_b()) {
            this.func_70296_d();
        }
        return stack;
    }

    public void func_70299_a(int index, ItemStack stack) {
        if (index < 0 || index >= this.inventory.size()) {
            return;
        }
        // Non-canister stacks are refused silently and leave the slot unchanged; an empty stack
        // clears the slot.
        if (!stack.func_190926_b() && !(stack.func_77973_b() instanceof IFuelCanister)) {
            return;
        }
        this.inventory.set(index, stack.func_190926_b() ? ItemStack.field_190927_a : stack.func_77946_l());
        this.func_70296_d();
    }

    public int func_70297_j_() {
        return 16;
    }

    public boolean func_70300_a(EntityPlayer player) {
        if (this.field_145850_b == null) {
            return false;
        }
        // Refuses access once this entity no longer occupies its position, for example after the
        // block is removed by an explosion.
        if (this.field_145850_b.func_175625_s(this.field_174879_c) != this) {
            return false;
        }
        return player.func_70092_e(this.field_174879_c.func_177958_n() + 0.5D,
            this.field_174879_c.func_177956_o() + 0.5D,
            this.field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
    }

    public void func_174889_b(EntityPlayer player) {
    }

    public void func_174886_c(EntityPlayer player) {
    }

    public boolean func_94041_b(int index, ItemStack stack) {
        // Single fueling slot accepts only fuel canisters.
        return index == 0 && !stack.func_190926_b() && stack.func_77973_b() instanceof IFuelCanister;
    }

    public int[] func_180463_a(EnumFacing side) {
        return SLOTS;
    }

    public boolean func_180462_a(int index, ItemStack itemStackIn, EnumFacing direction) {
        // Automated insertion follows the same canister-only rule on every side.
        return func_94041_b(index, itemStackIn);
    }

    public boolean func_180461_b(int index, ItemStack stack, EnumFacing direction) {
        // No output slot for this generator.
        return false;
    }

    public int func_174887_a_(int id) {
        // The ids match func_174885_b and the count of 5 from func_174890_g. Spool, load, wear and
        // quality are not exposed here.
        switch (id) {
            case 0:
                return this.burnTimeRemaining;
            case 1:
                return this.currentBurnTime;
            case 2:
                return this.outputVoltage;
            case 3:
                return this.enabled ? 1 : 0;
            case 4:
                return this.activeFuelType;
            default:
                return 0;
        }
    }

    public void func_174885_b(int id, int value) {
        // Incoming values are clamped the same way as NBT reads: negatives become 0, and the fuel
        // type is limited to 0..3.
        switch (id) {
            case 0:
                this.burnTimeRemaining = Math.max(0, value);
                break;
            case 1:
                this.currentBurnTime = Math.max(0, value);
                break;
            case 2:
                this.outputVoltage = Math.max(0, value);
                break;
            case 3:
                this.enabled = value != 0;
                break;
            case 4:
                this.activeFuelType = Math.max(FUEL_TYPE_NONE, Math.min(FUEL_TYPE_BIOFUEL, value));
                break;
            default:
                break;
        }
    }

    public int func_174890_g() {
        return 5;
    }

    public void func_174888_l() {
        // Clears the fuel slot only; burn time already in the tank stays.
        for (int i = 0; i < this.inventory.size(); i++) {
            this.inventory.set(i, ItemStack.field_190927_a);
        }
        this.func_70296_d();
    }

    public String func_70005_c_() {
        return "Fuel Generator";
    }

    public boolean func_145818_k_() {
        return false;
    }

    public ITextComponent func_145748_c_() {
        return new TextComponentString(func_70005_c_());
    }

    private double clamp(double value, double min, double max) {
        // Used for wear, quality and the values read back from NBT.
        return Math.max(min, Math.min(max, value));
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        // lastLoadCheckTick is not written, so after loading, the first burning update samples
        // load immediately.
        super.func_189515_b(compound);
        ItemStackHelper.func_191282_a(compound, this.inventory);
        compound.func_74768_a("BurnTimeRemaining", this.burnTimeRemaining);
        compound.func_74768_a("CurrentBurnTime", this.currentBurnTime);
        compound.func_74768_a("OutputVoltage", this.outputVoltage);
        compound.func_74757_a("Enabled", this.enabled);
        compound.func_74768_a("SpoolTicks", this.spoolTicks);
        compound.func_74768_a("LastLoadUnits", this.lastLoadUnits);
        compound.func_74768_a("CriticalOverloadTicks", this.criticalOverloadTicks);
        compound.func_74768_a("ActiveFuelType", this.activeFuelType);
        compound.func_74768_a("QualityDipTicks", this.qualityDipTicks);
        compound.func_74780_a("MachineWear", this.machineWear);
        compound.func_74780_a("PowerQuality", this.powerQuality);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        ItemStackHelper.func_191283_b(compound, this.inventory);
        // Every read is clamped into its valid range: negatives become 0, SpoolTicks is capped at
        // 40, the fuel type is limited to 0..3, and wear and quality are limited to 0..1.
        this.burnTimeRemaining = Math.max(0, compound.func_74762_e("BurnTimeRemaining"));
        this.currentBurnTime = Math.max(0, compound.func_74762_e("CurrentBurnTime"));
        this.outputVoltage = Math.max(0, compound.func_74762_e("OutputVoltage"));
        // A missing Enabled key defaults to true.
        this.enabled = compound.func_74764_b("Enabled") ? compound.func_74767_n("Enabled") : true;
        this.spoolTicks = Math.max(0, compound.func_74762_e("SpoolTicks"));
        if (this.spoolTicks > WARMUP_TICKS) {
            this.spoolTicks = WARMUP_TICKS;
        }
        this.lastLoadUnits = Math.max(0, compound.func_74762_e("LastLoadUnits"));
        this.criticalOverloadTicks = Math.max(0, compound.func_74762_e("CriticalOverloadTicks"));
        this.activeFuelType = Math.max(FUEL_TYPE_NONE, Math.min(FUEL_TYPE_BIOFUEL, compound.func_74762_e("ActiveFuelType")));
        this.qualityDipTicks = Math.max(0, compound.func_74762_e("QualityDipTicks"));
        this.machineWear = clamp(compound.func_74769_h("MachineWear"), 0.0D, 1.0D);
        this.powerQuality = clamp(compound.func_74769_h("PowerQuality"), 0.0D, 1.0D);
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        // The full saved state, inventory included, serves as the update tag.
        return this.func_189515_b(new NBTTagCompound());
    }

    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        return new SPacketUpdateTileEntity(this.field_174879_c, 0, this.func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        // The packet's tag goes through the same reader, so the same clamps apply. On the remote
        // side, func_175704_b is then called for this single position.
        func_145839_a(pkt.func_148857_g());
        if (this.field_145850_b != null && this.field_145850_b.field_72995_K) {
            this.field_145850_b.func_175704_b(this.field_174879_c, this.field_174879_c);
        }
    }
}
