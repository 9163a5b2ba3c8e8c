// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.creativetab;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public abstract class CreativeTabs {
    public static CreativeTabs[] field_78032_a = new CreativeTabs[0]; // CREATIVE_TAB_ARRAY
    private final String tabLabel;

    public CreativeTabs(int index, String label) {
        if (index >= field_78032_a.length) {
            CreativeTabs[] grown = new CreativeTabs[index + 1];
            System.arraycopy(field_78032_a, 0, grown, 0, field_78032_a.length);
            field_78032_a = grown;
        }
        this.tabLabel = label;
        field_78032_a[index] = this;
    }

    public String func_78024_c() { return "itemGroup." + tabLabel; } // getTranslatedTabLabel

    public abstract ItemStack func_78016_d(); // getTabIconItem

    // Lists every registered item that shows on this tab, in registry order.
    public void func_78018_a(NonNullList<ItemStack> items) { // displayAllRelevantItems
        for (Item item : Item.registry().getValues()) item.func_150895_a(this, items);
    }
}
