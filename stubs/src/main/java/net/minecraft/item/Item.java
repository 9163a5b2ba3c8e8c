// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.RegistryNames;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraftforge.event.RegistryEvent;

public class Item {
    // Block -> its item (the ItemBlock made for it); filled when an ItemBlock is made.
    static final Map<Block, Item> BLOCK_TO_ITEM = new HashMap<Block, Item>();

    static {
        // Loading this class first runs the vanilla item registration, which the game does in its
        // bootstrap, not in Item.
        Items.standinInit(); // vanilla items are registered before any mod item
    }

    protected int field_77777_bU = 64; // maxStackSize
    private int maxDamage;
    protected boolean field_77787_bX; // hasSubtypes
    private CreativeTabs tabToDisplayOn;
    private String translationKey;
    private ResourceLocation registryName;

    public Item() {}

    // The item registry (the one RegistryEvent.Register fills); vanilla items join it first.
    public static RegistryEvent.Registry<Item> registry() {
        Items.standinInit();
        return RegistryEvent.Registry.of(Item.class, "items");
    }

    public static Item func_150898_a(Block block) { // getItemFromBlock
        Items.standinInit();
        Item item = BLOCK_TO_ITEM.get(block);
        return item == null ? Items.field_190931_a : item;
    }

    /**
     * Only a registry name is looked up here; the game also accepts a numeric item ID in the
     * string when no name matches.
     */
    @Nullable
    public static Item func_111206_d(String id) { return func_111206_d(new ResourceLocation(id)); } // getByNameOrId

    @Nullable
    public static Item func_111206_d(ResourceLocation id) { return registry().getValue(id); }

    public Item setRegistryName(String name) {
        if (registryName != null) throw new IllegalStateException("Registry name already set: " + registryName);
        registryName = RegistryNames.prefixed(name);
        return this;
    }

    public ResourceLocation getRegistryName() { return registryName; }

    public Item func_77655_b(String key) { translationKey = key; return this; } // setUnlocalizedName
    public String func_77658_a() { return "item." + translationKey; } // getUnlocalizedName
    public String func_77667_c(ItemStack stack) { return "item." + translationKey; } // getUnlocalizedName(stack)

    public String func_77657_g(ItemStack stack) { // getUnlocalizedNameInefficiently
        String key = func_77667_c(stack);
        return key == null ? "" : key;
    }

    public String func_77653_i(ItemStack stack) { // getItemStackDisplayName
        return new TextComponentTranslation(func_77657_g(stack) + ".name").func_150260_c().trim();
    }

    public Item func_77625_d(int size) { field_77777_bU = size; return this; } // setMaxStackSize
    public int func_77639_j() { return field_77777_bU; } // getItemStackLimit
    public int getItemStackLimit(ItemStack stack) { return func_77639_j(); }

    public Item func_77656_e(int damage) { maxDamage = damage; return this; } // setMaxDamage
    public int func_77612_l() { return maxDamage; } // getMaxDamage
    public int getMaxDamage(ItemStack stack) { return func_77612_l(); }
    public Item func_77627_a(boolean value) { field_77787_bX = value; return this; } // setHasSubtypes
    public boolean func_77614_k() { return field_77787_bX; } // getHasSubtypes
    public int func_77647_b(int damage) { return 0; } // getMetadata

    public Item func_77637_a(CreativeTabs tab) { tabToDisplayOn = tab; return this; } // setCreativeTab
    public CreativeTabs func_77640_w() { return tabToDisplayOn; } // getCreativeTab

    protected boolean func_194125_a(CreativeTabs tab) { // isInCreativeTab
        // Only the item's own tab matches here; the game also counts every item that has a tab as
        // belonging to the search tab.
        CreativeTabs own = func_77640_w();
        return own != null && tab == own;
    }

    public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items) { // getSubItems
        if (func_194125_a(tab)) items.add(new ItemStack(this));
    }

    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing,
                                         float hitX, float hitY, float hitZ) { // onItemUse
        return EnumActionResult.PASS;
    }

    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) { // onItemRightClick
        return new ActionResult<ItemStack>(EnumActionResult.PASS, player.func_184586_b(hand));
    }

    public boolean func_179218_a(ItemStack stack, World world, IBlockState state, BlockPos pos, EntityLivingBase entity) { // onBlockDestroyed
        return false;
    }

    public void func_77663_a(ItemStack stack, World world, Entity entity, int itemSlot, boolean isSelected) {} // onUpdate

    public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag flag) {} // addInformation

    @Override
    public String toString() { return registryName == null ? super.toString() : registryName.toString(); }
}
