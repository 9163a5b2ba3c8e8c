/*
 * Block item for BlockSolarPanel with the fixed key "tile.solar_panel" and display text chosen in
 * code by client language. In func_77663_a, a func_82833_r value still in key form is replaced
 * with the func_77653_i text through func_151001_c, and then the inherited behaviour runs.
 */
package com.brinodex.item;

import com.brinodex.power.BlockSolarPanel;

import java.util.Locale;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class ItemSolarPanelBlock extends ItemBlock {
  public ItemSolarPanelBlock(BlockSolarPanel block) {
    super(block);
  }

  @Override
  public String func_77658_a() {
    return "tile.solar_panel";
  }

  @Override
  public String func_77667_c(ItemStack stack) {
    return func_77658_a();
  }

  /**
   * Returns the escaped string for language codes starting with "ru", otherwise "Solar Panel".
   */
  @Override
  public String func_77653_i(ItemStack stack) {
    return isRussian() ? "\u0421\u043e\u043b\u043d\u0435\u0447\u043d\u0430\u044f \u0431\u0430\u0442\u0430\u0440\u0435\u044f" : "Solar Panel";
  }

  @Override
  public void func_77663_a(ItemStack stack, World world, Entity entity, int itemSlot, boolean isSelected) {
    String shownName = stack.func_82833_r();
    if (looksLikeKey(shownName)) {
      stack.func_151001_c(func_77653_i(stack));
    }
    super.func_77663_a(stack, world, entity, itemSlot, isSelected);
  }

  /**
   * A null language gives false; lowercasing with Locale.ROOT lets "RU" match.
   */
  private boolean isRussian() {
    String language = FMLCommonHandler.instance().getCurrentLanguage();
    return language != null && language.toLowerCase(Locale.ROOT).startsWith("ru");
  }

  /**
   * True for "tile.solar_panel.name"; false for null, for "Solar Panel", or for a key without
   * ".name".
   */
  private boolean looksLikeKey(String value) {
    return value != null && value.endsWith(".name") && (value.startsWith("tile.") || value.startsWith("item."));
  }
}
