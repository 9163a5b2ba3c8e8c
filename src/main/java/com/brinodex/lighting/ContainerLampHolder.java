/*
 * A container for the lamp holder GUI: slot 0 is the bulb slot, slots 1–27 the main player
 * inventory and slots 28–36 the hotbar. The tile entity's inventory is opened in the constructor
 * and closed when the container closes. Shift-clicking moves stacks between the bulb slot and the
 * player slots.
 */
package com.brinodex.lighting;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public class ContainerLampHolder extends Container {
    private static final int LAMP_SLOTS = 1;
    private static final int PLAYER_INV_START = LAMP_SLOTS;
    /**
     * Exclusive end, 37, so slots 1 to 36 cover the whole player inventory.
     */
    private static final int PLAYER_INV_END = PLAYER_INV_START + 36;

    private final TileEntityLampHolder tileEntity;

    public ContainerLampHolder(InventoryPlayer playerInventory, TileEntityLampHolder tileEntity) {
        this.tileEntity = tileEntity;
        // Paired with the close call in the close handler, so every GUI open is followed by a
        // close.
        this.tileEntity.func_174889_b(playerInventory.field_70458_d);

        func_75146_a(new SlotLampBulb(tileEntity, 0, 80, 20));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Offset 9 skips the hotbar indices; row 1, column 2 maps to inventory index 20,
                // drawn at x 44, y 69.
                func_75146_a(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 51 + row * 18));
            }
        }
        for (int hotbarSlot = 0; hotbarSlot < 9; hotbarSlot++) {
            func_75146_a(new Slot(playerInventory, hotbarSlot, 8 + hotbarSlot * 18, 109));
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
        Slot slot = field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d()) {
            return stackCopy;
        }

        ItemStack stackInSlot = slot.func_75211_c();
        stackCopy = stackInSlot.func_77946_l();

        // The bulb slot merges into the player slots from the end, filling the hotbar first;
        // player slots merge only into slot 0. A failed merge returns empty, which ends the
        // shift-click.
        if (index < PLAYER_INV_START) {
            if (!func_75135_a(stackInSlot, PLAYER_INV_START, PLAYER_INV_END, true)) {
                return ItemStack.field_190927_a;
            }
        } else {
            if (!func_75135_a(stackInSlot, 0, PLAYER_INV_START, false)) {
                return ItemStack.field_190927_a;
            }
        }

        // The merge shrinks stackInSlot in place, so an emptied slot is cleared and a partly moved
        // one is marked changed.
        if (stackInSlot.func_190926_b()) {
            slot.func_75215_d(ItemStack.field_190927_a);
        } else {
            slot.func_75218_e();
        }

        return stackCopy;
    }
}
