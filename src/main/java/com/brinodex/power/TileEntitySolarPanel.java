/*
 * Tile entity for a one-slot solar panel that, on the server each tick, sets its output voltage
 * from a world check on the block above and from whether a tracking module sits in its slot. It
 * also adjusts the block's TILT property every ten world ticks. Voltage changes are marked dirty
 * and pushed through the world so neighbours and clients see them. A tilt change rewrites the
 * block state, and the inventory and voltage are carried across in case the tile entity is
 * swapped. The slot accepts only tracking modules, one item at a time, and its contents and
 * voltage are saved to and read from NBT.
 */
package com.brinodex.power;

import com.brinodex.item.ItemSolarTrackingModule;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;

public class TileEntitySolarPanel extends TileEntity implements ITickable, IInventory, IVoltageSource {

    private static final int SLOT_COUNT = 1;
    /**
     * Full output with a module; without one the panel gives half, so 70 becomes 35 by integer
     * division.
     */
    private static final int DAY_OUTPUT_VOLTAGE = 70;
    /**
     * Tilt is re-evaluated only when world time is a multiple of this, which spaces out
     * block-state rewrites.
     */
    private static final int TRACKING_INTERVAL_TICKS = 10;

    private final NonNullList<ItemStack> inventory = NonNullList.<ItemStack>func_191197_a(SLOT_COUNT, ItemStack.field_190927_a);
    /**
     * Cached voltage that is read by getOutputVoltage and by field id 0, and saved under
     * "OutputVoltage".
     */
    private int outputVoltage = 0;

    @Override
    public void func_73660_a() {
        // Nothing below runs without a world or on the client, so voltage and tilt
        // change only past this check.
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }

        // For example, passing the world checks without a module gives 35, and failing them gives
        // 0 whatever is in the slot.
        int newVoltage = this.canGeneratePower() ? this.getEffectiveOutputVoltage() : 0;
        // Updates and notifications run only on a real change, so a steady panel causes no block
        // updates each tick.
        if (newVoltage != outputVoltage) {
            outputVoltage = newVoltage;
            this.func_70296_d();
            field_145850_b.func_175646_b(field_174879_c, this);
            IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }

