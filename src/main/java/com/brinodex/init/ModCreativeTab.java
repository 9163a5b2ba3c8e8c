/*
 * Builds the mod's single creative inventory tab once, in a static initializer, and exposes it as
 * a constant. Before the tab is constructed, nextTabIndex enlarges the global tab array by one
 * slot and hands that slot's index to the constructor, so the index is always within the array.
 * The tab shows the icon item from ModItems and a fixed label. After the default fill, it moves
 * two entries so related blocks from ModBlocks sit side by side.
 */
package com.brinodex.init;

import com.brinodex.wire.WireType;

import java.util.Arrays;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public final class ModCreativeTab {
    public static final CreativeTabs ELN3;

    private ModCreativeTab() {
    }

    static {
        // nextTabIndex must run before the constructor; building with an index past the array's
        // end would leave no slot for the tab.
        ELN3 = new CreativeTabs(nextTabIndex(), "eln3") {
            @Override
            public ItemStack func_78016_d() {
                return new ItemStack(ModItems.CREATIVE_TAB_ICON);
            }

            @Override
            public String func_78024_c() {
                return "Electrical age 3";
            }

            @Override
            public void func_78018_a(NonNullList<ItemStack> items) {
                // The default fill runs first so the entries exist to be reordered. If a block has
                // no item or is not listed, moveItemAfter leaves the list as it is.
                super.func_78018_a(items);
                Item thickBlackWire = Item.func_150898_a(ModBlocks.getWireBlock(WireType.THICK_BLACK));
                Item powerRedWire = Item.func_150898_a(ModBlocks.getWireBlock(WireType.POWER_RED));
                moveItemAfter(items, powerRedWire, thickBlackWire);
                Item fuelGenerator = Item.func_150898_a(ModBlocks.FUEL_GENERATOR);
                Item improvedGenerator = Item.func_150898_a(ModBlocks.IMPROVED_GENERATOR);
                moveItemAfter(items, improvedGenerator, fuelGenerator);
            }

            // Moves the first stack holding itemToMove so it sits directly after the first stack
            // holding itemAnchor. It does nothing when either item is null, either is absent, or
            // the order is already right.
            private void moveItemAfter(NonNullList<ItemStack> items, Item itemToMove, Item itemAnchor) {
                if (itemToMove == null || itemAnchor == null) {
                    return;
                }
                int moveIndex = findFirstIndex(items, itemToMove);
                int anchorIndex = findFirstIndex(items, itemAnchor);
                if (moveIndex < 0 || anchorIndex < 0 || moveIndex == anchorIndex + 1) {
                    return;
                }
                ItemStack stack = items.remove(moveIndex);
                // Removing an earlier stack shifts the anchor left by one. For example, moving A
                // after C in [A,B,C,D] removes index 0, the anchor drops from 2 to 1, and
                // inserting at 2 gives [B,C,A,D]. Moving D after A leaves the anchor at 0 and
                // gives [A,D,B,C].
                if (moveIndex < anchorIndex) {
                    anchorIndex--;
                }
                items.add(anchorIndex + 1, stack);
            }

            // Empty stacks are skipped. Returns -1 when no stack holds
            // the item.
            private int findFirstIndex(NonNullList<ItemStack> items, Item item) {
                for (int i = 0; i < items.size(); i++) {
                    ItemStack stack = items.get(i);
                    if (!stack.func_190926_b() && stack.func_77973_b() == item) {
                        return i;
                    }
                }
                return -1;
            }
        };
    }

    // Grows the global tab array by one slot and returns the new slot's index.
    private static int nextTabIndex() {
        int index = CreativeTabs.field_78032_a.length;
        CreativeTabs.field_78032_a = Arrays.copyOf(CreativeTabs.field_78032_a, index + 1);
        return index;
    }
}
