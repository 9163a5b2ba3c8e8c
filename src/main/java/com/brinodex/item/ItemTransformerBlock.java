/*
 * Mirrors the switch item for a BlockTransformer, with its own fixed key and its own pair of
 * names. When func_77663_a sees a shown name that still looks like a tile. or item. key ending in
 * .name, it stores the name from func_77653_i on the stack, then defers to the parent.
 */
package com.brinodex.item;

import com.brinodex.power.BlockTransformer;

import java.util.Locale;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class ItemTransformerBlock extends ItemBlock {

    public ItemTransformerBlock(BlockTransformer block) {
        super(block);
    }

    public String func_77658_a() {
        return "tile.transformer";
    }

    public String func_77667_c(ItemStack stack) {
        return func_77658_a();
    }

    public String func_77653_i(ItemStack stack) {
        return isRussian() ? "\u0422\u0440\u0430\u043d\u0441\u0444\u043e\u0440\u043c\u0430\u0442\u043e\u0440" : "Transformer";
    }

    @Override
    public void func_77663_a(ItemStack stack, World world, Entity entity,
                             int itemSlot, boolean isSelected) {
        String shownName = stack.func_82833_r();
        // A name like "tile.transformer.name" passes looksLikeKey and is overwritten. Once the
        // shown name no longer ends in .name, as with "Transformer", the test fails and the stack
        // is left as is.
        if (looksLikeKey(shownName)) {
            stack.func_151001_c(func_77653_i(stack));
        }
        super.func_77663_a(stack, world, entity, itemSlot, isSelected);
    }

    private boolean isRussian() {
        String language = FMLCommonHandler.instance().getCurrentLanguage();
        // Lowercasing with Locale.ROOT keeps the prefix test independent of the default locale.
        // Any tag beginning "ru" in either case selects the non-English name, and a null tag
        // selects "Transformer".
        return language != null && language.toLowerCase(Locale.ROOT).startsWith("ru");
    }

    private boolean looksLikeKey(String value) {
        return value != null && value.endsWith(".name")
                && (value.startsWith("tile.") || value.startsWith("item."));
    }
}
