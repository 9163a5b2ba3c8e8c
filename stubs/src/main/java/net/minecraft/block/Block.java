// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.block;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.registry.RegistryNames;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public abstract class Block {
    public static final AxisAlignedBB field_185505_j = new AxisAlignedBB(0, 0, 0, 1, 1, 1); // FULL_BLOCK_AABB
    @Nullable
    public static final AxisAlignedBB field_185506_k = null; // NULL_AABB

    protected final Material field_149764_J; // material
    protected final BlockStateContainer field_176227_L; // blockState
    private IBlockState defaultState;
    protected float field_149781_w; // blockResistance
    protected int field_149784_t; // lightValue
    protected int field_149786_r = -1; // lightOpacity (-1: from isOpaqueCube)
    protected SoundType field_149762_H = SoundType.field_185851_d; // blockSoundType
    private String translationKey = "";
    private CreativeTabs creativeTab;
    private ResourceLocation registryName;

    public Block(Material material) {
        this.field_149764_J = material;
        this.field_176227_L = func_180661_e();
        this.defaultState = field_176227_L.func_177621_b();
    }

    // ---- states ----
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this); } // createBlockState
    public BlockStateContainer func_176194_O() { return field_176227_L; } // getBlockState
    public final IBlockState func_176223_P() { return defaultState; } // getDefaultState
    protected final void func_180632_j(IBlockState state) { defaultState = state; } // setDefaultState
    public IBlockState func_176203_a(int meta) { return func_176223_P(); } // getStateFromMeta
    /**
     * Always 0 here, where the game throws for a block that has state properties and does not
     * override this.
     */
    public int func_176201_c(IBlockState state) { return 0; } // getMetaFromState
    public IBlockState func_176221_a(IBlockState state, IBlockAccess world, BlockPos pos) { return state; } // getActualState
    public IBlockState getExtendedState(IBlockState state, IBlockAccess world, BlockPos pos) { return state; }

    public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) { // getStateForPlacement
        return func_176203_a(meta);
    }

    // ---- settings ----
    public Block func_149663_c(String key) { translationKey = key; return this; } // setUnlocalizedName
    public String func_149739_a() { return "tile." + translationKey; } // getUnlocalizedName
    public Block func_149647_a(CreativeTabs tab) { creativeTab = tab; return this; } // setCreativeTab
    public CreativeTabs func_149708_J() { return creativeTab; } // getCreativeTabToDisplayOn
    /**
     * Hardness itself is not stored, so only the resistance floor of five times the hardness takes
     * effect; the game also keeps hardness for break time.
     */
    public Block func_149711_c(float hardness) { // setHardness
        if (field_149781_w < hardness * 5.0F) field_149781_w = hardness * 5.0F;
        return this;
    }
    public Block func_149752_b(float resistance) { field_149781_w = resistance * 3.0F; return this; } // setResistance
    public Block func_149715_a(float value) { field_149784_t = (int) (15.0F * value); return this; } // setLightLevel
    public Block func_149713_g(int opacity) { field_149786_r = opacity; return this; } // setLightOpacity
    public Block func_149672_a(SoundType sound) { field_149762_H = sound; return this; } // setSoundType
    public SoundType func_185467_w() { return field_149762_H; } // getSoundType
    public float func_149638_a(Entity exploder) { return field_149781_w / 5.0F; } // getExplosionResistance
    public float getExplosionResistance(World world, BlockPos pos, @Nullable Entity exploder, Explosion explosion) { return func_149638_a(exploder); }

    public Block setRegistryName(String name) {
        if (registryName != null) throw new IllegalStateException("Registry name already set: " + registryName);
        registryName = RegistryNames.prefixed(name);
        return this;
    }
    public ResourceLocation getRegistryName() { return registryName; }

    // ---- shape and look ----
    public Material func_149688_o(IBlockState state) { return field_149764_J; } // getMaterial
    public boolean func_149662_c(IBlockState state) { return true; } // isOpaqueCube
    public boolean func_149686_d(IBlockState state) { return true; } // isFullCube
    /**
     * The game fixes opacity once in its constructor from the default state; here an unset value
     * (-1) is worked out on each call from the state passed, giving 255 for an opaque cube and 0
     * otherwise.
     */
    public int func_149717_k(IBlockState state) { return field_149786_r >= 0 ? field_149786_r : (func_149662_c(state) ? 255 : 0); } // getLightOpacity
    public int func_149750_m(IBlockState state) { return field_149784_t; } // getLightValue
    public int getLightValue(IBlockState state, IBlockAccess world, BlockPos pos) { return func_149750_m(state); }
    public EnumBlockRenderType func_149645_b(IBlockState state) { return EnumBlockRenderType.MODEL; } // getRenderType
    public BlockRenderLayer func_180664_k() { return BlockRenderLayer.SOLID; } // getBlockLayer
    public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) { return BlockFaceShape.SOLID; } // getBlockFaceShape
    public boolean isAir(IBlockState state, IBlockAccess world, BlockPos pos) { return state.func_185904_a() == Material.field_151579_a; }
    public boolean func_176200_f(IBlockAccess world, BlockPos pos) { return field_149764_J.func_76222_j(); } // isReplaceable

    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess world, BlockPos pos) { return field_185505_j; } // getBoundingBox
    @Nullable
    public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess world, BlockPos pos) { return state.func_185900_c(world, pos); } // getCollisionBoundingBox
    public AxisAlignedBB func_180640_a(IBlockState state, World world, BlockPos pos) { return state.func_185900_c(world, pos).func_186670_a(pos); } // getSelectedBoundingBox

    public void func_185477_a(IBlockState state, World world, BlockPos pos, AxisAlignedBB entityBox, List<AxisAlignedBB> boxes, @Nullable Entity entity, boolean isActualState) { // addCollisionBoxToList
        func_185492_a(pos, entityBox, boxes, state.func_185890_d(world, pos));
    }

    protected static void func_185492_a(BlockPos pos, AxisAlignedBB entityBox, List<AxisAlignedBB> boxes, @Nullable AxisAlignedBB blockBox) { // addCollisionBoxToList
        if (blockBox != field_185506_k) {
            AxisAlignedBB box = blockBox.func_186670_a(pos);
            if (entityBox.func_72326_a(box)) boxes.add(box);
        }
    }

    public boolean func_176209_a(IBlockState state, boolean hitIfLiquid) { return func_149703_v(); } // canCollideCheck
    public boolean func_149703_v() { return true; } // isCollidable

    @Nullable
    public RayTraceResult func_180636_a(IBlockState state, World world, BlockPos pos, Vec3d start, Vec3d end) { // collisionRayTrace
        return func_185503_a(pos, start, end, state.func_185900_c(world, pos));
    }

    @Nullable
    protected RayTraceResult func_185503_a(BlockPos pos, Vec3d start, Vec3d end, AxisAlignedBB box) { // rayTrace
        Vec3d origin = new Vec3d(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        RayTraceResult hit = box.func_72327_a(start.func_178788_d(origin), end.func_178788_d(origin));
        return hit == null ? null : new RayTraceResult(hit.field_72307_f.func_178787_e(origin), hit.field_178784_b, pos);
    }

    // ---- placing and world events ----
    public boolean func_176196_c(World world, BlockPos pos) { // canPlaceBlockAt
        IBlockState here = world.func_180495_p(pos);
        return here.func_177230_c().func_176200_f(world, pos);
    }
    public boolean func_176198_a(World world, BlockPos pos, EnumFacing side) { return func_176196_c(world, pos); } // canPlaceBlockOnSide
    public void func_176213_c(World world, BlockPos pos, IBlockState state) { } // onBlockAdded
    public void func_180663_b(World world, BlockPos pos, IBlockState state) { // breakBlock
        if (hasTileEntity(state) && !(this instanceof BlockContainer)) world.func_175713_t(pos);
    }
    public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) { } // onBlockPlacedBy
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) { // onBlockActivated
        return false;
    }
    public void func_189540_a(IBlockState state, World world, BlockPos pos, Block fromBlock, BlockPos fromPos) { } // neighborChanged
    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random random) { } // updateTick
    public void func_180634_a(World world, BlockPos pos, IBlockState state, Entity entity) { } // onEntityCollision

    // ---- breaking and drops ----
    public void func_176208_a(World world, BlockPos pos, IBlockState state, EntityPlayer player) { } // onBlockHarvested
    public void func_176206_d(World world, BlockPos pos, IBlockState state) { } // onPlayerDestroy

    public boolean removedByPlayer(IBlockState state, World world, BlockPos pos, EntityPlayer player, boolean willHarvest) {
        func_176208_a(world, pos, state, player);
        return world.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), world.field_72995_K ? 11 : 3);
    }

    /**
     * Always true, where Forge asks ForgeHooks, which checks the block's material and the held
     * tool's type and harvest level.
     */
    public boolean canHarvestBlock(IBlockAccess world, BlockPos pos, EntityPlayer player) { return true; }

    /**
     * Unlike the game, no stats, exhaustion or silk touch handling happen, the tool is ignored and
     * drops always use fortune 0.
     */
    public void func_180657_a(World world, EntityPlayer player, BlockPos pos, IBlockState state, @Nullable TileEntity te, ItemStack tool) { // harvestBlock
        func_176226_b(world, pos, state, 0);
    }

    public Item func_180660_a(IBlockState state, Random rand, int fortune) { return Item.func_150898_a(this); } // getItemDropped
    public int func_149745_a(Random random) { return 1; } // quantityDropped
    public int quantityDropped(IBlockState state, int fortune, Random random) { return func_149745_a(random); }
    public int func_180651_a(IBlockState state) { return 0; } // damageDropped

    public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
        Random rand = world instanceof World ? ((World) world).field_73012_v : new Random();
        int count = quantityDropped(state, fortune, rand);
        for (int i = 0; i < count; i++) {
            Item item = func_180660_a(state, rand, fortune);
            if (item != null && item != Items.field_190931_a) drops.add(new ItemStack(item, 1, func_180651_a(state)));
        }
    }

    public final void func_176226_b(World world, BlockPos pos, IBlockState state, int fortune) { // dropBlockAsItem
        func_180653_a(world, pos, state, 1.0F, fortune);
    }

    /**
     * No HarvestDropsEvent is fired, so handlers cannot change the drops or the chance as they can
     * under Forge.
     */
    public void func_180653_a(World world, BlockPos pos, IBlockState state, float chance, int fortune) { // dropBlockAsItemWithChance
        if (world.field_72995_K) return;
        NonNullList<ItemStack> drops = NonNullList.func_191196_a();
        getDrops(drops, world, pos, state, fortune);
        for (ItemStack stack : drops) {
            if (world.field_73012_v.nextFloat() <= chance) func_180635_a(world, pos, stack);
        }
    }

    /**
     * The doTileDrops game rule is not checked, so items spawn even where the game would skip
     * them.
     */
    public static void func_180635_a(World world, BlockPos pos, ItemStack stack) { // spawnAsEntity
        if (world.field_72995_K || stack.func_190926_b()) return;
        double x = pos.func_177958_n() + 0.25 + world.field_73012_v.nextFloat() * 0.5;
        double y = pos.func_177956_o() + 0.25 + world.field_73012_v.nextFloat() * 0.5;
        double z = pos.func_177952_p() + 0.25 + world.field_73012_v.nextFloat() * 0.5;
        EntityItem item = new EntityItem(world, x, y, z, stack);
        item.func_174869_p();
        world.func_72838_d(item);
    }

    public ItemStack func_185473_a(World world, BlockPos pos, IBlockState state) { // getItem (pick block)
        Item item = Item.func_150898_a(this);
        return item == null || item == Items.field_190931_a ? ItemStack.field_190927_a : new ItemStack(item, 1, func_180651_a(state));
    }

    public boolean func_149659_a(Explosion explosion) { return true; } // canDropFromExplosion
    public void func_180652_a(World world, BlockPos pos, Explosion explosion) { } // onExplosionDestroy
    public void onBlockExploded(World world, BlockPos pos, Explosion explosion) {
        world.func_175698_g(pos);
        func_180652_a(world, pos, explosion);
    }

    // ---- tile entities (Forge) ----
    public boolean hasTileEntity(IBlockState state) { return this instanceof ITileEntityProvider; }

    @Nullable
    public TileEntity createTileEntity(World world, IBlockState state) {
        return this instanceof ITileEntityProvider ? ((ITileEntityProvider) this).func_149915_a(world, func_176201_c(state)) : null;
    }

    public static boolean func_149680_a(Block a, Block b) { return a != null && b != null && (a == b || a.equals(b)); } // isEqualTo

    @Override
    public String toString() { return "Block{" + registryName + "}"; }
}
