// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.item.crafting;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class FurnaceRecipes {
    private static final FurnaceRecipes INSTANCE = new FurnaceRecipes();
    private final Map<ItemStack, ItemStack> smeltingList = new LinkedHashMap<ItemStack, ItemStack>();

    public static FurnaceRecipes func_77602_a() { return INSTANCE; } // instance

    private FurnaceRecipes() {
        func_151393_a(Blocks.field_150366_p, new ItemStack(Items.field_151042_j), 0.7F); // iron ore -> iron ingot
        func_151393_a(Blocks.field_150352_o, new ItemStack(Items.field_151043_k), 1.0F); // gold ore -> gold ingot
        func_151393_a(Blocks.field_150354_m, new ItemStack(Blocks.field_150359_w), 0.1F); // sand -> glass
        func_151396_a(Items.field_151082_bd, new ItemStack(Items.field_151083_be), 0.35F); // beef -> steak
        func_151393_a(Blocks.field_150364_r, new ItemStack(Items.field_151044_h, 1, 1), 0.15F); // log -> charcoal
    }

    public void func_151393_a(Block input, ItemStack output, float xp) { func_151396_a(Item.func_150898_a(input), output, xp); } // addSmeltingRecipeForBlock
    public void func_151396_a(Item input, ItemStack output, float xp) { func_151394_a(new ItemStack(input, 1, 32767), output, xp); } // addSmelting

    public void func_151394_a(ItemStack input, ItemStack output, float xp) { // addSmeltingRecipe
        smeltingList.put(input, output);
    }

    // The result for the input, EMPTY when none; the returned stack is the table's own (copy it).
    public ItemStack func_151395_a(ItemStack input) { // getSmeltingResult
        for (Map.Entry<ItemStack, ItemStack> e : smeltingList.entrySet()) {
            if (matches(input, e.getKey())) return e.getValue();
        }
        return ItemStack.field_190927_a;
    }

    private static boolean matches(ItemStack stack, ItemStack key) {
        return !stack.func_190926_b() && key.func_77973_b() == stack.func_77973_b()
                && (key.func_77960_j() == 32767 || key.func_77960_j() == stack.func_77960_j());
    }
}