        if ((field_145850_b.func_82737_E() % TRACKING_INTERVAL_TICKS) == 0L) {
            this.updateTiltState();
        }
    }

    /**
     * Both world checks must pass; the second one is made on the position directly above the
     * panel.
     */
    private boolean canGeneratePower() {
        return field_145850_b != null &&
                field_145850_b.func_72935_r() &&
                field_145850_b.func_175678_i(field_174879_c.func_177984_a());
    }

    private boolean hasTrackingModule() {
        ItemStack stack = this.inventory.get(0);
        return !stack.func_190926_b() && stack.func_77973_b() instanceof ItemSolarTrackingModule;
    }

    private int getEffectiveOutputVoltage() {
        // With the module this returns 70, and without it 70 / 2 = 35.
        return this.hasTrackingModule() ? DAY_OUTPUT_VOLTAGE : (DAY_OUTPUT_VOLTAGE / 2);
    }

    private void updateTiltState() {
        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        // Guards against the block having been replaced by another type, where reading TILT would
        // fail.
        if (!(state.func_177230_c() instanceof BlockSolarPanel)) {
            return;
        }

        int targetTilt = this.calculateTargetTilt();
        int currentTilt = state.func_177229_b(BlockSolarPanel.TILT);
        if (targetTilt == currentTilt) {
            return;
        }

        // Changing the block state may replace this tile entity, so carry its contents over
        NonNullList<ItemStack> inventorySnapshot = this.snapshotInventory();
        int voltageSnapshot = outputVoltage;

        field_145850_b.func_180501_a(field_174879_c, state.func_177226_a(BlockSolarPanel.TILT, targetTilt), 3);

        TileEntity tileAfter = field_145850_b.func_175625_s(field_174879_c);
        // If the world now holds a new panel tile entity, the saved data goes to it; otherwise
        // this instance keeps it.
        if (tileAfter instanceof TileEntitySolarPanel && tileAfter != this) {
            ((TileEntitySolarPanel) tileAfter).restoreFromSnapshot(inventorySnapshot, voltageSnapshot);
        } else {
            this.restoreFromSnapshot(inventorySnapshot, voltageSnapshot);
        }
    }

    private NonNullList<ItemStack> snapshotInventory() {
        NonNullList<ItemStack> snapshot = NonNullList.<ItemStack>func_191197_a(inventory.size(), ItemStack.field_190927_a);
        for (int i = 0; i < inventory.size(); i++) {
            ItemStack stack = inventory.get(i);
            // Copies each stack so the snapshot shares no objects with the live inventory.
            snapshot.set(i, stack.func_190926_b() ? ItemStack.field_190927_a : stack.func_77946_l());
        }
        return snapshot;
    }

    private void restoreFromSnapshot(NonNullList<ItemStack> snapshot, int voltageValue) {
        for (int i = 0; i < inventory.size(); i++) {
            // Slots beyond the snapshot's length are cleared rather than left holding stale items.
            ItemStack stack = i < snapshot.size() ? snapshot.get(i) : ItemStack.field_190927_a;
            inventory.set(i, stack.func_190926_b() ? ItemStack.field_190927_a : stack.func_77946_l());
        }
        outputVoltage = voltageValue;
        this.func_70296_d();
    }

    private int calculateTargetTilt() {
        // Without a module, or when the world check fails, the panel rests at the middle tilt, 2.
        if (!this.hasTrackingModule() || !field_145850_b.func_72935_r()) {
            return 2;
        }

        // Time is reduced to one 24000-tick cycle; Java's % keeps the sign, so -1000 gives -1000
        // and the fix below turns it into 23000, which maps to tilt 4.
        long time = field_145850_b.func_72820_D() % 24000L;
        if (time < 0L) {
            time += 24000L;
        }
        // The bands step through tilts 0 to 4 across the cycle; for example a time of 30000
        // reduces to 6000, which falls in the 4501 to 7500 band and gives tilt 2.
        if (time <= 2000L) {
            return 0;
        }
        if (time <= 4500L) {
            return 1;
        }
        if (time <= 7500L) {
            return 2;
        }
        if (time <= 10000L) {
            return 3;
        }
        return 4;
    }

    @Override
    public int getOutputVoltage() {
        return outputVoltage;
    }

    @Override
    public int func_70302_i_() {
        return this.inventory.size();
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

        // The split is delegated to the helper, and the panel is marked dirty only when something
        // was actually removed.
        ItemStack stack = ItemStackHelper.func_188382_a(this.inventory, index, count);
        if (!stack.func_190926_b()) {
            this.func_70296_d();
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
            this.func_70296_d();
        }
        return stack;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        if (index < 0 || index >= this.inventory.size()) {
            return;
        }

        // Items other than the tracking module are silently ignored instead of being stored.
        if (!stack.func_190926_b() && !(stack.func_77973_b() instanceof ItemSolarTrackingModule)) {
            return;
        }

        ItemStack normalized = ItemStack.field_190927_a;
        if (!stack.func_190926_b()) {
            normalized = stack.func_77946_l();
            // A copy trimmed to a count of one is stored, so the caller's stack is left unchanged
            // and the slot never holds more than one.
            normalized.func_190920_e(1);
        }

        this.inventory.set(index, normalized);
        this.func_70296_d();
    }

    @Override
    public int func_70297_j_() {
        return 1;
    }

    @Override
    public boolean func_70300_a(EntityPlayer player) {
        // The player is refused once this tile entity is no longer the one at its position, for
        // example after being replaced.
        if (field_145850_b == null || field_145850_b.func_175625_s(field_174879_c) != this) {
            return false;
        }
        // The distance is measured to the block centre, with 0.5 added to each coordinate, and the
        // result is compared with 64.
        return player.func_70092_e(field_174879_c.func_177958_n() + 0.5D,
                field_174879_c.func_177956_o() + 0.5D,
                field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
    }

    @Override
    public void func_174889_b(EntityPlayer player) {
    }

    @Override
    public void func_174886_c(EntityPlayer player) {
    }

    @Override
    public boolean func_94041_b(int index, ItemStack stack) {
        // Only slot 0 accepts an item, and only when it is a non-empty tracking module, which
        // matches the filter in the slot setter.
        return index == 0 && !stack.func_190926_b() && stack.func_77973_b() instanceof ItemSolarTrackingModule;
    }

    @Override
    public int func_174887_a_(int id) {
        // Field id 0 carries the output voltage, and any other id reads as 0, in line with the
        // field count of 1.
        return id == 0 ? this.outputVoltage : 0;
    }

    @Override
    public void func_174885_b(int id, int value) {
        if (id == 0) {
            this.outputVoltage = value;
        }
    }

    @Override
    public int func_174890_g() {
        return 1;
    }

    @Override
    public void func_174888_l() {
        for (int i = 0; i < this.inventory.size(); i++) {
            this.inventory.set(i, ItemStack.field_190927_a);
        }
        this.func_70296_d();
    }

    @Override
    public String func_70005_c_() {
        return "Solar Panel";
    }

    @Override
    public boolean func_145818_k_() {
        return false;
    }

    @Override
    public ITextComponent func_145748_c_() {
        return new TextComponentString(this.func_70005_c_());
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        ItemStackHelper.func_191282_a(compound, this.inventory);
        // The voltage is stored beside the items so that a reloaded panel reports its last value
        // before its first update.
        compound.func_74768_a("OutputVoltage", outputVoltage);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        ItemStackHelper.func_191283_b(compound, this.inventory);
        outputVoltage = compound.func_74762_e("OutputVoltage");
    }
}
