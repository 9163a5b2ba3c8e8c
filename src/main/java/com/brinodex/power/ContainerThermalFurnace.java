/*
 * Backs the thermal furnace screen. It lays out one SlotThermalFuel at index 0, then the player's
 * 27 main-inventory slots and 9 hotbar slots. It mirrors seven tile values to listeners under ids
 * 0 to 6. Burn time remaining, current burn time and fuel type (ids 0, 1, 3) come from getters.
 * Heat, wear, quality and turbine voltage setpoint (ids 2, 4, 5, 6) are read through
 * tileEntity.func_174887_a_ with the same id. func_75132_a sends all seven to a new listener,
 * func_75142_b sends changes, and func_75137_b returns them to tileEntity.func_174885_b, so the
 * tile must read and write each id consistently.
 */
package com.brinodex.power;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public class ContainerThermalFurnace extends Container {
    /**
     * Index 0 is the fuel slot. Player slots run from 1 to one past their last index: 1 + 27 + 9 =
     * 37.
     */
    private static final int FURNACE_SLOTS = 1;
    private static final int PLAYER_INV_START = 1;
    private static final int PLAYER_INV_END = 37;

    private final TileEntityThermalFurnace tileEntity;

    /**
     * These hold the last-sent values, all starting at 0. A value that is still 0 on the first
     * func_75142_b pass is not resent; it arrived through func_75132_a.
     */
    private int lastBurnTimeRemaining = 0;
    private int lastCurrentBurnTime = 0;
    private int lastHeatScaled = 0;
    private int lastFuelType = 0;
    private int lastWearScaled = 0;
    private int lastQualityScaled = 0;
    private int lastTurbineVoltageSetpoint = 0;

    public ContainerThermalFurnace(InventoryPlayer playerInventory, TileEntityThermalFurnace tileEntity) {
        this.tileEntity = tileEntity;
        // This is paired with the func_174886_c call in func_75134_a.
        this.tileEntity.func_174889_b(playerInventory.field_70458_d);

        // Fuel slot
        this.func_75146_a(new SlotThermalFuel(tileEntity, 0, 80, 20));

        // Player main inventory
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Player indices 9 to 35 fill a 3-by-9 grid from y 51. For example, row 1, col 4
                // is index 22 at x 80, y 69.
                this.func_75146_a(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 51 + row * 18));
            }
        }

        // Player hotbar
        for (int hotbarSlot = 0; hotbarSlot < 9; ++hotbarSlot) {
            // The hotbar (indices 0 to 8) is drawn at y 109.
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
        // Ids 2, 4, 5 and 6 use func_174887_a_ with the id itself as argument, so id and field
        // index stay aligned.
        listener.func_71112_a(this, 2, tileEntity.func_174887_a_(2));
        listener.func_71112_a(this, 3, tileEntity.getActiveFuelType());
        listener.func_71112_a(this, 4, tileEntity.func_174887_a_(4));
        listener.func_71112_a(this, 5, tileEntity.func_174887_a_(5));
        listener.func_71112_a(this, 6, tileEntity.func_174887_a_(6));
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();

        int burnTimeRemaining = tileEntity.getBurnTimeRemaining();
        int currentBurnTime = tileEntity.getCurrentBurnTime();
        int heatScaled = tileEntity.func_174887_a_(2);
        int fuelType = tileEntity.getActiveFuelType();
        int wearScaled = tileEntity.func_174887_a_(4);
        int qualityScaled = tileEntity.func_174887_a_(5);
        int turbineVoltageSetpoint = tileEntity.func_174887_a_(6);

        for (IContainerListener listener : this.field_75149_d) {
            // Each of the seven ids is sent only when it changed since the last pass, and then to
            // every listener.
            if (burnTimeRemaining != lastBurnTimeRemaining) {
                listener.func_71112_a(this, 0, burnTimeRemaining);
            }
            if (currentBurnTime != lastCurrentBurnTime) {
                listener.func_71112_a(this, 1, currentBurnTime);
            }
            if (heatScaled != lastHeatScaled) {
                listener.func_71112_a(this, 2, heatScaled);
            }
            if (fuelType != lastFuelType) {
                listener.func_71112_a(this, 3, fuelType);
            }
            if (wearScaled != lastWearScaled) {
                listener.func_71112_a(this, 4, wearScaled);
            }
            if (qualityScaled != lastQualityScaled) {
                listener.func_71112_a(this, 5, qualityScaled);
            }
            if (turbineVoltageSetpoint != lastTurbineVoltageSetpoint) {
                listener.func_71112_a(this, 6, turbineVoltageSetpoint);
            }
        }

        // The last-sent values are stored after the loop so every listener is compared against the
        // same previous values.
        lastBurnTimeRemaining = burnTimeRemaining;
        lastCurrentBurnTime = currentBurnTime;
        lastHeatScaled = heatScaled;
        lastFuelType = fuelType;
        lastWearScaled = wearScaled;
        lastQualityScaled = qualityScaled;
        lastTurbineVoltageSetpoint = turbineVoltageSetpoint;
    }

    @Override
    public void func_75137_b(int id, int data) {
        tileEntity.func_174885_b(id, data);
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
            // A stack from the fuel slot moves into the player range 1 to 37.
            if (index < FURNACE_SLOTS) {
                if (!this.func_75135_a(stackInSlot, PLAYER_INV_START, PLAYER_INV_END, true)) {
                    return ItemStack.field_190927_a;
                }
            } else {
                // A player stack is offered to slot 0 only if TileEntityThermalFurnace.isFuelItem
                // accepts it. Otherwise nothing moves and the empty stack is returned before
                // func_75135_a is tried.
                if (!TileEntityThermalFurnace.isFuelItem(stackInSlot)) {
                    return ItemStack.field_190927_a;
                }
                if (!this.func_75135_a(stackInSlot, 0, 1, false)) {
                    return ItemStack.field_190927_a;
                }
            }
            // An emptied stackInSlot is replaced by ItemStack.field_190927_a; a partly moved one
            // gets func_75218_e called on its slot.
            if (stackInSlot.func_190926_b()) {
                slot.func_75215_d(ItemStack.field_190927_a);
            } else {
                slot.func_75218_e();
            }
        }
        // The copy holds the stack as it was before moving, or ItemStack.field_190927_a for an
        // empty or null slot.
        return stackCopy;
    }
}
