/*
 * Lamp bulb item whose key, registry name and display text all come from its LampBulbType: the id
 * forms "lamp_" plus id, and fallbackName is the text. func_77663_a swaps a key-shaped
 * func_82833_r value for that text, then defers to Item.
 */
package com.brinodex.item;

import com.brinodex.init.ModCreativeTab;
import com.brinodex.lighting.LampBulbType;
import com.brinodex.util.RegistryNameCompat;

import net.minecraft.entity.Entity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemLampBulb extends Item {
    private final LampBulbType bulbType;

    public ItemLampBulb(LampBulbType bulbType) {
        this.bulbType = bulbType;
        this.func_77655_b("lamp_" + bulbType.id);
        RegistryNameCompat.setRegistryName(this, "lamp_" + bulbType.id);
        this.func_77637_a(ModCreativeTab.ELN3);
        this.func_77625_d(16);
    }

    @Override
    public String func_77658_a() {
        // For an id of "led", this would give "item.lamp_led".
        return "item.lamp_" + this.bulbType.id;
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        return this.func_77658_a();
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        // No language check is made here: every client gets the type's fallbackName.
        return this.bulbType.fallbackName;
    }

    @Override
    public void func_77663_a(ItemStack stack, World world, Entity entity, int itemSlot, boolean isSelected) {
        String name = stack.func_82833_r();
        // The same test used by the other items here: the value must be non-null, end in ".name",
        // and start with "item." or "tile.".
        if (name != null && name.endsWith(".name") && (name.startsWith("item.") || name.startsWith("tile.")))
            stack.func_151001_c(this.func_77653_i(stack));
        super.func_77663_a(stack, world, entity, itemSlot, isSelected);
    }

    public LampBulbType getBulbType() {
        return bulbType;
    }
}
