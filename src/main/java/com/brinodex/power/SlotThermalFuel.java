package com.brinodex.power;

import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/** Fuel slot of the thermal furnace: takes what the furnace accepts. */
public class SlotThermalFuel extends Slot {

    public SlotThermalFuel(IInventory inventory, int index, int x, int y) {
        super(inventory, index, x, y);
    }

    @Override
    public boolean func_75214_a(ItemStack stack) {
        return field_75224_c.func_94041_b(getSlotIndex(), stack);
    }
}
