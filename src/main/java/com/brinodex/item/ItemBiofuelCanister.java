/*
 * Biofuel canister item that reports FUEL_TICKS through IFuelCanister and shows display text
 * chosen in code rather than its raw key. func_77663_a replaces a key-shaped func_82833_r value
 * with the func_77653_i text before deferring to Item.
 */
package com.brinodex.item;

import com.brinodex.init.ModCreativeTab;
import com.brinodex.util.RegistryNameCompat;

import java.util.Locale;

import net.minecraft.entity.Entity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class ItemBiofuelCanister extends Item implements IFuelCanister {
    /**
     * 8000 ticks, which is half of ItemDieselCanister's 16000 and two thirds of
     * ItemGasolineCanister's 12000.
     */
    public static final int FUEL_TICKS = 8000;

    /**
     * Passes "biofuel_canister" both to func_77655_b and to RegistryNameCompat, ELN3 to
     * func_77637_a and 16 to func_77625_d.
     */
    public ItemBiofuelCanister() {
        this.func_77655_b("biofuel_canister");
        RegistryNameCompat.setRegistryName(this, "biofuel_canister");
        this.func_77637_a(ModCreativeTab.ELN3);
        this.func_77625_d(16);
    }

    @Override
    public int getFuelTicks(ItemStack stack) {
        return FUEL_TICKS;
    }

    @Override
    public String func_77658_a() {
        return "item.biofuel_canister";
    }

    /**
     * Returns the same fixed key as func_77658_a, whatever the stack holds.
     */
    @Override
    public String func_77667_c(ItemStack stack) {
        return this.func_77658_a();
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        return this.isRussian() ? "\u041a\u0430\u043d\u0438\u0441\u0442\u0440\u0430 \u0431\u0438\u043e\u0442\u043e\u043f\u043b\u0438\u0432\u0430" : "Biofuel Canister";
    }

    @Override
    public void func_77663_a(ItemStack stack, World world, Entity entity, int itemSlot, boolean isSelected) {
        String shownName = stack.func_82833_r();
        if (this.looksLikeKey(shownName)) {
            stack.func_151001_c(this.func_77653_i(stack));
        }
        super.func_77663_a(stack, world, entity, itemSlot, isSelected);
    }

    /**
     * A null language gives false, and lowercasing with Locale.ROOT lets "RU_ru" match as well as
     * "ru_ru".
     */
    private boolean isRussian() {
        String language = FMLCommonHandler.instance().getCurrentLanguage();
        return language != null && language.toLowerCase(Locale.ROOT).startsWith("ru");
    }

    /**
     * Matches "item.biofuel_canister.name" but not plain text such as "Biofuel Canister", so text
     * that is already readable is never rewritten.
     */
    private boolean looksLikeKey(String value) {
        return value != null && value.endsWith(".name") && (value.startsWith("tile.") || value.startsWith("item."));
    }
}
