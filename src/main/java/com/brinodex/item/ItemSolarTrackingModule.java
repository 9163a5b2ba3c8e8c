/*
 * Plain item for solar tracking with the fixed key "item.solar_tracking_module" and display text
 * chosen in code from the client language that FMLCommonHandler reports. During func_77663_a, a
 * func_82833_r value that still has the key form is replaced with the func_77653_i text through
 * func_151001_c, before Item's own behaviour runs.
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

public class ItemSolarTrackingModule extends Item {
    /**
     * Passes "solar_tracking_module" to func_77655_b and to RegistryNameCompat, ELN3 to
     * func_77637_a and 16 to func_77625_d.
     */
    public ItemSolarTrackingModule() {
        this.func_77655_b("solar_tracking_module");
        RegistryNameCompat.setRegistryName(this, "solar_tracking_module");
        this.func_77637_a(ModCreativeTab.ELN3);
        this.func_77625_d(16);
    }

    @Override
    public String func_77658_a() {
        return "item.solar_tracking_module";
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        return this.func_77658_a();
    }

    /**
     * Returns the escaped string when the language code starts with "ru", otherwise "Solar
     * Auto-Tracking Module".
     */
    @Override
    public String func_77653_i(ItemStack stack) {
        return this.isRussian() ? "\u041c\u043e\u0434\u0443\u043b\u044c \u0430\u0432\u0442\u043e\u043d\u0430\u0432\u0435\u0434\u0435\u043d\u0438\u044f \u0441\u043e\u043b\u043d\u0446\u0430" : "Solar Auto-Tracking Module";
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
     * A null language gives false; Locale.ROOT lowercasing makes "RU_ru" match like "ru_ru".
     */
    private boolean isRussian() {
        String language = FMLCommonHandler.instance().getCurrentLanguage();
        return language != null && language.toLowerCase(Locale.ROOT).startsWith("ru");
    }

    /**
     * Matches "item.solar_tracking_module.name" but not plain text, so a name that is already
     * readable is left untouched.
     */
    private boolean looksLikeKey(String value) {
        return value != null && value.endsWith(".name") && (value.startsWith("tile.") || value.startsWith("item."));
    }
}
