/*
 * Runs an electrically powered smelter with one input slot and one output slot, using the
 * FurnaceRecipes table. On each server tick, func_73660_a samples voltage and power quality from
 * WireVoltageManager, advances fractional cook progress at a quality-dependent rate, and calls
 * smeltItem when cookTime reaches cookTimeTotal. Losing power or input makes progress decay
 * instead. getLoadUnitsAtVoltage reports this block's draw to the wire network, and the draw rises
 * as the last sampled quality drops. Six integer fields are exposed for a container, and the
 * sided-inventory overrides route input through the top and sides and output through the bottom.
 */
package com.brinodex.power;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;

public class TileEntityElectricFurnace extends TileEntity implements ITickable, ISidedInventory {
    private static final int SLOT_COUNT = 2;
    private static final int SLOT_INPUT = 0;
    private static final int SLOT_OUTPUT = 1;

    /**
     * The top and side faces expose only the input slot, and the bottom face exposes only the
     * output slot; func_180463_a picks between these arrays.
     */
    private static final int[] SLOTS_UP = {SLOT_INPUT};
    private static final int[] SLOTS_DOWN = {SLOT_OUTPUT};
    private static final int[] SLOTS_SIDE = {SLOT_INPUT};

    /**
     * Minimum voltage at the block for cooking or drawing load; both the tick and
     * getLoadUnitsAtVoltage compare against it with >=.
     */
    public static final int WORK_VOLTAGE = 210;

    private static final int COOK_TIME_TOTAL = 200;
    // Base draw at full power quality; furnace demand rises as quality worsens.
    private static final int LOAD_UNITS_WHILE_WORKING = 6;

    private final NonNullList<ItemStack> inventory = NonNullList.func_191197_a(SLOT_COUNT, ItemStack.field_190927_a);

    private int cookTime = 0;
    /**
     * Field id 1 and NBT reading both floor this at 1, so the completion check in the tick never
     * compares against zero or a negative total.
     */
    private int cookTimeTotal = COOK_TIME_TOTAL;
    private int lastSuppliedVoltage = 0;
    /**
     * Fractional sub-step accumulator: each whole unit crossed adds one to cookTime, so cookTime
     * moves in integer steps while the speed varies continuously.
     */
    private double cookProgress = 0.0D;
    /**
     * Holds the quality from the last tick, clamped to 0..1. getLoadUnitsAtVoltage reads this
     * stored value, so demand lags the wire state by one tick.
     */
    private double lastPowerQuality = 0.0D;
    private boolean active = false;
    /**
     * Starts true, and NBT reading keeps it true when the key is absent.
     */
    private boolean powerSupplyEnabled = true;

    @Override
    public void func_73660_a() {
        // The simulation runs only when a world is present and field_72995_K is false; otherwise
        // fields change only through the field setter or NBT.
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) {
            return;
        }

        int voltage = WireVoltageManager.getVoltageAtBlock(this.field_145850_b, this.field_174879_c, true);
        double powerQuality = WireVoltageManager.getPowerQualityAtBlock(this.field_145850_b, this.field_174879_c, true);
        boolean powered = this.powerSupplyEnabled && voltage >= WORK_VOLTAGE;
        boolean canCook = powered && canSmelt();

        // Snapshots every tracked value, so func_70296_d at the end is called only when something
        // actually changed this tick.
        boolean wasActive = this.active;
        int prevCook = this.cookTime;
        int prevVoltage = this.lastSuppliedVoltage;
        double prevProgress = this.cookProgress;
        double prevQuality = this.lastPowerQuality;
        boolean prevSupply = this.powerSupplyEnabled;

