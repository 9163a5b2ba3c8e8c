// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public abstract class Container {
    public NonNullList<ItemStack> field_75153_a = NonNullList.func_191196_a(); // inventoryItemStacks (last sent)
    public List<Slot> field_75151_b = new ArrayList<Slot>(); // inventorySlots
    public int field_75152_c; // windowId
    protected List<IContainerListener> field_75149_d = new ArrayList<IContainerListener>(); // listeners

    protected Slot func_75146_a(Slot slot) { // addSlotToContainer
        slot.field_75222_d = field_75151_b.size();
        field_75151_b.add(slot);
        field_75153_a.add(ItemStack.field_190927_a);
        return slot;
    }

    public void func_75132_a(IContainerListener listener) { // addListener
        if (field_75149_d.contains(listener)) throw new IllegalArgumentException("Listener already listening");
        field_75149_d.add(listener);
        listener.func_71110_a(this, func_75138_a());
        func_75142_b();
    }

    public NonNullList<ItemStack> func_75138_a() { // getInventory
        NonNullList<ItemStack> list = NonNullList.func_191196_a();
        for (Slot slot : field_75151_b) list.add(slot.func_75211_c());
        return list;
    }

    public void func_75142_b() { // detectAndSendChanges
        for (int i = 0; i < field_75151_b.size(); i++) {
            ItemStack now = field_75151_b.get(i).func_75211_c();
            if (!ItemStack.func_77989_b(field_75153_a.get(i), now)) {
                ItemStack copy = now.func_190926_b() ? ItemStack.field_190927_a : now.func_77946_l();
                field_75153_a.set(i, copy);
                for (IContainerListener listener : field_75149_d) listener.func_71111_a(this, i, copy);
            }
        }
    }

    public boolean func_75140_a(EntityPlayer player, int id) { return false; } // enchantItem (button click)

    public Slot func_75139_a(int index) { return field_75151_b.get(index); } // getSlot

    public ItemStack func_82846_b(EntityPlayer player, int index) { return ItemStack.field_190927_a; } // transferStackInSlot

    // slotClick: PICKUP (dragType 0 left, 1 right; slot -999 drops the cursor stack), QUICK_MOVE
    // (shift-click through transferStackInSlot).
    public ItemStack func_184996_a(int slotId, int dragType, ClickType type, EntityPlayer player) {
        InventoryPlayer inv = player.field_71071_by;
        ItemStack result = ItemStack.field_190927_a;
        // Only PICKUP and QUICK_MOVE clicks do anything here; the game's other click kinds (hotbar
        // swap, clone, throw, drag-spreading, collect-all) are absent, and any other click yields
        // the empty stack.
        if (type == ClickType.PICKUP && (dragType == 0 || dragType == 1)) {
            ItemStack cursor = inv.func_70445_o();
            if (slotId == -999) {
                if (!cursor.func_190926_b()) {
                    if (dragType == 0) {
                        player.func_71019_a(cursor, true);
                        inv.func_70437_b(ItemStack.field_190927_a);
                    } else {
                        player.func_71019_a(cursor.func_77979_a(1), true);
                    }
                }
                return result;
            }
            if (slotId < 0) return result;
            Slot slot = field_75151_b.get(slotId);
            if (slot == null) return result;
            ItemStack inSlot = slot.func_75211_c();
            if (!inSlot.func_190926_b()) result = inSlot.func_77946_l();
            if (inSlot.func_190926_b()) {
                if (!cursor.func_190926_b() && slot.func_75214_a(cursor)) {
                    int n = Math.min(dragType == 0 ? cursor.func_190916_E() : 1, slot.func_178170_b(cursor));
                    slot.func_75215_d(cursor.func_77979_a(n));
                }
            } else if (slot.func_82869_a(player)) {
                if (cursor.func_190926_b()) {
                    int n = dragType == 0 ? inSlot.func_190916_E() : (inSlot.func_190916_E() + 1) / 2;
                    ItemStack taken = slot.func_75209_a(n);
                    inv.func_70437_b(taken);
                    if (inSlot.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a);
                    slot.func_190901_a(player, taken);
                } else if (slot.func_75214_a(cursor)) {
                    if (sameKind(inSlot, cursor)) {
                        int room = Math.min(slot.func_178170_b(cursor), cursor.func_77976_d()) - inSlot.func_190916_E();
                        int n = Math.min(dragType == 0 ? cursor.func_190916_E() : 1, room);
                        if (n > 0) {
                            cursor.func_190918_g(n);
                            inSlot.func_190917_f(n);
                        }
                    } else if (cursor.func_190916_E() <= slot.func_178170_b(cursor)) {
                        slot.func_75215_d(cursor);
                        inv.func_70437_b(inSlot);
                    }
                } else if (sameKind(inSlot, cursor) && cursor.func_77976_d() > 1) {
                    int n = inSlot.func_190916_E();
                    if (n + cursor.func_190916_E() <= cursor.func_77976_d()) {
                        cursor.func_190917_f(n);
                        ItemStack taken = slot.func_75209_a(n);
                        if (taken.func_190926_b() || inSlot.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a);
                        slot.func_190901_a(player, inv.func_70445_o());
                    }
                }
            }
            slot.func_75218_e();
        } else if (type == ClickType.QUICK_MOVE && (dragType == 0 || dragType == 1)) {
            if (slotId < 0) return result;
            Slot slot = field_75151_b.get(slotId);
            if (slot == null || !slot.func_82869_a(player)) return result;
            ItemStack moved = func_82846_b(player, slotId);
            // The repeated shift-click transfer stops after 256 rounds here, while the game keeps
            // calling transferStackInSlot with no cap for as long as it returns a non-empty stack
            // matching what is left in the slot.
            for (int guard = 0; guard < 256 && !moved.func_190926_b() && ItemStack.func_179545_c(slot.func_75211_c(), moved); guard++) {
                result = moved.func_77946_l();
                moved = func_82846_b(player, slotId);
            }
        }
        return result;
    }

    private static boolean sameKind(ItemStack a, ItemStack b) {
        return a.func_77973_b() == b.func_77973_b() && (!a.func_77981_g() || a.func_77960_j() == b.func_77960_j()) && ItemStack.func_77970_a(a, b);
    }

    public void func_75134_a(EntityPlayer player) { // onContainerClosed
        InventoryPlayer inv = player.field_71071_by;
        if (!inv.func_70445_o().func_190926_b()) {
            player.func_71019_a(inv.func_70445_o(), false);
            inv.func_70437_b(ItemStack.field_190927_a);
        }
    }

    public void func_75141_a(int slotId, ItemStack stack) { func_75139_a(slotId).func_75215_d(stack); } // putStackInSlot

    public void func_75137_b(int id, int data) {} // updateProgressBar

    public abstract boolean func_75145_c(EntityPlayer player); // canInteractWith

    // mergeItemStack: moves the stack into slots [start, end), first onto equal stacks, then into
    // one empty slot; true when anything moved.
    protected boolean func_75135_a(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.func_77985_e()) {
            for (int k = 0; k < end - start && !stack.func_190926_b(); k++) {
                Slot slot = field_75151_b.get(reverse ? end - 1 - k : start + k);
                ItemStack there = slot.func_75211_c();
                if (!there.func_190926_b() && sameKind(there, stack)) {
                    int max = Math.min(stack.func_77976_d(), slot.func_178170_b(stack));
                    int n = Math.min(stack.func_190916_E(), max - there.func_190916_E());
                    if (n > 0) {
                        stack.func_190918_g(n);
                        there.func_190917_f(n);
                        slot.func_75218_e();
                        moved = true;
                    }
                }
            }
        }
        if (!stack.func_190926_b()) {
            for (int k = 0; k < end - start; k++) {
                Slot slot = field_75151_b.get(reverse ? end - 1 - k : start + k);
                if (slot.func_75211_c().func_190926_b() && slot.func_75214_a(stack)) {
                    int n = Math.min(stack.func_190916_E(), Math.min(slot.func_178170_b(stack), stack.func_77976_d()));
                    slot.func_75215_d(stack.func_77979_a(n));
                    slot.func_75218_e();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }
}
