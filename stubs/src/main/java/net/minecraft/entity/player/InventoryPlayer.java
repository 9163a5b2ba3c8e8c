// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

// Slots 0-8 hotbar, 9-35 main, 36-39 armour, 40 off hand.
public class InventoryPlayer implements IInventory {
    public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191197_a(36, ItemStack.field_190927_a); // mainInventory
    public final NonNullList<ItemStack> field_70460_b = NonNullList.func_191197_a(4, ItemStack.field_190927_a); // armorInventory
    public final NonNullList<ItemStack> field_184439_c = NonNullList.func_191197_a(1, ItemStack.field_190927_a); // offHandInventory
    private final List<NonNullList<ItemStack>> allInventories = Arrays.asList(field_70462_a, field_70460_b, field_184439_c);
    public int field_70461_c; // currentItem
    public EntityPlayer field_70458_d; // player
    private ItemStack itemStack = ItemStack.field_190927_a; // the stack held on the mouse cursor

    public InventoryPlayer(EntityPlayer player) {
        this.field_70458_d = player;
    }

    public ItemStack func_70448_g() { // getCurrentItem
        return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a.get(field_70461_c) : ItemStack.field_190927_a;
    }

    public void func_70437_b(ItemStack stack) { itemStack = stack; } // setItemStack
    public ItemStack func_70445_o() { return itemStack; } // getItemStack

    public int func_70447_i() { // getFirstEmptyStack
        for (int i = 0; i < field_70462_a.size(); i++) if (field_70462_a.get(i).func_190926_b()) return i;
        return -1;
    }

    private boolean canMergeInto(ItemStack target, ItemStack stack) {
        return !target.func_190926_b() && ItemStack.func_179545_c(target, stack) && ItemStack.func_77970_a(target, stack)
                && target.func_77985_e() && target.func_190916_E() < target.func_77976_d() && target.func_190916_E() < func_70297_j_();
    }

    public int func_70432_d(ItemStack stack) { // storeItemStack: a slot that can take more of the stack
        if (canMergeInto(func_70448_g(), stack)) return field_70461_c;
        if (canMergeInto(field_184439_c.get(0), stack)) return 40;
        for (int i = 0; i < field_70462_a.size(); i++) if (canMergeInto(field_70462_a.get(i), stack)) return i;
        return -1;
    }


    // Puts as much of the stack as fits into one slot; returns the count left over.
    private int storePartialItemStack(ItemStack stack) {
        int slot = func_70432_d(stack);
        if (slot == -1) slot = func_70447_i();
        if (slot == -1) return stack.func_190916_E();
        ItemStack target = func_70301_a(slot);
        int count = stack.func_190916_E();
        if (target.func_190926_b()) {
            target = stack.func_77946_l();
            target.func_190920_e(0);
            func_70299_a(slot, target);
        }
        int room = Math.min(target.func_77976_d(), func_70297_j_()) - target.func_190916_E();
        int moved = Math.min(count, room);
        if (moved <= 0) return count;
        target.func_190917_f(moved);
        return count - moved;
    }

    // Adds the stack, shrinking it by what was taken; true when anything was taken.
    public boolean func_70441_a(ItemStack stack) { // addItemStackToInventory
        if (stack.func_190926_b()) return false;
        int original = stack.func_190916_E();
        if (stack.func_77951_h()) {
            int slot = func_70447_i();
            // In the game a creative player with no empty slot still takes a damaged stack (it is
            // emptied and true returned); here false is returned and the stack is kept.
            if (slot < 0) return false;
            field_70462_a.set(slot, stack.func_77946_l());
            stack.func_190920_e(0);
            return true;
        }
        int before;
        do {
            before = stack.func_190916_E();
            stack.func_190920_e(storePartialItemStack(stack));
        } while (!stack.func_190926_b() && stack.func_190916_E() < before);
        if (field_70458_d != null && field_70458_d.field_71075_bZ.field_75098_d) {
            stack.func_190920_e(0);
            return true;
        }
        return stack.func_190916_E() < original;
    }

    public void func_70429_k() { // decrementAnimations: lets each item tick (Item.onUpdate)
        if (field_70458_d == null) return;
        for (NonNullList<ItemStack> list : allInventories) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).func_190926_b()) list.get(i).func_77945_a(field_70458_d.field_70170_p, field_70458_d, i, field_70461_c == i);
            }
        }
    }

    private NonNullList<ItemStack> listFor(int[] index) {
        for (NonNullList<ItemStack> list : allInventories) {
            if (index[0] < list.size()) return list;
            index[0] -= list.size();
        }
        return null;
    }

    @Override public int func_70302_i_() { return field_70462_a.size() + field_70460_b.size() + field_184439_c.size(); }

    @Override public boolean func_191420_l() {
        for (NonNullList<ItemStack> list : allInventories) for (ItemStack s : list) if (!s.func_190926_b()) return false;
        return true;
    }

    @Override public ItemStack func_70301_a(int index) {
        int[] i = {index};
        NonNullList<ItemStack> list = listFor(i);
        return list == null ? ItemStack.field_190927_a : list.get(i[0]);
    }

    @Override public ItemStack func_70298_a(int index, int count) {
        int[] i = {index};
        NonNullList<ItemStack> list = listFor(i);
        return list == null ? ItemStack.field_190927_a : ItemStackHelper.func_188382_a(list, i[0], count);
    }

    @Override public ItemStack func_70304_b(int index) {
        int[] i = {index};
        NonNullList<ItemStack> list = listFor(i);
        return list == null ? ItemStack.field_190927_a : ItemStackHelper.func_188383_a(list, i[0]);
    }

    @Override public void func_70299_a(int index, ItemStack stack) {
        int[] i = {index};
        NonNullList<ItemStack> list = listFor(i);
        if (list != null) list.set(i[0], stack);
    }

    @Override public int func_70297_j_() { return 64; }
    /**
     * markDirty does nothing here; the game's version counts changes to the inventory.
     */
    @Override public void func_70296_d() {}
    @Override public boolean func_70300_a(EntityPlayer player) { return !field_70458_d.field_70128_L && player.func_70092_e(field_70458_d.field_70165_t, field_70458_d.field_70163_u, field_70458_d.field_70161_v) <= 64.0; }
    @Override public void func_174889_b(EntityPlayer player) {}
    @Override public void func_174886_c(EntityPlayer player) {}
    @Override public boolean func_94041_b(int index, ItemStack stack) { return true; }
    @Override public int func_174887_a_(int id) { return 0; }
    @Override public void func_174885_b(int id, int value) {}
    @Override public int func_174890_g() { return 0; }
    @Override public void func_174888_l() { for (NonNullList<ItemStack> list : allInventories) list.clear(); }
    @Override public String func_70005_c_() { return "container.inventory"; }
    @Override public boolean func_145818_k_() { return false; }
    @Override public ITextComponent func_145748_c_() { return new TextComponentTranslation(func_70005_c_(), new Object[0]); }
}
