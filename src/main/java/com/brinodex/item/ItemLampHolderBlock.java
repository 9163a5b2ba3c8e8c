/*
 * Block item for BlockLampHolder variants, each given its key suffix and English text at
 * construction. The key becomes "tile." plus that suffix. Display text is fallbackEn unless the
 * client language starts with "ru", in which case one of three escaped strings is chosen by the
 * suffix. func_77663_a replaces a key-shaped func_82833_r value with that text before the
 * inherited behaviour runs.
 */
package com.brinodex.item;

import com.brinodex.lighting.BlockLampHolder;

import java.util.Locale;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class ItemLampHolderBlock extends ItemBlock {
    /**
     * Suffix after "tile."; it also selects the escaped text for "ru" clients.
     */
    private final String unlocalizedKey;
    private final String fallbackEn;

    public ItemLampHolderBlock(BlockLampHolder block, String unlocalizedKey, String fallbackEn) {
        super(block);
        this.unlocalizedKey = unlocalizedKey;
        this.fallbackEn = fallbackEn;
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
        // Any client whose language does not start with "ru" gets the constructor's English text,
        // whatever the suffix.
        if (!this.isRussian()) {
            return this.fallbackEn;
        }
        // Exact suffix match: "lamp_holder_panel" and "lamp_holder_box" each have their own
        // string, and any other suffix falls through to the generic one at the end.
        if ("lamp_holder_panel".equals(this.unlocalizedKey)) {
            return "\u041f\u043b\u0430\u0444\u043e\u043d \u043f\u0430\u043d\u0435\u043b\u044c\u043d\u044b\u0439";
        }
        if ("lamp_holder_box".equals(this.unlocalizedKey)) {
            return "\u041f\u043b\u0430\u0444\u043e\u043d \u043a\u0432\u0430\u0434\u0440\u0430\u0442\u043d\u044b\u0439";
        }
        return "\u041f\u043b\u0430\u0444\u043e\u043d";
    }

    @Override
    public void func_77663_a(ItemStack stack, World world, Entity entity, int itemSlot, boolean isSelected) {
        String shownName = stack.func_82833_r();
        // Requires a non-null value ending in ".name" and starting with "tile." or "item.";
        // "tile.lamp_holder_box.name" matches, while already readable text does not.
        if (shownName != null && shownName.endsWith(".name") && (shownName.startsWith("tile.") || shownName.startsWith("item."))) {
            stack.func_151001_c(this.func_77653_i(stack));
        }
        super.func_77663_a(stack, world, entity, itemSlot, isSelected);
    }

    private boolean isRussian() {
        // A null language gives false; Locale.ROOT lowercasing lets "RU_ru" match.
        String language = FMLCommonHandler.instance().getCurrentLanguage();
        return language != null && language.toLowerCase(Locale.ROOT).startsWith("ru");
    }
}
