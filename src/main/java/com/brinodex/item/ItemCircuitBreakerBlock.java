/*
 * Block item for BlockCircuitBreaker with the fixed key "tile.circuit_breaker" and display text
 * chosen in code by client language. In func_77663_a, a func_82833_r value still in key form is
 * replaced with the func_77653_i text through func_151001_c, and then the inherited behaviour
 * runs.
 */
package com.brinodex.item;

import com.brinodex.power.BlockCircuitBreaker;

import java.util.Locale;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class ItemCircuitBreakerBlock extends ItemBlock {
    public ItemCircuitBreakerBlock(BlockCircuitBreaker block) {
        super(block);
    }

    @Override
    public String func_77658_a() {
        return "tile.circuit_breaker";
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        return this.func_77658_a();
    }

    /**
     * Returns the escaped string when the language code starts with "ru", otherwise "Circuit
     * Breaker".
     */
    @Override
    public String func_77653_i(ItemStack stack) {
        return this.isRussian() ? "\u0410\u0432\u0442\u043e\u043c\u0430\u0442-\u043f\u0440\u0435\u0434\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u0435\u043b\u044c" : "Circuit Breaker";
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
     * A null language gives false; Locale.ROOT lowercasing lets "RU" match too.
     */
    private boolean isRussian() {
        String language = FMLCommonHandler.instance().getCurrentLanguage();
        return language != null && language.toLowerCase(Locale.ROOT).startsWith("ru");
    }

    /**
     * True for "tile.circuit_breaker.name"; false for null, for "Circuit Breaker", or for a key
     * lacking ".name".
     */
    private boolean looksLikeKey(String value) {
        return value != null && value.endsWith(".name") && (value.startsWith("tile.") || value.startsWith("item."));
    }
}
