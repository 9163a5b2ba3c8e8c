/*
 * Backs the electric furnace screen. It lays out the tile entity's input slot 0 and output slot 1,
 * then the player's 27 main-inventory slots and 9 hotbar slots. It mirrors six tile values to
 * listeners: cook time, cook total, last supplied voltage, the active flag, the power-supply flag
 * and func_174887_a_(5). func_75132_a sends all six to a new listener, func_75142_b then sends
 * only changes, and func_75137_b hands each id and value to tileEntity.func_174885_b, so ids 0 to
 * 5 must mean the same thing in all three places.
 */
package com.brinodex.power;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public class ContainerElectricFurnace extends Container {
    /**
     * Slot indices follow the order of the func_75146_a calls in the constructor. Indices 0 and 1
     * are the furnace, and the player range runs from 2 to one past its last slot: 2 + 27 + 9 =
     * 38.
     */
    private static final int FURNACE_SLOTS = 2;
    private static final int PLAYER_INV_START = 2;
    private static final int PLAYER_INV_END = 38;

    private final TileEntityElectricFurnace tileEntity;

    /**
     * These hold the values last sent to listeners; func_75142_b compares against them so
     * unchanged values are not resent. Because they start at 0, a value that is still 0 on the
     * first pass is not sent there and relies on func_75132_a having sent it.
     */
    private int lastCookTime = 0;
    private int lastCookTotal = 0;
    private int lastVoltage = 0;
    private int lastActive = 0;
    private int lastPowerSupply = 0;
    private int lastQuality = 0;

    public ContainerElectricFurnace(InventoryPlayer playerInventory, TileEntityElectricFurnace tileEntity) {
        this.tileEntity = tileEntity;
        // This is paired with the func_174886_c call in func_75134_a, which runs when the
        // container closes.
        this.tileEntity.func_174889_b(playerInventory.field_70458_d);

        // Slot 0 is a plain Slot and slot 1 is a SlotOutput; func_82846_b never merges into slot
        // 1.
        this.func_75146_a(new Slot(tileEntity, 0, 7, 58));
        this.func_75146_a(new SlotOutput(tileEntity, 1, 82, 56));

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // The main inventory uses player indices 9 to 35 on an 18-pixel pitch. For
                // example, row 1, col 3 maps to index 3 + 9 + 9 = 21, drawn at x 62, y 102.
                this.func_75146_a(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }

        for (int hotbarSlot = 0; hotbarSlot < 9; ++hotbarSlot) {
            // Hotbar indices 0 to 8 sit in one row at y 142, below the grid's last row at 84 + 2 *
            // 18 = 120.
            this.func_75146_a(new Slot(playerInventory, hotbarSlot, 8 + hotbarSlot * 18, 142));
        }
    }

    @Override
    public boolean func_75145_c(EntityPlayer playerIn) {
        return tileEntity.func_70300_a(playerIn);
    }

    @Override
    public void func_75132_a(IContainerListener listener) {
        super.func_75132_a(listener);
        listener.func_71112_a(this, 0, tileEntity.getCookTime());
        listener.func_71112_a(this, 1, tileEntity.getCookTimeTotal());
        listener.func_71112_a(this, 2, tileEntity.getLastSuppliedVoltage());
        listener.func_71112_a(this, 3, tileEntity.isActive() ? 1 : 0);
        listener.func_71112_a(this, 4, tileEntity.isPowerSupplyEnabled() ? 1 : 0);
        // Value 5 is read through the tile's own func_174887_a_ with the same id that func_75137_b
        // later passes to func_174885_b.
        listener.func_71112_a(this, 5, tileEntity.func_174887_a_(5));
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();

        int cookTime = tileEntity.getCookTime();
        int cookTotal = tileEntity.getCookTimeTotal();
        int voltage = tileEntity.getLastSuppliedVoltage();
        int active = tileEntity.isActive() ? 1 : 0;
        int powerSupply = tileEntity.isPowerSupplyEnabled() ? 1 : 0;
        int quality = tileEntity.func_174887_a_(5);

        for (IContainerListener listener : this.field_75149_d) {
            // Each id is sent only when it differs from its last-sent value, and then to every
            // listener in field_75149_d.
            if (cookTime != lastCookTime) {
                listener.func_71112_a(this, 0, cookTime);
            }
            if (cookTotal != lastCookTotal) {
                listener.func_71112_a(this, 1, cookTotal);
            }
            if (voltage != lastVoltage) {
                listener.func_71112_a(this, 2, voltage);
            }
            if (active != lastActive) {
                listener.func_71112_a(this, 3, active);
            }
            if (powerSupply != lastPowerSupply) {
                listener.func_71112_a(this, 4, powerSupply);
            }
            if (quality != lastQuality) {
                listener.func_71112_a(this, 5, quality);
            }
        }

        // The last-sent values are updated only after every listener has been checked, so all
        // listeners get the same change. Updating inside the loop would let only the first
        // listener see it.
        lastCookTime = cookTime;
        lastCookTotal = cookTotal;
        lastVoltage = voltage;
        lastActive = active;
        lastPowerSupply = powerSupply;
        lastQuality = quality;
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
            // A stack from a furnace slot (0 or 1) goes into the player range 2 to 38. A stack
            // from a player slot may only go into slot 0, so shift-clicked items never land in the
            // output slot.
            if (index < FURNACE_SLOTS) {
                if (!this.func_75135_a(stackInSlot, PLAYER_INV_START, PLAYER_INV_END, true)) {
                    // When func_75135_a reports false, the empty stack is returned instead of the
                    // copy.
                    return ItemStack.field_190927_a;
                }
            } else {
                if (!this.func_75135_a(stackInSlot, 0, 1, false)) {
                    return ItemStack.field_190927_a;
                }
            }
            // The merge works on stackInSlot itself. Once it is empty, the slot is given
            // ItemStack.field_190927_a; otherwise func_75218_e is called on the slot.
            if (stackInSlot.func_190926_b()) {
                slot.func_75215_d(ItemStack.field_190927_a);
            } else {
                slot.func_75218_e();
            }
        }
        // The copy shows the stack as it was before the move. A null or empty slot yields
        // ItemStack.field_190927_a.
        return stackCopy;
    }
}
