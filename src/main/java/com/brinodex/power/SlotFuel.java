/*
 * Fuel slot that leaves every insert check to its inventory's per-index validity test.
 */
package com.brinodex.power;

import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/** Fuel canister slot: takes what the generator accepts. */
public class SlotFuel extends Slot {

    public SlotFuel(IInventory inventory, int index, int x, int y) {
        super(inventory, index, x, y);
    }

    @Override
    public boolean func_75214_a(ItemStack stack) {
        // The backing inventory's isItemValidForSlot decides, so the slot holds no fuel rule of
        // its own.
        return field_75224_c.func_94041_b(getSlotIndex(), stack);
    }
}
