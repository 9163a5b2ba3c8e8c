// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.tileentity;

import javax.annotation.Nullable;

import net.minecraft.block.BlockHopper;
import net.minecraft.block.state.IBlockState;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.GameRegistry;

/** Five slots; every 8 ticks it passes one item on to the inventory it faces and takes one from the inventory above. */
public class TileEntityHopper extends TileEntityLockableLoot implements ITickable {
    static {
        GameRegistry.registerTileEntity(TileEntityHopper.class, new net.minecraft.util.ResourceLocation("minecraft:hopper"));
    }

    private int cooldown = -1;

    public TileEntityHopper() { super(5); }

    @Override
    public void func_73660_a() {
        // The game also skips its step while the hopper block is switched off by redstone; this
        // stub moves items whether or not the hopper is powered.
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        if (--cooldown > 0) return;
        cooldown = 0;
        boolean moved = false;
        if (!func_191420_l()) moved = pushOut();
        if (!isFull()) moved |= pullIn();
        if (moved) {
            cooldown = 8;
            func_70296_d();
        }
    }

    private boolean isFull() {
        for (ItemStack s : items) if (s.func_190926_b() || s.func_190916_E() < s.func_77976_d()) return false;
        return true;
    }

    private EnumFacing facing() {
        IBlockState s = field_145850_b.func_180495_p(field_174879_c);
        return s.func_177230_c() instanceof BlockHopper ? s.func_177229_b(BlockHopper.field_176430_a) : EnumFacing.DOWN;
    }

    private boolean pushOut() {
        EnumFacing out = facing();
        BlockPos target = field_174879_c.func_177972_a(out);
        IInventory dest = func_145893_b(field_145850_b, target.func_177958_n(), target.func_177956_o(), target.func_177952_p());
        if (dest == null) return false;
        for (int i = 0; i < items.size(); i++) {
            ItemStack s = items.get(i);
            if (s.func_190926_b()) continue;
            ItemStack one = s.func_77946_l();
            one.func_190920_e(1);
            ItemStack rest = func_174918_a(this, dest, one, out.func_176734_d());
            if (rest.func_190926_b()) {
                s.func_190918_g(1);
                if (s.func_190926_b()) items.set(i, ItemStack.field_190927_a);
                dest.func_70296_d();
                return true;
            }
        }
        return false;
    }

    /**
     * With no inventory above, the game picks up item entities lying on the hopper; this stub
     * pulls only from an inventory.
     */
    private boolean pullIn() {
        BlockPos above = field_174879_c.func_177984_a();
        IInventory src = func_145893_b(field_145850_b, above.func_177958_n(), above.func_177956_o(), above.func_177952_p());
        if (src == null) return false;
        int[] slots = slotsOf(src, EnumFacing.DOWN);
        for (int slot : slots) {
            ItemStack s = src.func_70301_a(slot);
            if (s.func_190926_b()) continue;
            if (src instanceof ISidedInventory && !((ISidedInventory) src).func_180461_b(slot, s, EnumFacing.DOWN)) continue;
            ItemStack one = s.func_77946_l();
            one.func_190920_e(1);
            ItemStack rest = func_174918_a(src, this, one, EnumFacing.UP);
            if (rest.func_190926_b()) {
                src.func_70298_a(slot, 1);
                src.func_70296_d();
                return true;
            }
        }
        return false;
    }

    private static int[] slotsOf(IInventory inv, @Nullable EnumFacing side) {
        if (inv instanceof ISidedInventory && side != null) return ((ISidedInventory) inv).func_180463_a(side);
        int[] all = new int[inv.func_70302_i_()];
        for (int i = 0; i < all.length; i++) all[i] = i;
        return all;
    }

    /** Puts as much of the stack as fits into dest (through the given side); returns what is left. */
    public static ItemStack func_174918_a(@Nullable IInventory source, IInventory dest, ItemStack stack, @Nullable EnumFacing side) { // putStackInInventoryAllSlots
        for (int slot : slotsOf(dest, side)) {
            if (stack.func_190926_b()) break;
            stack = insertIntoSlot(dest, stack, slot, side);
        }
        return stack;
    }

    private static ItemStack insertIntoSlot(IInventory dest, ItemStack stack, int slot, @Nullable EnumFacing side) {
        if (!dest.func_94041_b(slot, stack)) return stack;
        if (dest instanceof ISidedInventory && side != null && !((ISidedInventory) dest).func_180462_a(slot, stack, side)) return stack;
        ItemStack here = dest.func_70301_a(slot);
        // The game caps a merge by the item's own stack limit alone and puts a whole stack into an
        // empty slot; it also sets a cooldown on an empty receiving hopper, which this stub never
        // does.
        int limit = Math.min(dest.func_70297_j_(), stack.func_77976_d());
        if (here.func_190926_b()) {
            int n = Math.min(limit, stack.func_190916_E());
            ItemStack put = stack.func_77946_l();
            put.func_190920_e(n);
            dest.func_70299_a(slot, put);
            ItemStack rest = stack.func_77946_l();
            rest.func_190918_g(n);
            return rest.func_190926_b() ? ItemStack.field_190927_a : rest;
        }
        if (here.func_77973_b() == stack.func_77973_b() && here.func_77960_j() == stack.func_77960_j() && ItemStack.func_77970_a(here, stack)) {
            int n = Math.min(limit - here.func_190916_E(), stack.func_190916_E());
            if (n <= 0) return stack;
            here.func_190917_f(n);
            dest.func_70299_a(slot, here);
            ItemStack rest = stack.func_77946_l();
            rest.func_190918_g(n);
            return rest.func_190926_b() ? ItemStack.field_190927_a : rest;
        }
        return stack;
    }

    /** The inventory of the tile entity at the block containing the point, if any. */
    @Nullable
    public static IInventory func_145893_b(World world, double x, double y, double z) { // getInventoryAtPosition
        // Only a tile entity is found here; the game also joins double chests and finds entities
        // with an inventory, such as chest minecarts, at the point.
        TileEntity te = world.func_175625_s(new BlockPos(x, y, z));
        return te instanceof IInventory ? (IInventory) te : null;
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        cooldown = nbt.func_74762_e("TransferCooldown");
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        super.func_189515_b(nbt);
        nbt.func_74768_a("TransferCooldown", cooldown);
        return nbt;
    }

    @Override public String func_70005_c_() { return "container.hopper"; }
}
