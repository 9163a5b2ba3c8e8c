/*
 * General block item that takes its key suffix and both display texts from the constructor, so one
 * class serves many blocks. The key is "tile." plus the suffix for every stack. func_77653_i
 * returns nameRu when the client language starts with "ru" and nameEn otherwise, and func_77663_a
 * writes that text over a func_82833_r value that still has the key form.
 */
package com.brinodex.item;

import java.util.Locale;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class ItemNamedBlock extends ItemBlock {
    private final String unlocalizedKey;
    private final String nameEn;
    private final String nameRu;

    public ItemNamedBlock(Block block, String unlocalizedKey, String nameEn, String nameRu) {
        super(block);
        this.unlocalizedKey = unlocalizedKey;
        this.nameEn = nameEn;
        this.nameRu = nameRu;
    }

    @Override
    public String func_77658_a() {
        return "tile." + this.unlocalizedKey;
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        return this.func_77658_a();
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        // For example, "ru_ru" or "RU" give nameRu, while "en_us" or a null language give nameEn.
        return this.isRussian() ? this.nameRu : this.nameEn;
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

    private boolean looksLikeKey(String value) {
        // Both the ".name" suffix and an "item." or "tile." prefix are required, so "tile.x" alone
        // does not match.
        return value != null && value.endsWith(".name") && (value.startsWith("tile.") || value.startsWith("item."));
    }
}
