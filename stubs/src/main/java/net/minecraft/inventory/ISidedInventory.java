// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;

public interface ISidedInventory extends IInventory {
    int[] func_180463_a(EnumFacing side); // getSlotsForFace
    boolean func_180462_a(int index, ItemStack stack, EnumFacing direction); // canInsertItem
    boolean func_180461_b(int index, ItemStack stack, EnumFacing direction); // canExtractItem
}
