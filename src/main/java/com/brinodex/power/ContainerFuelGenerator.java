/*
 * Backs the fuel generator screen. It lays out one SlotFuel at index 0, then the player's 27
 * main-inventory slots and 9 hotbar slots. It mirrors five tile values to listeners: burn time
 * remaining, current burn time, output voltage, the enabled flag and the active fuel type.
 * func_75132_a sends all five to a new listener, func_75142_b sends only changes, and func_75137_b
 * forwards received ids to tileEntity.func_174885_b. Button id 0 in func_75140_a flips the enabled
 * state, and func_82846_b moves shift-clicked stacks between the fuel slot and the player slots.
 */
package com.brinodex.power;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public class ContainerFuelGenerator extends Container {
    /**
     * Index 0 is the fuel slot. The player range is 1 up to one past its last slot: 1 + 27 + 9 =
     * 37.
     */
    private static final int GENERATOR_SLOTS = 1;
    private static final int PLAYER_INV_START = 1;
    private static final int PLAYER_INV_END = 37;

    private final TileEntityFuelGenerator tileEntity;

    private int lastBurnTimeRemaining = 0;
    private int lastCurrentBurnTime = 0;
    private int lastOutputVoltage = 0;
    /**
     * lastEnabled starts at 1 while the other values start at 0. An enabled generator therefore
     * causes no send of id 3 on the first pass, and a disabled one does; the first value comes
     * from func_75132_a.
     */
    private int lastEnabled = 1;
    private int lastFuelType = 0;

    public ContainerFuelGenerator(InventoryPlayer playerInventory, TileEntityFuelGenerator tileEntity) {
        this.tileEntity = tileEntity;
        // This is paired with the func_174886_c call in func_75134_a.
        this.tileEntity.func_174889_b(playerInventory.field_70458_d);

        // Fuel slot
        this.func_75146_a(new SlotFuel(tileEntity, 0, 80, 20));

        // Player main inventory
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // The grid starts at y 51, so row 2 lands at 51 + 36 = 87. Player index col + row
                // * 9 + 9 covers 9 to 35; for example, row 2, col 0 is index 27.
                this.func_75146_a(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 51 + row * 18));
            }
        }

        // Player hotbar
        for (int hotbarSlot = 0; hotbarSlot < 9; ++hotbarSlot) {
            // The hotbar (indices 0 to 8) is drawn at y 109, one row below the grid's last row at
            // 87.
            this.func_75146_a(new Slot(playerInventory, hotbarSlot, 8 + hotbarSlot * 18, 109));
        }
    }

    @Override
    public boolean func_75145_c(EntityPlayer playerIn) {
        return tileEntity.func_70300_a(playerIn);
    }

    @Override
    public void func_75132_a(IContainerListener listener) {
        super.func_75132_a(listener);
        listener.func_71112_a(this, 0, tileEntity.getBurnTimeRemaining());
        listener.func_71112_a(this, 1, tileEntity.getCurrentBurnTime());
        listener.func_71112_a(this, 2, tileEntity.getOutputVoltage());
        // The enabled flag travels as 1 or 0 because listener values are ints.
        listener.func_71112_a(this, 3, tileEntity.isEnabled() ? 1 : 0);
        listener.func_71112_a(this, 4, tileEntity.getActiveFuelType());
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();

        int burnTimeRemaining = tileEntity.getBurnTimeRemaining();
        int currentBurnTime = tileEntity.getCurrentBurnTime();
        int outputVoltage = tileEntity.getOutputVoltage();
        int enabled = tileEntity.isEnabled() ? 1 : 0;
        int fuelType = tileEntity.getActiveFuelType();

        for (IContainerListener listener : this.field_75149_d) {
            // Each value is sent only when it changed since the last pass, and then to every
            // listener.
            if (burnTimeRemaining != lastBurnTimeRemaining) {
                listener.func_71112_a(this, 0, burnTimeRemaining);
            }
            if (currentBurnTime != lastCurrentBurnTime) {
                listener.func_71112_a(this, 1, currentBurnTime);
            }
            if (outputVoltage != lastOutputVoltage) {
                listener.func_71112_a(this, 2, outputVoltage);
            }
            if (enabled != lastEnabled) {
                listener.func_71112_a(this, 3, enabled);
            }
            if (fuelType != lastFuelType) {
                listener.func_71112_a(this, 4, fuelType);
            }
        }

        // The last-sent values are stored after the loop so that every listener, not just the
        // first, is compared against the previous values.
        lastBurnTimeRemaining = burnTimeRemaining;
        lastCurrentBurnTime = currentBurnTime;
        lastOutputVoltage = outputVoltage;
        lastEnabled = enabled;
        lastFuelType = fuelType;
    }

    @Override
    public void func_75137_b(int id, int data) {
        tileEntity.func_174885_b(id, data);
    }

    @Override
    public boolean func_75140_a(EntityPlayer playerIn, int id) {
        // Only id 0 is handled here and reports true. Any other id falls through to the
        // superclass.
        if (id == 0) {
            // Toggle enable/disable
            tileEntity.setEnabled(!tileEntity.isEnabled());
            return true;
        }
        return super.func_75140_a(playerIn, id);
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
            // A stack taken from the fuel slot goes into the player range 1 to 37. A stack from a
            // player slot may only go into slot 0, subject to whatever SlotFuel accepts.
            if (index < GENERATOR_SLOTS) {
                if (!this.func_75135_a(stackInSlot, PLAYER_INV_START, PLAYER_INV_END, true)) {
                    // A false result from func_75135_a returns the empty stack rather than the
                    // copy.
                    return ItemStack.field_190927_a;
                }
            } else {
                if (!this.func_75135_a(stackInSlot, 0, 1, false)) {
                    return ItemStack.field_190927_a;
                }
            }
            // After the merge, an emptied stackInSlot is replaced by ItemStack.field_190927_a; a
            // partly moved one gets func_75218_e called on its slot.
            if (stackInSlot.func_190926_b()) {
                slot.func_75215_d(ItemStack.field_190927_a);
            } else {
                slot.func_75218_e();
            }
        }
        // The copy reflects the stack before it was moved.
        return stackCopy;
    }
}
