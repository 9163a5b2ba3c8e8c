// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public interface IContainerListener {
    void func_71110_a(Container container, NonNullList<ItemStack> items); // sendAllContents
    void func_71111_a(Container container, int slot, ItemStack stack); // sendSlotContents
    void func_71112_a(Container container, int id, int value); // sendWindowProperty
}
