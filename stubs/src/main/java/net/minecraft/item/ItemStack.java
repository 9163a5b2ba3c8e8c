// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.item;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((Item) null); // EMPTY

    private final Item item;
    private int stackSize;
    private int itemDamage;
    private NBTTagCompound stackTagCompound;

    public ItemStack(Block block) { this(block, 1); }
    public ItemStack(Block block, int count) { this(block, count, 0); }
    public ItemStack(Block block, int count, int meta) { this(Item.func_150898_a(block), count, meta); }
    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this(item, count, 0); }

    public ItemStack(Item item, int count, int meta) {
        this.item = item;
        this.stackSize = count;
        this.itemDamage = Math.max(0, meta);
    }

    public ItemStack(NBTTagCompound tag) { // read from NBT (id, Count, Damage, tag)
        this.item = Item.func_111206_d(tag.func_74779_i("id"));
        this.stackSize = tag.func_74771_c("Count");
        this.itemDamage = Math.max(0, tag.func_74765_d("Damage"));
        if (tag.func_150297_b("tag", 10)) this.stackTagCompound = tag.func_74775_l("tag").func_74737_b();
    }

    public NBTTagCompound func_77955_b(NBTTagCompound tag) { // writeToNBT
        ResourceLocation name = item == null ? null : item.getRegistryName();
        tag.func_74778_a("id", name == null ? "minecraft:air" : name.toString());
        tag.func_74774_a("Count", (byte) stackSize);
        tag.func_74777_a("Damage", (short) itemDamage);
        if (stackTagCompound != null) tag.func_74782_a("tag", stackTagCompound.func_74737_b());
        return tag;
    }

    public boolean func_190926_b() { // isEmpty
        return this == field_190927_a || item == null || item == Items.field_190931_a || stackSize <= 0
                || itemDamage < -32768 || itemDamage > 65535;
    }

    public Item func_77973_b() { return func_190926_b() ? Items.field_190931_a : item; } // getItem
    public int func_190916_E() { return func_190926_b() ? 0 : stackSize; } // getCount
    public void func_190920_e(int count) { stackSize = count; } // setCount
    public void func_190917_f(int n) { func_190920_e(stackSize + n); } // grow
    public void func_190918_g(int n) { func_190917_f(-n); } // shrink

    public ItemStack func_77979_a(int amount) { // splitStack
        int n = Math.min(amount, stackSize);
        ItemStack part = func_77946_l();
        part.func_190920_e(n);
        func_190918_g(n);
        return part;
    }

    public ItemStack func_77946_l() { // copy
        if (func_190926_b()) return field_190927_a;
        ItemStack copy = new ItemStack(item, stackSize, itemDamage);
        if (stackTagCompound != null) copy.stackTagCompound = stackTagCompound.func_74737_b();
        return copy;
    }

    public int func_77976_d() { return func_77973_b().getItemStackLimit(this); } // getMaxStackSize
    public boolean func_77985_e() { return func_77976_d() > 1 && (!func_77984_f() || !func_77951_h()); } // isStackable
    public boolean func_77981_g() { return func_77973_b().func_77614_k(); } // getHasSubtypes

    public boolean func_77984_f() { // isItemStackDamageable
        return !func_190926_b() && item.getMaxDamage(this) > 0 && (stackTagCompound == null || !stackTagCompound.func_74767_n("Unbreakable"));
    }

    public boolean func_77951_h() { return func_77984_f() && itemDamage > 0; } // isItemDamaged
    public int func_77960_j() { return itemDamage; } // getMetadata
    public void func_77964_b(int meta) { itemDamage = Math.max(0, meta); } // setItemDamage
    public int func_77958_k() { return func_77973_b().getMaxDamage(this); } // getMaxDamage

    // attemptDamageItem: true when the item breaks.
    public boolean func_96631_a(int amount) {
        // Unlike the game, whose version also takes a random source and a player, lets Unbreaking
        // cancel part of the damage and fires a criteria trigger, this stub adds the whole amount.
        if (!func_77984_f() || amount <= 0) return false;
        func_77964_b(itemDamage + amount);
        return itemDamage > func_77958_k();
    }

    public void func_77972_a(int amount, EntityLivingBase entity) { // damageItem
        if (entity instanceof EntityPlayer && ((EntityPlayer) entity).field_71075_bZ.field_75098_d) return;
        // On a break the game also plays the entity's broken-item effect and counts a broken-item
        // statistic for a player; this stub only shrinks the stack and resets the damage.
        if (func_96631_a(amount)) {
            func_190918_g(1);
            itemDamage = 0;
        }
    }

    public NBTTagCompound func_190925_c(String key) { // getOrCreateSubCompound
        if (stackTagCompound == null) stackTagCompound = new NBTTagCompound();
        if (!stackTagCompound.func_150297_b(key, 10)) stackTagCompound.func_74782_a(key, new NBTTagCompound());
        return stackTagCompound.func_74775_l(key);
    }

    @Nullable public NBTTagCompound func_179543_a(String key) { // getSubCompound
        return stackTagCompound != null && stackTagCompound.func_150297_b(key, 10) ? stackTagCompound.func_74775_l(key) : null;
    }

    public String func_82833_r() { // getDisplayName
        NBTTagCompound display = func_179543_a("display");
        if (display != null && display.func_150297_b("Name", 8)) return display.func_74779_i("Name");
        return func_77973_b().func_77653_i(this);
    }

    public ItemStack func_151001_c(String name) { // setStackDisplayName
        func_190925_c("display").func_74778_a("Name", name);
        return this;
    }

    public void func_77945_a(World world, Entity entity, int slot, boolean selected) { // updateAnimation
        if (!func_190926_b()) item.func_77663_a(this, world, entity, slot, selected);
    }

    public void func_179548_a(World world, IBlockState state, BlockPos pos, EntityPlayer player) { // onBlockDestroyed
        if (!func_190926_b()) item.func_179218_a(this, world, state, pos, player);
    }

    public boolean func_77969_a(ItemStack other) { // isItemEqual
        return !other.func_190926_b() && item == other.item && itemDamage == other.itemDamage;
    }

    public static boolean func_179545_c(ItemStack a, ItemStack b) { // areItemsEqual
        if (a == b) return true;
        return !a.func_190926_b() && !b.func_190926_b() && a.func_77969_a(b);
    }

    public static boolean func_77970_a(ItemStack a, ItemStack b) { // areItemStackTagsEqual
        if (a.func_190926_b() && b.func_190926_b()) return true;
        if (a.func_190926_b() || b.func_190926_b()) return false;
        if (a.stackTagCompound == null) return b.stackTagCompound == null;
        return a.stackTagCompound.equals(b.stackTagCompound);
    }

    public static boolean func_77989_b(ItemStack a, ItemStack b) { // areItemStacksEqual
        if (a.func_190926_b() && b.func_190926_b()) return true;
        if (a.func_190926_b() || b.func_190926_b()) return false;
        return a.stackSize == b.stackSize && a.item == b.item && a.itemDamage == b.itemDamage && func_77970_a(a, b);
    }

    @Override
    public String toString() {
        return func_190916_E() + "x" + (item == null ? "air" : item.func_77658_a()) + "@" + itemDamage;
    }
}
