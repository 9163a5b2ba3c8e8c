/*
 * Bare item with key and registry name "creative_tab_icon", no tab set here, and the value 1
 * passed to func_77625_d.
 */
package com.brinodex.item;

import com.brinodex.util.RegistryNameCompat;

import net.minecraft.item.Item;

public class ItemCreativeTabIcon extends Item {
    public ItemCreativeTabIcon() {
        this.func_77655_b("creative_tab_icon");
        RegistryNameCompat.setRegistryName(this, "creative_tab_icon");
        this.func_77625_d(1);
    }

    @Override
    public String func_77658_a() {
        return "item.creative_tab_icon";
    }
}
