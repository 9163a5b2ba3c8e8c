/*
 * Block item for BlockBattery that uses the fixed key "tile.battery_block" for every stack and
 * picks its display text in code from the client language that FMLCommonHandler reports. In
 * func_77663_a, a func_82833_r value that still has the key form is replaced by passing the
 * func_77653_i text to func_151001_c, and then the inherited behaviour runs.
 */
package com.brinodex.item;

import com.brinodex.power.BlockBattery;

import java.util.Locale;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class ItemBatteryBlock extends ItemBlock {
    public ItemBatteryBlock(BlockBattery block) {
        super(block);
    }

    @Override
    public String func_77658_a() {
        return "tile.battery_block";
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        return this.func_77658_a();
    }

    /**
     * Returns the escaped string when the language code starts with "ru", otherwise "Battery
     * Block".
     */
    @Override
    public String func_77653_i(ItemStack stack) {
        return this.isRussian() ? "\u0410\u043a\u043a\u0443\u043c\u0443\u043b\u044f\u0442\u043e\u0440\u043d\u044b\u0439 \u0431\u043b\u043e\u043a" : "Battery Block";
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
     * True for "tile.battery_block.name"; false for null, for "Battery Block", or for a key
     * without the ".name" suffix.
     */
    private boolean looksLikeKey(String value) {
        return value != null && value.endsWith(".name") && (value.startsWith("tile.") || value.startsWith("item."));
    }
}
