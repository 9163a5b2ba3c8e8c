/*
 * Backs the solar panel screen. It lays out one SlotSolarTrackingModule at index 0, then the
 * player's 27 main-inventory slots and 9 hotbar slots. It sends no tile values to listeners, and
 * its work is slot layout, the reach check in func_75145_c and shift-click transfer in
 * func_82846_b. The constructor's func_174889_b call is paired with func_174886_c when the
 * container closes.
 */
package com.brinodex.power;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public class ContainerSolarPanel extends Container {
    /**
     * Index 0 is the module slot. The player range runs from 1 to 1 + 27 + 9 = 37, exclusive of
     * the end.
     */
    private static final int PANEL_SLOTS = 1;
    private static final int PLAYER_INV_START = 1;
    private static final int PLAYER_INV_END = 37;

    private final TileEntitySolarPanel tileEntity;

    public ContainerSolarPanel(InventoryPlayer playerInventory, TileEntitySolarPanel tileEntity) {
        this.tileEntity = tileEntity;
        this.tileEntity.func_174889_b(playerInventory.field_70458_d);

        // Tracking module slot
        this.func_75146_a(new SlotSolarTrackingModule(tileEntity, 0, 80, 20));

        // Player main inventory
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Player index col + row * 9 + 9 covers 9 to 35 at y 51 to 87. For example, row 1,
                // col 8 is index 26 at x 152, y 69.
                this.func_75146_a(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 51 + row * 18));
            }
        }

        // Player hotbar
        for (int hotbarSlot = 0; hotbarSlot < 9; ++hotbarSlot) {
            // Hotbar indices 0 to 8 share y 109, below the grid.
            this.func_75146_a(new Slot(playerInventory, hotbarSlot, 8 + hotbarSlot * 18, 109));
        }
    }

    @Override
    public boolean func_75145_c(EntityPlayer playerIn) {
        return tileEntity.func_70300_a(playerIn);
    }

    @Override
    public void func_75134_a(EntityPlayer playerIn) {
        super.func_75134_a(playerIn);
        tileEntity.func_174886_c(playerIn);
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer playerIn, int index) {
        ItemStack stackCopy = ItemStack.field_190927_a;
        Slot slot = this.field_75151_b.get(index);
        if (slot != null && slot.func_75216_d()) {
            ItemStack stackInSlot = slot.func_75211_c();
            stackCopy = stackInSlot.func_77946_l();
            // The module slot empties into the player range. Player stacks may only go into slot
            // 0, and whether they fit there depends on SlotSolarTrackingModule.
            if (index < PANEL_SLOTS) {
                if (!this.func_75135_a(stackInSlot, PLAYER_INV_START, PLAYER_INV_END, true)) {
                    // A false result from func_75135_a returns the empty stack instead of the
                    // copy.
                    return ItemStack.field_190927_a;
                }
            } else {
                if (!this.func_75135_a(stackInSlot, 0, 1, false)) {
                    return ItemStack.field_190927_a;
                }
            }
            // An emptied stackInSlot is replaced by ItemStack.field_190927_a; otherwise the slot
            // gets func_75218_e.
            if (stackInSlot.func_190926_b()) {
                slot.func_75215_d(ItemStack.field_190927_a);
            } else {
                slot.func_75218_e();
            }
        }
        // The returned copy is the stack as it was before the move.
        return stackCopy;
    }
}
