/*
 * Block item for BlockCreativePowerSource with the fixed key "tile.creative_power_source" and
 * display text picked from the client language reported by FMLCommonHandler. During func_77663_a,
 * a func_82833_r value that still has the key form is replaced with the func_77653_i text through
 * func_151001_c, after which ItemBlock's own behaviour runs.
 */
package com.brinodex.item;

import com.brinodex.power.BlockCreativePowerSource;

import java.util.Locale;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class ItemCreativePowerSourceBlock extends ItemBlock {
    public ItemCreativePowerSourceBlock(BlockCreativePowerSource block) {
        super(block);
    }

    @Override
    public String func_77658_a() {
        return "tile.creative_power_source";
    }

    /**
     * Returns the same key for every stack by delegating to func_77658_a.
     */
    @Override
    public String func_77667_c(ItemStack stack) {
        return this.func_77658_a();
    }

    /**
     * Returns the escaped string for language codes starting with "ru", otherwise "Creative Power
     * Source".
     */
    @Override
    public String func_77653_i(ItemStack stack) {
        return this.isRussian() ? "\u0422\u0432\u043e\u0440\u0447\u0435\u0441\u043a\u0438\u0439 \u0438\u0441\u0442\u043e\u0447\u043d\u0438\u043a \u043f\u0438\u0442\u0430\u043d\u0438\u044f" : "Creative Power Source";
    }

    @Override
    public void func_77663_a(ItemStack stack, World world, Entity entity, int itemSlot, boolean isSelected) {
        String shownName = stack.func_82833_r();
        if (this.looksLikeKey(shownName)) {
            stack.func_151001_c(this.func_77653_i(stack));
        }
        super.func_77663_a(stack, world, entity, itemSlot, isSelected);
    }

    private boolean isRussian() {
        String language = FMLCommonHandler.instance().getCurrentLanguage();
        return language != null && language.toLowerCase(Locale.ROOT).startsWith("ru");
    }

    /**
     * Needs both the ".name" suffix and an "item." or "tile." prefix, so
     * "tile.creative_power_source" alone does not match.
     */
    private boolean looksLikeKey(String value) {
        return value != null && value.endsWith(".name") && (value.startsWith("tile.") || value.startsWith("item."));
    }
}
