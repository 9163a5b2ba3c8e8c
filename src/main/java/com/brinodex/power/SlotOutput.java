package com.brinodex.power;

import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/** Output slot: the machine fills it, nothing can be put in. */
public class SlotOutput extends Slot {

    public SlotOutput(IInventory inventory, int index, int x, int y) {
        super(inventory, index, x, y);
    }

    @Override
    public boolean func_75214_a(ItemStack stack) {
        return false;
    }
}
