/*
 * Simulates a one-slot solid-fuel furnace that builds heat while burning, gains wear and can
 * randomly suffer accidents. Each server tick in func_73660_a lights the next fuel item from slot
 * 0 once the current one is spent, then either heats and wears the machine or cools it and lets
 * wear recover, and then recomputes combustion quality and spawns particles. Per-fuel tables keyed
 * by the FUEL_TYPE_* ints drive every formula. State is snapshotted at the start of each tick, so
 * func_70296_d and block updates run only when something moved. The same state is saved as NBT,
 * sent whole in update packets, and packed into seven scaled int fields.
 */
package com.brinodex.power;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ITickable;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.WorldServer;

/**
 * Every writer clamps its value: heatLevel stays within AMBIENT_HEAT_LEVEL..MAX_HEAT_LEVEL,
 * machineWear and combustionQuality within 0..1, and turbineVoltageSetpoint within
 * MIN_TURBINE_VOLTAGE..MAX_TURBINE_VOLTAGE.
 */
public class TileEntityThermalFurnace extends TileEntity implements ITickable, ISidedInventory {
    private static final int SLOT_COUNT = 1;
    /**
     * Returned by func_180463_a for every side, because index 0 is the only slot.
     */
    private static final int[] SLOTS = new int[] { 0 };

    /**
     * Fuel codes are stored, saved and synced as plain ints. FUEL_TYPE_STICK is the largest code,
     * which is why loaded and synced fuel types are clamped to 0..FUEL_TYPE_STICK.
     */
    public static final int FUEL_TYPE_NONE = 0;
    public static final int FUEL_TYPE_WOOD = 1;
    public static final int FUEL_TYPE_COAL = 2;
    public static final int FUEL_TYPE_COAL_BLOCK = 3;
    public static final int FUEL_TYPE_STICK = 4;
    /**
     * clampTurbineVoltage applies these bounds to every read and write of turbineVoltageSetpoint.
     */
    public static final int MIN_TURBINE_VOLTAGE = 50;
    public static final int MAX_TURBINE_VOLTAGE = 500;
    private static final int DEFAULT_TURBINE_VOLTAGE = 200;

    /**
     * During each idle tick, cooling removes HEAT_COOLDOWN_PER_TICK plus HEAT_COOLDOWN_RATIO of
     * the excess above ambient.
     */
    private static final double MAX_HEAT_LEVEL = 360.0D;
    private static final double AMBIENT_HEAT_LEVEL = 20.0D;
    private static final double HEAT_COOLDOWN_PER_TICK = 1.3D;
    private static final double HEAT_COOLDOWN_RATIO = 0.014D;
    /**
     * Per-tick rates: the wear gained while burning, the wear shed while idle, and the base
     * accident probability before the fuel, wear and heat multipliers are applied.
     */
    private static final double WEAR_GAIN_BASE = 0.000024D;
    private static final double WEAR_RECOVERY_IDLE = 0.00001D;
    private static final double ACCIDENT_BASE_CHANCE = 0.00017D;

    private final NonNullList<ItemStack> inventory = NonNullList.func_191197_a(SLOT_COUNT, ItemStack.field_190927_a);

    /**
     * burnTimeRemaining counts down the ticks left on the lit item, and currentBurnTime holds that
     * item's full burn length. While accidentCooldown is above zero, no new accident can start and
     * both heat gain and quality are reduced.
     */
    private int burnTimeRemaining = 0;
    private int currentBurnTime = 0;
    private int activeFuelType = FUEL_TYPE_NONE;
    private int accidentCooldown = 0;
    private int turbineVoltageSetpoint = DEFAULT_TURBINE_VOLTAGE;

    private double heatLevel = AMBIENT_HEAT_LEVEL;
    private double machineWear = 0.0D;
    private double combustionQuality = 0.0D;

    @Override
    public void func_73660_a() {
        // The simulation runs only when field_145850_b is non-null and its field_72995_K flag is
        // false; otherwise nothing changes this tick.
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }

