// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.inventory;

import java.util.Random;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class InventoryHelper {
    public static void func_180175_a(World world, BlockPos pos, IInventory inventory) { // dropInventoryItems
        dropAll(world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(), inventory);
    }

    private static void dropAll(World world, double x, double y, double z, IInventory inventory) {
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            ItemStack stack = inventory.func_70301_a(i);
            if (!stack.func_190926_b()) func_180173_a(world, x, y, z, stack);
        }
    }

    // spawnItemStack: drops the stack in pieces of 10..30 with a small random push.
    public static void func_180173_a(World world, double x, double y, double z, ItemStack stack) {
        // The offsets, piece sizes and pushes come from the world's random here, while the game's
        // helper draws them from its own static Random.
        Random rand = world.field_73012_v;
        float fx = rand.nextFloat() * 0.8F + 0.1F, fy = rand.nextFloat() * 0.8F + 0.1F, fz = rand.nextFloat() * 0.8F + 0.1F;
        while (!stack.func_190926_b()) {
            EntityItem entity = new EntityItem(world, x + fx, y + fy, z + fz, stack.func_77979_a(rand.nextInt(21) + 10));
            entity.field_70159_w = rand.nextGaussian() * 0.05;
            entity.field_70181_x = rand.nextGaussian() * 0.05 + 0.2;
            entity.field_70179_y = rand.nextGaussian() * 0.05;
            world.func_72838_d(entity);
        }
    }
}
