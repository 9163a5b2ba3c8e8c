// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.entity;

import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
    public EntityLivingBase(World world) {
        super(world);
    }

    public abstract ItemStack func_184586_b(EnumHand hand); // getHeldItem

    public ItemStack func_184614_ca() { return func_184586_b(EnumHand.MAIN_HAND); } // getHeldItemMainhand
    public ItemStack func_184592_cb() { return func_184586_b(EnumHand.OFF_HAND); } // getHeldItemOffhand
}