        // These snapshots are compared after the tick, so func_70296_d is called only when some
        // persisted value actually changed.
        boolean oldBurning = isBurning();
        int prevBurnTimeRemaining = burnTimeRemaining;
        int prevCurrentBurnTime = currentBurnTime;
        int prevFuelType = activeFuelType;
        int prevAccidentCooldown = accidentCooldown;
        double prevHeat = heatLevel;
        double prevWear = machineWear;
        double prevQuality = combustionQuality;

        // A new item is lit only after the previous one is fully spent. The decrement below
        // happens in the same tick, so freshly lit coal starts at 1600 and ends the tick at 1599.
        if (burnTimeRemaining <= 0) {
            consumeFuelIfPossible();
        }

        if (burnTimeRemaining > 0) {
            burnTimeRemaining--;

            // Heat only rises in this branch. For example, coal at zero wear gains 0.72 × 0.92 =
            // 0.6624 per tick, so going from 20 to the 360 cap takes about 514 ticks, well inside
            // coal's 1600-tick burn.
            double heatGain = computeHeatGainPerTick();
            heatLevel = clamp(heatLevel + heatGain, AMBIENT_HEAT_LEVEL, MAX_HEAT_LEVEL);

            double wearGain = computeWearGainPerTick();
            machineWear = clamp(machineWear + wearGain, 0.0D, 1.0D);

            // This check runs after heat and wear have been raised, so the accident chance uses
            // this tick's values.
            maybeTriggerAccident();
        } else {
            // This branch is reached only when consumeFuelIfPossible found nothing to light. Heat
            // falls, wear recovers by WEAR_RECOVERY_IDLE, and updateFuelPreview resets the fuel
            // fields from the slot's contents.
            coolDown();
            machineWear = clamp(machineWear - WEAR_RECOVERY_IDLE, 0.0D, 1.0D);
            updateFuelPreview();
        }

        // The decrement comes after maybeTriggerAccident, so a freshly set cooldown of 60 already
        // reads 59 at the end of the tick.
        if (accidentCooldown > 0) {
            accidentCooldown--;
        }

        // Quality is recomputed every tick, so it drops to 0 as soon as burning stops.
        combustionQuality = computeCombustionQuality();
        spawnParticles();

        boolean newBurning = isBurning();
        // Doubles are compared with small tolerances so rounding noise does not count as a change.
        // An idle furnace at ambient heat and zero wear changes nothing and triggers no
        // func_70296_d call.
        boolean changed = prevBurnTimeRemaining != burnTimeRemaining
                        || prevCurrentBurnTime != currentBurnTime
                        || prevFuelType != activeFuelType
                        || prevAccidentCooldown != accidentCooldown
                        || Math.abs(prevHeat - heatLevel) > 0.0001D
                        || Math.abs(prevWear - machineWear) > 0.000001D
                        || Math.abs(prevQuality - combustionQuality) > 0.000001D;

        if (changed) {
            func_70296_d();
        }

