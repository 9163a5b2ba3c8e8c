// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.tileentity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;

/** The chest's and the hopper's inventory: a fixed number of slots of 64, saved with the block. */
public abstract class TileEntityLockableLoot extends TileEntity implements IInventory {
    protected NonNullList<ItemStack> items;

    protected TileEntityLockableLoot(int slots) { items = NonNullList.func_191197_a(slots, ItemStack.field_190927_a); }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        items = NonNullList.func_191197_a(func_70302_i_(), ItemStack.field_190927_a);
        ItemStackHelper.func_191283_b(nbt, items);
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        super.func_189515_b(nbt);
        ItemStackHelper.func_191282_a(nbt, items);
        return nbt;
    }

    @Override public int func_70302_i_() { return items.size(); }
    @Override public boolean func_191420_l() { for (ItemStack s : items) if (!s.func_190926_b()) return false; return true; }
    @Override public ItemStack func_70301_a(int index) { return items.get(index); }
    @Override public ItemStack func_70298_a(int index, int count) { return ItemStackHelper.func_188382_a(items, index, count); }
    @Override public ItemStack func_70304_b(int index) { return ItemStackHelper.func_188383_a(items, index); }
    /**
     * Unlike the game's chest and hopper, setting or splitting a slot does not mark the tile
     * entity dirty here.
     */
    @Override public void func_70299_a(int index, ItemStack stack) {
        items.set(index, stack);
        if (stack.func_190916_E() > func_70297_j_()) stack.func_190920_e(func_70297_j_());
    }
    @Override public int func_70297_j_() { return 64; }
    /**
     * The game also requires the player to be within 8 blocks; this stub checks only that this is
     * still the tile entity at its position.
     */
    @Override public boolean func_70300_a(EntityPlayer player) { return field_145850_b.func_175625_s(field_174879_c) == this; }
    @Override public void func_174889_b(EntityPlayer player) { }
    @Override public void func_174886_c(EntityPlayer player) { }
    @Override public boolean func_94041_b(int index, ItemStack stack) { return true; }
    @Override public int func_174887_a_(int id) { return 0; }
    @Override public void func_174885_b(int id, int value) { }
    @Override public int func_174890_g() { return 0; }
    @Override public void func_174888_l() { items.clear(); }
    @Override public boolean func_145818_k_() { return false; }
    @Override public ITextComponent func_145748_c_() { return new TextComponentString(func_70005_c_()); }
}
