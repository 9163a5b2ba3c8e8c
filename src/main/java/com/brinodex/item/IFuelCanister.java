/*
 * Contract through which a fuel item reports the ticks one stack supplies.
 */
package com.brinodex.item;

import net.minecraft.item.ItemStack;

public interface IFuelCanister {
    int getFuelTicks(ItemStack stack);
}