        // This is true only on the single tick in which an idle furnace's heat falls to within
        // 0.01 of ambient. For example, heat 20.5 cools by 1.3 + 0.5 × 0.014 = 1.307 and is
        // floored at 20.
        boolean reachedFullyCooledState = !newBurning && prevHeat > AMBIENT_HEAT_LEVEL + 0.01D && heatLevel <= AMBIENT_HEAT_LEVEL + 0.01D;
        // The block-level calls below run only when burning flips or on that final cool-down tick,
        // not on every tick.
        if (oldBurning != newBurning || reachedFullyCooledState) {
            field_145850_b.func_175646_b(field_174879_c, this);
            IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
            field_145850_b.func_175704_b(field_174879_c, field_174879_c);
        }
    }

    public boolean isBurning() {
        return burnTimeRemaining > 0;
    }

    public int getBurnTimeRemaining() {
        return burnTimeRemaining;
    }

    public int getCurrentBurnTime() {
        return currentBurnTime;
    }

    public int getActiveFuelType() {
        return activeFuelType;
    }

    public double getHeatLevel() {
        // The value is clamped again on read, matching the range that every writer keeps.
        return clamp(heatLevel, AMBIENT_HEAT_LEVEL, MAX_HEAT_LEVEL);
    }

    /**
     * Maps heat linearly from ambient..max onto 0..100. For example, heat 190 gives (190 − 20) /
     * 340 = 0.5, which becomes 50.
     */
    public int getHeatPercent() {
        double ratio = (getHeatLevel() - AMBIENT_HEAT_LEVEL) / (MAX_HEAT_LEVEL - AMBIENT_HEAT_LEVEL);
        return (int) Math.round(clamp(ratio, 0.0D, 1.0D) * 100.0D);
    }

    public double getMachineWear() {
        return clamp(machineWear, 0.0D, 1.0D);
    }

    public double getCombustionQuality() {
        return clamp(combustionQuality, 0.0D, 1.0D);
    }

    /**
     * Returns false for non-positive amounts and when wear is already at 0. Otherwise it lowers
     * wear with a floor of 0, calls func_70296_d and, when field_72995_K is false, calls
     * func_184138_a with the unchanged state and flag 3. For example, wear 0.1 repaired by 0.25
     * ends at 0 and returns true.
     */
    public boolean repairWear(double amount) {
        if (amount <= 0.0D) {
            return false;
        }

        double original = machineWear;
        machineWear = clamp(machineWear - amount, 0.0D, 1.0D);

        if (Math.abs(original - machineWear) < 0.000001D) {
            return false;
        }

        func_70296_d();
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }

        return true;
    }

    public int getTurbineVoltageSetpoint() {
        return clampTurbineVoltage(turbineVoltageSetpoint);
    }

    /**
     * Requests are clamped before the comparison, so asking for 600 while already at 500 does
     * nothing and makes no func_70296_d call.
     */
    public void setTurbineVoltageSetpoint(int voltage) {
        int clamped = clampTurbineVoltage(voltage);
        if (turbineVoltageSetpoint == clamped) {
            return;
        }
        turbineVoltageSetpoint = clamped;
        func_70296_d();
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    /**
     * True only when the tile at getTurbinePosition is a TileEntitySteamTurbine. When
     * getTurbinePosition falls back to this tile's own position, the tile found is this furnace,
     * so the result is false.
     */
    public boolean isTurbineAttached() {
        if (field_145850_b == null) {
            return false;
        }

        TileEntity tileEntity = field_145850_b.func_175625_s(getTurbinePosition());
        return tileEntity instanceof TileEntitySteamTurbine;
    }

    /**
     * Returns the neighbour reached by func_177972_a with the func_176734_d of the block's FACING.
     * It falls back to field_174879_c when field_145850_b is null or the block there is not a
     * BlockThermalFurnace.
     */
    public BlockPos getTurbinePosition() {
        if (field_145850_b == null) {
            return field_174879_c;
        }

        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        if (!(state.func_177230_c() instanceof BlockThermalFurnace)) {
            return field_174879_c;
        }

        EnumFacing frontFacing = state.func_177229_b(BlockThermalFurnace.FACING);
        return field_174879_c.func_177972_a(frontFacing.func_176734_d());
    }

    /**
     * Lights the item in slot 0: both burn counters are set to its burn ticks, its type is
     * recorded and one item is removed. A stack left empty is replaced with field_190927_a.
     */
    private void consumeFuelIfPossible() {
        ItemStack fuel = inventory.get(0);
        int fuelType = resolveFuelType(fuel);

        if (fuelType == FUEL_TYPE_NONE) {
            return;
        }

        int burnTicks = getFuelBurnTicks(fuelType);
        if (burnTicks <= 0) {
            return;
        }

        burnTimeRemaining = burnTicks;
        currentBurnTime = burnTicks;
        activeFuelType = fuelType;

        fuel.func_190918_g(1);
        if (fuel.func_190926_b()) {
            inventory.set(0, ItemStack.field_190927_a);
        }
    }

    /**
     * Takes currentBurnTime and activeFuelType from the fuel in slot 0 without consuming it. When
     * the slot holds no fuel, it clears them to 0 and FUEL_TYPE_NONE.
     */
    private void updateFuelPreview() {
        ItemStack fuel = inventory.get(0);
        int fuelType = resolveFuelType(fuel);

        if (fuelType == FUEL_TYPE_NONE) {
            currentBurnTime = 0;
            activeFuelType = FUEL_TYPE_NONE;
            return;
        }

        currentBurnTime = getFuelBurnTicks(fuelType);
        activeFuelType = fuelType;
    }

    /**
     * Cooling is faster when the furnace is hotter. At 360 the excess is 340, so the drop is 1.3 +
     * 340 × 0.014 = 6.06 per tick; near ambient the drop approaches 1.3, and the result is floored
     * at AMBIENT_HEAT_LEVEL.
     */
    private void coolDown() {
        double overheat = Math.max(0.0D, heatLevel - AMBIENT_HEAT_LEVEL);
        double coolDelta = HEAT_COOLDOWN_PER_TICK + overheat * HEAT_COOLDOWN_RATIO;
        heatLevel = Math.max(AMBIENT_HEAT_LEVEL, heatLevel - coolDelta);
    }

    /**
     * Gain is fuel heat × efficiency, cut by up to 34% at full wear and by a further 8% during an
     * accident cooldown, with a floor of 0.04. For example, coal at wear 0.5 gains 0.6624 × 0.83 ≈
     * 0.5498 per tick.
     */
    private double computeHeatGainPerTick() {
        double baseGain = getFuelHeatPerTick(activeFuelType) * getFuelEfficiency(activeFuelType);
        double wearPenalty = 1.0D - (machineWear * 0.34D);
        baseGain *= wearPenalty;

        if (accidentCooldown > 0) {
            baseGain *= 0.92D;
        }

        return Math.max(0.04D, baseGain);
    }

    /**
     * The heat factor 0.65 + heat / 360 is about 0.71 at ambient and 1.65 at MAX_HEAT_LEVEL. Coal
     * at 360 therefore adds 0.000024 × 1.65 = 0.0000396 wear per tick, about four times the idle
     * recovery rate.
     */
    private double computeWearGainPerTick() {
        double wearGain = WEAR_GAIN_BASE * getFuelWearMultiplier(activeFuelType);
        wearGain *= 0.65D + (heatLevel / MAX_HEAT_LEVEL);
        return wearGain;
    }

    /**
     * Starts from the fuel's base quality and subtracts penalties for wear (up to 0.42), heat
     * above 85% of max (0.08), an active accident cooldown (0.07) and the tail of the burn (0.04).
     * While burning, the result is floored at 0.08. For example, coal at wear 0.5 and heat 320,
     * during a cooldown, with 150 of 1600 ticks left: 0.82 − 0.21 − 0.08 − 0.07 − 0.04 = 0.42.
     */
    private double computeCombustionQuality() {
        if (!isBurning()) {
            return 0.0D;
        }

        double quality = getFuelBaseQuality(activeFuelType);
        quality -= machineWear * 0.42D;

        if (heatLevel > MAX_HEAT_LEVEL * 0.85D) {
            quality -= 0.08D;
        }

        if (accidentCooldown > 0) {
            quality -= 0.07D;
        }

        // The tail is the last max(40, currentBurnTime / 8) ticks: 200 for coal, and 40 for a
        // stick because integer 100 / 8 is 12.
        if (burnTimeRemaining > 0 && burnTimeRemaining < Math.max(40, currentBurnTime / 8)) {
            quality -= 0.04D;
        }

        return clamp(quality, 0.08D, 1.0D);
    }

    /**
     * Rolls at most once per burning tick, and not at all while a cooldown is active.
     */
    private void maybeTriggerAccident() {
        if (field_145850_b == null || field_145850_b.field_72995_K || burnTimeRemaining <= 0) {
            return;
        }

        if (accidentCooldown > 0) {
            return;
        }

        // Probability scales with fuel risk, with wear (up to 3.4×) and with heat (0.8 + heat /
        // 360). Coal at zero wear and 360 heat gives 0.00017 × 0.95 × 1.8 ≈ 0.00029 per tick. A
        // coal block at full wear and heat gives 0.00017 × 1.9 × 3.4 × 1.8 ≈ 0.00198.
        double chance = ACCIDENT_BASE_CHANCE * getFuelRiskMultiplier(activeFuelType);
        chance *= 1.0D + machineWear * 2.4D;
        chance *= 0.8D + (heatLevel / MAX_HEAT_LEVEL);

        if (field_145850_b.field_73012_v.nextDouble() >= chance) {
            return;
        }

        // An accident starts a cooldown of 60–179 ticks, cuts heat to 68%, burns away 40–119 ticks
        // of fuel, and adds 0.03 × risk wear (0.057 for a coal block).
        double severity = getFuelRiskMultiplier(activeFuelType);
        accidentCooldown = 60 + field_145850_b.field_73012_v.nextInt(120);
        heatLevel = Math.max(AMBIENT_HEAT_LEVEL, heatLevel * 0.68D);
        burnTimeRemaining = Math.max(0, burnTimeRemaining - (40 + field_145850_b.field_73012_v.nextInt(80)));
        machineWear = clamp(machineWear + 0.03D * severity, 0.0D, 1.0D);

        // This test runs after heat was reduced, so the func_72876_a call needs post-accident heat
        // above 198 (about 291 before the accident). It then fires with probability 0.14 × risk,
        // for example 0.266 for a coal block.
        if (heatLevel > MAX_HEAT_LEVEL * 0.55D && field_145850_b.field_73012_v.nextDouble() < 0.14D * severity) {
            field_145850_b.func_72876_a(null, field_174879_c.func_177958_n() + 0.5D, field_174879_c.func_177956_o() + 0.5D, field_174879_c.func_177952_p() + 0.5D, 0.8F, false);
        }
    }

    private void spawnParticles() {
        // Particles are spawned only when field_145850_b is a WorldServer.
        if (!(field_145850_b instanceof WorldServer)) {
            return;
        }

        WorldServer server = (WorldServer) field_145850_b;
        float smokeFactor = (float) getFuelSmokeMultiplier(activeFuelType);

        double x = field_174879_c.func_177958_n() + 0.5D;
        double y = field_174879_c.func_177956_o() + 0.95D;
        double z = field_174879_c.func_177952_p() + 0.5D;

        // The smoke chance rises with the fuel's smoke factor and with heat. For example, a stick
        // at heat 190 gets 0.18 × 1.6 + 0.12 × 0.5 = 0.348 per tick for the first call and 0.096
        // for the second.
        float heatFactor = (float) clamp((heatLevel - AMBIENT_HEAT_LEVEL) / (MAX_HEAT_LEVEL - AMBIENT_HEAT_LEVEL), 0.0D, 1.0D);

        if (isBurning() && server.field_73012_v.nextFloat() < (0.18F * smokeFactor + 0.12F * heatFactor)) {
            server.func_175739_a(EnumParticleTypes.SMOKE_NORMAL, x, y, z, 1, 0.2D, 0.06D, 0.2D, 0.0D, new int[0]);
        }

        if (isBurning() && server.field_73012_v.nextFloat() < (0.06F * smokeFactor)) {
            server.func_175739_a(EnumParticleTypes.SMOKE_LARGE, x, y, z, 1, 0.22D, 0.07D, 0.22D, 0.0D, new int[0]);
        }

        // This extra emission runs whenever an accident cooldown is active, whether or not the
        // furnace is burning.
        if (accidentCooldown > 0 && server.field_73012_v.nextFloat() < 0.20F) {
            server.func_175739_a(EnumParticleTypes.SMOKE_LARGE, x, y, z, 1, 0.25D, 0.08D, 0.25D, 0.0D, new int[0]);
            if (server.field_73012_v.nextFloat() < 0.10F) {
                server.func_175739_a(EnumParticleTypes.CRIT, x, y + 0.1D, z, 1, 0.18D, 0.05D, 0.18D, 0.0D, new int[0]);
            }
        }
    }

    public static boolean isFuelItem(ItemStack stack) {
        return resolveFuelType(stack) != FUEL_TYPE_NONE;
    }

    /**
     * Matches the item by identity against fixed items. Empty stacks and any unlisted item give
     * FUEL_TYPE_NONE, which isFuelItem, func_94041_b and func_70299_a use to reject it.
     */
    private static int resolveFuelType(ItemStack stack) {
        if (stack.func_190926_b()) {
            return FUEL_TYPE_NONE;
        }

        Item item = stack.func_77973_b();
        if (item == Item.func_150898_a(Blocks.field_150402_ci)) {
            return FUEL_TYPE_COAL_BLOCK;
        }
        if (item == Items.field_151044_h) {
            return FUEL_TYPE_COAL;
        }
        if (item == Items.field_151055_y) {
            return FUEL_TYPE_STICK;
        }
        if (isWoodItem(item)) {
            return FUEL_TYPE_WOOD;
        }

        return FUEL_TYPE_NONE;
    }

    /**
     * All three of these block items share FUEL_TYPE_WOOD's table values.
     */
    private static boolean isWoodItem(Item item) {
        return item == Item.func_150898_a(Blocks.field_150364_r)
            || item == Item.func_150898_a(Blocks.field_150363_s)
            || item == Item.func_150898_a(Blocks.field_150344_f);
    }

    /**
     * In these tables, FUEL_TYPE_NONE and unknown codes fall through to default. The default is 0
     * for burn ticks, heat, efficiency, quality and smoke, but 1.0 for the wear and risk
     * multipliers.
     */
    private int getFuelBurnTicks(int fuelType) {
        switch (fuelType) {
            case FUEL_TYPE_STICK:
                return 100;
            case FUEL_TYPE_WOOD:
                return 320;
            case FUEL_TYPE_COAL:
                return 1600;
            case FUEL_TYPE_COAL_BLOCK:
                return 14400;
            default:
                return 0;
        }
    }

    private double getFuelHeatPerTick(int fuelType) {
        switch (fuelType) {
            case FUEL_TYPE_STICK:
                return 0.36D;
            case FUEL_TYPE_WOOD:
                return 0.44D;
            case FUEL_TYPE_COAL:
                return 0.72D;
            case FUEL_TYPE_COAL_BLOCK:
                return 0.95D;
            default:
                return 0.0D;
        }
    }

    private double getFuelEfficiency(int fuelType) {
        switch (fuelType) {
            case FUEL_TYPE_STICK:
                return 0.64D;
            case FUEL_TYPE_WOOD:
                return 0.72D;
            case FUEL_TYPE_COAL:
                return 0.92D;
            case FUEL_TYPE_COAL_BLOCK:
                return 1.08D;
            default:
                return 0.0D;
        }
    }

    private double getFuelBaseQuality(int fuelType) {
        switch (fuelType) {
            case FUEL_TYPE_STICK:
                return 0.50D;
            case FUEL_TYPE_WOOD:
                return 0.62D;
            case FUEL_TYPE_COAL:
                return 0.82D;
            case FUEL_TYPE_COAL_BLOCK:
                return 0.74D;
            default:
                return 0.0D;
        }
    }

    private double getFuelWearMultiplier(int fuelType) {
        switch (fuelType) {
            case FUEL_TYPE_STICK:
                return 0.55D;
            case FUEL_TYPE_WOOD:
                return 0.70D;
            case FUEL_TYPE_COAL:
                return 1.00D;
            case FUEL_TYPE_COAL_BLOCK:
                return 1.55D;
            default:
                return 1.00D;
        }
    }

    /**
     * Also used as accident severity in maybeTriggerAccident.
     */
    private double getFuelRiskMultiplier(int fuelType) {
        switch (fuelType) {
            case FUEL_TYPE_STICK:
                return 0.25D;
            case FUEL_TYPE_WOOD:
                return 0.35D;
            case FUEL_TYPE_COAL:
                return 0.95D;
            case FUEL_TYPE_COAL_BLOCK:
                return 1.90D;
            default:
                return 1.00D;
        }
    }

    private double getFuelSmokeMultiplier(int fuelType) {
        switch (fuelType) {
            case FUEL_TYPE_STICK:
                return 1.60D;
            case FUEL_TYPE_WOOD:
                return 1.35D;
            case FUEL_TYPE_COAL:
                return 1.00D;
            case FUEL_TYPE_COAL_BLOCK:
                return 1.45D;
            default:
                return 0.0D;
        }
    }

    private double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    public int func_70302_i_() {
        return SLOT_COUNT;
    }

    @Override
    public boolean func_191420_l() {
        for (ItemStack stack : inventory) {
            if (!stack.func_190926_b()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack func_70301_a(int index) {
        // Out-of-range indices yield field_190927_a instead of throwing; the other slot methods
        // below do the same.
        if (index < 0 || index >= inventory.size()) {
            return ItemStack.field_190927_a;
        }
        return inventory.get(index);
    }

    @Override
    public ItemStack func_70298_a(int index, int count) {
        if (index < 0 || index >= inventory.size()) {
            return ItemStack.field_190927_a;
        }

        // func_70296_d is called only when something was actually taken.
        ItemStack result = ItemStackHelper.func_188382_a(inventory, index, count);
        if (!result.func_190926_b()) {
            func_70296_d();
        }
        return result;
    }

    @Override
    public ItemStack func_70304_b(int index) {
        if (index < 0 || index >= inventory.size()) {
            return ItemStack.field_190927_a;
        }

        ItemStack result = ItemStackHelper.func_188383_a(inventory, index);
        if (!result.func_190926_b()) {
            func_70296_d();
        }
        return result;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        if (index < 0 || index >= inventory.size()) {
            return;
        }

        // Non-empty stacks that are not fuel are dropped silently and the slot is left as it was;
        // an empty stack clears the slot.
        if (!stack.func_190926_b() && !isFuelItem(stack)) {
            return;
        }

        inventory.set(index, stack.func_190926_b() ? ItemStack.field_190927_a : stack.func_77946_l());
        func_70296_d();
    }

    @Override
    public int func_70297_j_() {
        return 64;
    }

    @Override
    public boolean func_70300_a(EntityPlayer player) {
        // Returns false when this tile is no longer the one at its own position, and otherwise
        // when func_70092_e to the block centre exceeds 64.0.
        if (field_145850_b == null || field_145850_b.func_175625_s(field_174879_c) != this) {
            return false;
        }

        return player.func_70092_e(field_174879_c.func_177958_n() + 0.5D, field_174879_c.func_177956_o() + 0.5D, field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
    }

    @Override
    public void func_174889_b(EntityPlayer player) {
    }

    @Override
    public void func_174886_c(EntityPlayer player) {
    }

    @Override
    public boolean func_94041_b(int index, ItemStack stack) {
        return index == 0 && isFuelItem(stack);
    }

    @Override
    public int[] func_180463_a(EnumFacing side) {
        // Every side sees slot 0. func_180462_a follows func_94041_b, while func_180461_b returns
        // false in every case.
        return SLOTS;
    }

    @Override
    public boolean func_180462_a(int index, ItemStack itemStackIn, EnumFacing direction) {
        return func_94041_b(index, itemStackIn);
    }

    @Override
    public boolean func_180461_b(int index, ItemStack stack, EnumFacing direction) {
        return false;
    }

    @Override
    public int func_174887_a_(int id) {
        // Packs state into ints: heat is scaled by 10, and wear and quality by 1000, then rounded.
        // For example, heat 123.45 is sent as 1235 and restored by func_174885_b as 123.5.
        // accidentCooldown is not among these ids.
        switch (id) {
            case 0:
                return burnTimeRemaining;
            case 1:
                return currentBurnTime;
            case 2:
                return (int) Math.round(getHeatLevel() * 10.0D);
            case 3:
                return activeFuelType;
            case 4:
                return (int) Math.round(getMachineWear() * 1000.0D);
            case 5:
                return (int) Math.round(getCombustionQuality() * 1000.0D);
            case 6:
                return getTurbineVoltageSetpoint();
            default:
                return 0;
        }
    }

    @Override
    public void func_174885_b(int id, int value) {
        // Reverses the scaling of func_174887_a_ and clamps each value to the same ranges used
        // when loading; unknown ids are ignored.
        switch (id) {
            case 0:
                burnTimeRemaining = Math.max(0, value);
                break;
            case 1:
                currentBurnTime = Math.max(0, value);
                break;
            case 2:
                heatLevel = clamp(value / 10.0D, AMBIENT_HEAT_LEVEL, MAX_HEAT_LEVEL);
                break;
            case 3:
                activeFuelType = Math.max(FUEL_TYPE_NONE, Math.min(FUEL_TYPE_STICK, value));
                break;
            case 4:
                machineWear = clamp(value / 1000.0D, 0.0D, 1.0D);
                break;
            case 5:
                combustionQuality = clamp(value / 1000.0D, 0.0D, 1.0D);
                break;
            case 6:
                turbineVoltageSetpoint = clampTurbineVoltage(value);
                break;
            default:
                break;
        }
    }

    @Override
    public int func_174890_g() {
        // Matches ids 0–6 handled by the two methods above.
        return 7;
    }

    @Override
    public void func_174888_l() {
        // Empties every slot and calls func_70296_d even if nothing was held.
        for (int i = 0; i < inventory.size(); i++) {
            inventory.set(i, ItemStack.field_190927_a);
        }
        func_70296_d();
    }

    @Override
    public String func_70005_c_() {
        return "Thermal Furnace";
    }

    @Override
    public boolean func_145818_k_() {
        return false;
    }

    @Override
    public ITextComponent func_145748_c_() {
        return new TextComponentString(func_70005_c_());
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        // Writes the clamped setpoint rather than the raw field. The key names here must match
        // those read in func_145839_a.
        super.func_189515_b(compound);
        ItemStackHelper.func_191282_a(compound, inventory);
        compound.func_74768_a("BurnTimeRemaining", burnTimeRemaining);
        compound.func_74768_a("CurrentBurnTime", currentBurnTime);
        compound.func_74768_a("ActiveFuelType", activeFuelType);
        compound.func_74768_a("AccidentCooldown", accidentCooldown);
        compound.func_74768_a("TurbineVoltageSetpoint", getTurbineVoltageSetpoint());
        compound.func_74780_a("HeatLevel", heatLevel);
        compound.func_74780_a("MachineWear", machineWear);
        compound.func_74780_a("CombustionQuality", combustionQuality);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        // Each value is clamped on load; for example, a stored HeatLevel of 500 becomes 360 and a
        // negative AccidentCooldown becomes 0. A missing TurbineVoltageSetpoint falls back to
        // DEFAULT_TURBINE_VOLTAGE.
        ItemStackHelper.func_191283_b(compound, inventory);
        burnTimeRemaining = Math.max(0, compound.func_74762_e("BurnTimeRemaining"));
        currentBurnTime = Math.max(0, compound.func_74762_e("CurrentBurnTime"));
        activeFuelType = Math.max(FUEL_TYPE_NONE, Math.min(FUEL_TYPE_STICK, compound.func_74762_e("ActiveFuelType")));
        accidentCooldown = Math.max(0, compound.func_74762_e("AccidentCooldown"));
        turbineVoltageSetpoint = clampTurbineVoltage(compound.func_74764_b("TurbineVoltageSetpoint")
                ? compound.func_74762_e("TurbineVoltageSetpoint")
                : DEFAULT_TURBINE_VOLTAGE);
        heatLevel = clamp(compound.func_74769_h("HeatLevel"), AMBIENT_HEAT_LEVEL, MAX_HEAT_LEVEL);
        machineWear = clamp(compound.func_74769_h("MachineWear"), 0.0D, 1.0D);
        combustionQuality = clamp(compound.func_74769_h("CombustionQuality"), 0.0D, 1.0D);
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        // Carries the full saved state, inventory included, in a fresh compound.
        return func_189515_b(new NBTTagCompound());
    }

    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        // Wraps that compound with field_174879_c and 0. onDataPacket applies it through
        // func_145839_a, so the received state gets the same clamping as a load.
        return new SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        func_145839_a(pkt.func_148857_g());
    }

    private int clampTurbineVoltage(int voltage) {
        return Math.max(MIN_TURBINE_VOLTAGE, Math.min(MAX_TURBINE_VOLTAGE, voltage));
    }
}