        this.lastSuppliedVoltage = voltage;
        if (canCook) {
            this.active = true;
            this.lastPowerQuality = clamp(powerQuality, 0.0D, 1.0D);
            // Adds between 0.30 and 1.15 per tick depending on quality. At quality 1.0 the 200
            // steps take about 174 ticks; at quality 0 they take about 667.
            this.cookProgress += getCookSpeedFactor(this.lastPowerQuality);

            // Usually runs at most once, because each step adds no more than 1.15. A large
            // progress value read from NBT can loop several times, but the break after smelting
            // caps output at one item per tick and leaves the remaining progress for later ticks.
            while (this.cookProgress >= 1.0D) {
                this.cookProgress -= 1.0D;
                this.cookTime++;
                if (this.cookTime >= this.cookTimeTotal) {
                    this.cookTime = 0;
                    smeltItem();
                    break;
                }
            }

            // Poor power quality randomly sets the cooking progress back.
            if (this.lastPowerQuality < 0.45D && this.field_145850_b.field_73012_v.nextDouble() < (0.45D - this.lastPowerQuality) * 0.18D) {
                this.cookProgress = Math.max(0.0D, this.cookProgress - 0.35D);
            }
        } else {
            this.active = false;
            // Quality is still tracked while powered but idle, so the load reported on restart
            // uses a current value. With no power it reads as zero.
            this.lastPowerQuality = powered ? clamp(powerQuality, 0.0D, 1.0D) : 0.0D;
            // Idle decay: cookTime drops by 2 per tick and progress by 0.1, so an interrupted item
            // loses ground rather than holding it.
            if (this.cookTime > 0) {
                this.cookTime = Math.max(0, this.cookTime - 2);
            }
            if (this.cookProgress > 0.0D) {
                this.cookProgress = Math.max(0.0D, this.cookProgress - 0.1D);
            }
        }

