// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityItem extends Entity {
    private ItemStack item = ItemStack.field_190927_a;
    private int pickupDelay;
    public int field_70292_b; // age
    public int lifespan = 6000;

    public EntityItem(World world) {
        super(world);
        func_70105_a(0.25F, 0.25F);
    }

    public EntityItem(World world, double x, double y, double z) {
        this(world);
        func_70107_b(x, y, z);
        field_70177_z = world.field_73012_v.nextFloat() * 360.0F;
        field_70159_w = world.field_73012_v.nextDouble() * 0.2 - 0.1;
        field_70181_x = 0.2;
        field_70179_y = world.field_73012_v.nextDouble() * 0.2 - 0.1;
    }

    public EntityItem(World world, double x, double y, double z, ItemStack stack) {
        this(world, x, y, z);
        func_92058_a(stack);
    }

    public ItemStack func_92059_d() { return item; } // getItem
    public void func_92058_a(ItemStack stack) { item = stack; } // setItem

    public void func_174869_p() { pickupDelay = 10; } // setDefaultPickupDelay
    public void func_174867_a(int ticks) { pickupDelay = ticks; } // setPickupDelay

    @Override
    public void func_70071_h_() {
        if (item.func_190926_b()) {
            func_70106_y();
            return;
        }
        super.func_70071_h_();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        field_70181_x -= 0.04;
        func_70091_d(MoverType.SELF, field_70159_w, field_70181_x, field_70179_y);
        // The ground is always taken as ordinary 0.6 slipperiness; the game reads the slipperiness
        // of the block below, so items slide farther on ice there.
        float friction = field_70122_E ? 0.6F * 0.98F : 0.98F;
        field_70159_w *= friction;
        field_70181_x *= 0.98;
        field_70179_y *= friction;
        if (field_70122_E) field_70181_x *= -0.5;
        if (field_70292_b != -32768) field_70292_b++;
        if (!field_70170_p.field_72995_K && field_70292_b >= lifespan) func_70106_y();
    }

    @Override
    public void func_70100_b_(EntityPlayer player) { // onCollideWithPlayer
        if (field_70170_p.field_72995_K || field_70128_L || pickupDelay != 0 || item.func_190926_b()) return;
        player.field_71071_by.func_70441_a(item);
        if (item.func_190926_b()) func_70106_y();
    }
}
