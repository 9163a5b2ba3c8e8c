package com.brinodex.lighting;

import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/** Bulb slot of the lamp holder: takes what the holder accepts. */
public class SlotLampBulb extends Slot {

    public SlotLampBulb(IInventory inventory, int index, int x, int y) {
        super(inventory, index, x, y);
    }

    @Override
    public boolean func_75214_a(ItemStack stack) {
        return field_75224_c.func_94041_b(getSlotIndex(), stack);
    }
}