        // Doubles are compared with a 1e-5 tolerance, so tiny rounding differences in progress or
        // quality do not trigger func_70296_d on every tick.
        if (wasActive != this.active
            || prevCook != this.cookTime
            || prevVoltage != this.lastSuppliedVoltage
            || Math.abs(prevProgress - this.cookProgress) > 0.00001D
            || Math.abs(prevQuality - this.lastPowerQuality) > 0.00001D
            || prevSupply != this.powerSupplyEnabled) {
            func_70296_d();
        }
    }

    /**
     * Returns zero unless supply is enabled, the voltage is at least WORK_VOLTAGE and canSmelt
     * holds, so an empty or blocked furnace draws nothing.
     */
    public int getLoadUnitsAtVoltage(int suppliedVoltage) {
        if (!this.powerSupplyEnabled) {
            return 0;
        }

        if (suppliedVoltage < WORK_VOLTAGE) {
            return 0;
        }

        if (!canSmelt()) {
            return 0;
        }

        double quality = clamp(this.lastPowerQuality, 0.0D, 1.0D);
        // The multiplier runs from 1.0 at quality 1 to 1.7 at quality 0. That gives 6 units at
        // quality 1, round(6 * 1.35) = 8 at 0.5, and round(10.2) = 10 at 0.
        double demandMultiplier = 1.0D + (1.0D - quality) * 0.7D;
        return Math.max(1, (int) Math.round(LOAD_UNITS_WHILE_WORKING * demandMultiplier));
    }

    /**
     * True only when the input has a non-empty recipe result and the output slot is either empty
     * or matches the result with room for the full result count. The room check uses both the
     * limit of 64 from func_70297_j_ and output.func_77976_d().
     */
    private boolean canSmelt() {
        ItemStack input = this.inventory.get(SLOT_INPUT);
        if (input.func_190926_b()) {
            return false;
        }

        ItemStack result = FurnaceRecipes.func_77602_a().func_151395_a(input);
        if (result.func_190926_b()) {
            return false;
        }

        ItemStack output = this.inventory.get(SLOT_OUTPUT);
        if (output.func_190926_b()) {
            return true;
        }

        if (!output.func_77969_a(result)) {
            return false;
        }

        // Example: 60 items in the output plus a result of 4 gives 64, which passes; a result of 5
        // would not.
        int newCount = output.func_190916_E() + result.func_190916_E();
        return newCount <= func_70297_j_() && newCount <= output.func_77976_d();
    }

    private void smeltItem() {
        // Rechecks canSmelt, so a call never consumes input whose result could not be placed.
        if (!canSmelt()) {
            return;
        }

        ItemStack input = this.inventory.get(SLOT_INPUT);
        ItemStack result = FurnaceRecipes.func_77602_a().func_151395_a(input);
        if (result.func_190926_b()) {
            return;
        }

        ItemStack output = this.inventory.get(SLOT_OUTPUT);
        if (output.func_190926_b()) {
            // An empty output receives func_77946_l of the recipe result rather than the instance
            // FurnaceRecipes returned; a non-empty output grows by the result count.
            this.inventory.set(SLOT_OUTPUT, result.func_77946_l());
        } else {
            output.func_190917_f(result.func_190916_E());
        }

        // Each smelt consumes one input item, and an exhausted stack is replaced by
        // ItemStack.field_190927_a.
        input.func_190918_g(1);
        if (input.func_190926_b()) {
            this.inventory.set(SLOT_INPUT, ItemStack.field_190927_a);
        }

        func_70296_d();
    }

    public int getCookTime() {
        return this.cookTime;
    }

    public int getCookTimeTotal() {
        return this.cookTimeTotal;
    }

    public int getLastSuppliedVoltage() {
        return this.lastSuppliedVoltage;
    }

    public boolean isActive() {
        return this.active;
    }

    public double getLastPowerQuality() {
        return clamp(this.lastPowerQuality, 0.0D, 1.0D);
    }

    public boolean isPowerSupplyEnabled() {
        return this.powerSupplyEnabled;
    }

    public void setPowerSupplyEnabled(boolean enabled) {
        if (this.powerSupplyEnabled == enabled) {
            return;
        }

        this.powerSupplyEnabled = enabled;
        func_70296_d();
    }

    @Override
    public int func_70302_i_() {
        return SLOT_COUNT;
    }

    @Override
    public boolean func_191420_l() {
        for (ItemStack stack : this.inventory) {
            if (!stack.func_190926_b()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack func_70301_a(int index) {
        // Out-of-range indices yield ItemStack.field_190927_a instead of throwing from the list.
        if (index < 0 || index >= this.inventory.size()) {
            return ItemStack.field_190927_a;
        }
        return this.inventory.get(index);
    }

    @Override
    public ItemStack func_70298_a(int index, int count) {
        if (index < 0 || index >= this.inventory.size()) {
            return ItemStack.field_190927_a;
        }

        ItemStack stack = ItemStackHelper.func_188382_a(this.inventory, index, count);
        // func_70296_d is called only when something was actually removed.
        if (!stack.func_190926_b()) {
            func_70296_d();
        }
        return stack;
    }

    @Override
    public ItemStack func_70304_b(int index) {
        if (index < 0 || index >= this.inventory.size()) {
            return ItemStack.field_190927_a;
        }

        ItemStack stack = ItemStackHelper.func_188383_a(this.inventory, index);
        if (!stack.func_190926_b()) {
            func_70296_d();
        }
        return stack;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        if (index < 0 || index >= this.inventory.size()) {
            return;
        }

        // Empty stacks are normalised to ItemStack.field_190927_a; other stacks are stored as
        // func_77946_l of the argument rather than the passed instance.
        this.inventory.set(index, stack.func_190926_b() ? ItemStack.field_190927_a : stack.func_77946_l());
        func_70296_d();
    }

    @Override
    public int func_70297_j_() {
        return 64;
    }

    @Override
    public boolean func_70300_a(EntityPlayer player) {
        // Usable only while this instance is still the tile entity at its position and the
        // player's func_70092_e value from the block centre is at most 64.0.
        if (this.field_145850_b == null || this.field_145850_b.func_175625_s(this.field_174879_c) != this) {
            return false;
        }
        return player.func_70092_e(this.field_174879_c.func_177958_n() + 0.5D,
            this.field_174879_c.func_177956_o() + 0.5D,
            this.field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
    }

    @Override
    public void func_174889_b(EntityPlayer player) {
    }

    @Override
    public void func_174886_c(EntityPlayer player) {
    }

    @Override
    public boolean func_94041_b(int index, ItemStack stack) {
        // Only the input slot accepts items, and only non-empty stacks. func_180462_a delegates
        // here for every side.
        return index == SLOT_INPUT && !stack.func_190926_b();
    }

    @Override
    public int[] func_180463_a(EnumFacing side) {
        if (side == EnumFacing.DOWN) {
            return SLOTS_DOWN;
        }
        if (side == EnumFacing.UP) {
            return SLOTS_UP;
        }
        return SLOTS_SIDE;
    }

    @Override
    public boolean func_180462_a(int index, ItemStack itemStackIn, EnumFacing direction) {
        return func_94041_b(index, itemStackIn);
    }

    @Override
    public boolean func_180461_b(int index, ItemStack stack, EnumFacing direction) {
        // Extraction is allowed only from the output slot, whatever the item and direction.
        return index == SLOT_OUTPUT;
    }

    @Override
    public int func_174887_a_(int id) {
        // Ids 0 to 5 map to cookTime, cookTimeTotal, voltage, active, supply enabled and quality,
        // and func_174890_g returns 6 to match. Quality is sent in thousandths, so 0.734 becomes
        // 734.
        switch (id) {
            case 0:
                return this.cookTime;
            case 1:
                return this.cookTimeTotal;
            case 2:
                return this.lastSuppliedVoltage;
            case 3:
                return this.active ? 1 : 0;
            case 4:
                return this.powerSupplyEnabled ? 1 : 0;
            case 5:
                return (int) Math.round(getLastPowerQuality() * 1000.0D);
            default:
                return 0;
        }
    }

    @Override
    public void func_174885_b(int id, int value) {
        // Inverse of func_174887_a_, with the same floors that NBT reading applies. For id 5, a
        // value of 734 becomes quality 0.734.
        switch (id) {
            case 0:
                this.cookTime = Math.max(0, value);
                break;
            case 1:
                this.cookTimeTotal = Math.max(1, value);
                break;
            case 2:
                this.lastSuppliedVoltage = Math.max(0, value);
                break;
            case 3:
                this.active = value != 0;
                break;
            case 4:
                this.powerSupplyEnabled = value != 0;
                break;
            case 5:
                this.lastPowerQuality = clamp(value / 1000.0D, 0.0D, 1.0D);
                break;
            default:
                break;
        }
    }

    @Override
    public int func_174890_g() {
        return 6;
    }

    @Override
    public void func_174888_l() {
        for (int i = 0; i < this.inventory.size(); i++) {
            this.inventory.set(i, ItemStack.field_190927_a);
        }
        func_70296_d();
    }

    @Override
    public String func_70005_c_() {
        return "Electric Furnace";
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
        super.func_189515_b(compound);
        ItemStackHelper.func_191282_a(compound, this.inventory);
        compound.func_74768_a("CookTime", this.cookTime);
        compound.func_74768_a("CookTimeTotal", this.cookTimeTotal);
        compound.func_74768_a("LastSuppliedVoltage", this.lastSuppliedVoltage);
        // cookProgress is saved as a double, so partial steps survive a reload.
        compound.func_74780_a("CookProgress", this.cookProgress);
        compound.func_74780_a("LastPowerQuality", this.lastPowerQuality);
        compound.func_74757_a("Active", this.active);
        compound.func_74757_a("PowerSupplyEnabled", this.powerSupplyEnabled);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        ItemStackHelper.func_191283_b(compound, this.inventory);
        this.cookTime = Math.max(0, compound.func_74762_e("CookTime"));
        this.cookTimeTotal = Math.max(1, compound.func_74762_e("CookTimeTotal"));
        this.lastSuppliedVoltage = Math.max(0, compound.func_74762_e("LastSuppliedVoltage"));
        this.cookProgress = Math.max(0.0D, compound.func_74769_h("CookProgress"));
        this.lastPowerQuality = clamp(compound.func_74769_h("LastPowerQuality"), 0.0D, 1.0D);
        this.active = compound.func_74767_n("Active");
        // Supply defaults to enabled when the key is absent, so a compound lacking the key loads
        // with supply switched on.
        this.powerSupplyEnabled = !compound.func_74764_b("PowerSupplyEnabled") || compound.func_74767_n("PowerSupplyEnabled");
    }

    /**
     * Linear in quality: 0.30 at 0, 0.725 at 0.5 and 1.15 at 1.
     */
    private double getCookSpeedFactor(double quality) {
        return clamp(0.30D + quality * 0.85D, 0.20D, 1.15D);
    }

    private double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
