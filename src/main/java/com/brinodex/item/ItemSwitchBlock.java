/*
 * Gives the item form of a BlockSwitch a fixed key and a display name chosen by the client
 * language. In func_77663_a, if the stack's shown name still reads like a lookup key (starts with
 * tile. or item., ends with .name), it is replaced through func_151001_c with the localised name
 * before the parent call runs.
 */
package com.brinodex.item;

import com.brinodex.power.BlockSwitch;

import java.util.Locale;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class ItemSwitchBlock extends ItemBlock {

    public ItemSwitchBlock(BlockSwitch block) {
        super(block);
    }

    public String func_77658_a() {
        return "tile.switch_block";
    }

    public String func_77667_c(ItemStack stack) {
        return func_77658_a();
    }

    public String func_77653_i(ItemStack stack) {
        // The language is checked on each call, so the escaped non-English name is returned only
        // while isRussian holds; otherwise it falls back to "Switch".
        return isRussian() ? "\u0420\u0443\u0431\u0438\u043b\u044c\u043d\u0438\u043a" : "Switch";
    }

    @Override
    public void func_77663_a(ItemStack stack, World world, Entity entity,
                             int itemSlot, boolean isSelected) {
        String shownName = stack.func_82833_r();
        if (looksLikeKey(shownName)) {
            stack.func_151001_c(func_77653_i(stack));
        }
        super.func_77663_a(stack, world, entity, itemSlot, isSelected);
    }

    private boolean isRussian() {
        String language = FMLCommonHandler.instance().getCurrentLanguage();
        // A null language counts as not Russian, and lowercasing with Locale.ROOT keeps the prefix
        // test independent of the default locale, so both "ru_RU" and "RU_ru" match.
        return language != null && language.toLowerCase(Locale.ROOT).startsWith("ru");
    }

    private boolean looksLikeKey(String value) {
        return value != null && value.endsWith(".name")
                && (value.startsWith("tile.") || value.startsWith("item."));
    }
}
