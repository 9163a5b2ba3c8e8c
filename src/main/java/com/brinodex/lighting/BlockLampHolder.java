/*
 * A lamp holder block that mounts on the floor, the ceiling or a wall, and holds a bulb inventory
 * in a TileEntityLampHolder. The mount face and the lit flag are stored in metadata. The MODERN
 * and LIGHT properties are rebuilt from the tile entity each time the actual state is read, and
 * the light value is taken from that actual state. Placement, neighbour updates and the bounding
 * boxes all depend on FACE, which points from the holder towards the block that supports it.
 * Right-clicking opens GUI 1, and breaking the block drops the bulb inventory.
 */
package com.brinodex.lighting;

import com.brinodex.Main;
import com.brinodex.init.ModCreativeTab;
import com.brinodex.util.RegistryNameCompat;
import com.brinodex.wire.IWireConnectable;
import com.brinodex.wire.WireType;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.internal.FMLNetworkHandler;

public class BlockLampHolder extends BlockContainer implements IWireConnectable {
    /**
     * FACE points towards the supporting block: DOWN means a floor mount and UP means a ceiling
     * mount, matching the boxes below.
     */
    public static final PropertyDirection FACE = PropertyDirection.func_177714_a("face");
    public static final PropertyBool LIT = PropertyBool.func_177716_a("lit");
    public static final PropertyBool MODERN = PropertyBool.func_177716_a("modern");
    /**
     * Band 0–3 from toLightBand; it is never written to meta, so it only has a value on actual
     * states.
     */
    public static final PropertyInteger LIGHT = PropertyInteger.func_177719_a("light", 0, 3);

    /**
     * Each box is inset 1/16 at the sides and reaches 5/16 out from the supporting side, e.g. the
     * floor box covers y 0 to 0.3125.
     */
    private static final AxisAlignedBB HOLDER_FLOOR_AABB = new AxisAlignedBB(0.0625D, 0.0D, 0.0625D, 0.9375D, 0.3125D, 0.9375D);
    private static final AxisAlignedBB HOLDER_CEILING_AABB = new AxisAlignedBB(0.0625D, 0.6875D, 0.0625D, 0.9375D, 1.0D, 0.9375D);
    private static final AxisAlignedBB HOLDER_NORTH_AABB = new AxisAlignedBB(0.0625D, 0.0625D, 0.0D, 0.9375D, 0.9375D, 0.3125D);
    private static final AxisAlignedBB HOLDER_SOUTH_AABB = new AxisAlignedBB(0.0625D, 0.0625D, 0.6875D, 0.9375D, 0.9375D, 1.0D);
    private static final AxisAlignedBB HOLDER_WEST_AABB = new AxisAlignedBB(0.0D, 0.0625D, 0.0625D, 0.3125D, 0.9375D, 0.9375D);
    private static final AxisAlignedBB HOLDER_EAST_AABB = new AxisAlignedBB(0.6875D, 0.0625D, 0.0625D, 1.0D, 0.9375D, 0.9375D);

    /**
     * Used as both the unlocalized name and the registry name.
     */
    private final String holderId;

    public BlockLampHolder(String holderId) {
        super(Material.field_151573_f);
        this.holderId = holderId;

        func_149663_c(holderId);
        RegistryNameCompat.setRegistryName(this, holderId);
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(1.8F);
        func_149752_b(8.0F);

        func_180632_j(field_176227_L.func_177621_b()
                .func_177226_a(FACE, EnumFacing.DOWN)
                .func_177226_a(LIT, false)
                .func_177226_a(MODERN, false)
                .func_177226_a(LIGHT, 0));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, FACE, LIT, MODERN, LIGHT);
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        EnumFacing[] facings = EnumFacing.values();
        // meta & 7 can be 6 or 7, past the six facings, so it is clamped to the last one; meta 15
        // reads as EAST (index 5) and lit.
        EnumFacing face = facings[Math.min(meta & 7, facings.length - 1)];
        return func_176223_P()
                .func_177226_a(FACE, face)
                .func_177226_a(LIT, (meta & 8) == 8)
                .func_177226_a(MODERN, false)
                .func_177226_a(LIGHT, 0);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        // Bits 0-2 hold the face, bit 3 the lit flag.
        int meta = state.func_177229_b(FACE).func_176745_a() & 7;
        // Example: a lit holder on NORTH (index 2) gives 2 | 8 = 10, which reads back as NORTH and
        // lit.
        if (state.func_177229_b(LIT)) {
            meta |= 8;
        }
        return meta;
    }

    /**
     * MODERN and LIGHT have no meta bits, so they are rebuilt from the tile entity's light level
     * and bulb, which the tile entity syncs to the client.
     */
    @Override
    public IBlockState func_176221_a(IBlockState state, IBlockAccess worldIn, BlockPos pos) {
        TileEntity tileEntity = worldIn.func_175625_s(pos);
        // Without the tile entity the state keeps MODERN false and LIGHT 0, so the light value
        // comes out 0.
        if (!(tileEntity instanceof TileEntityLampHolder)) {
            return state;
        }

        TileEntityLampHolder holder = (TileEntityLampHolder) tileEntity;
        LampBulbType bulbType = holder.getInstalledBulbType();
        // MODERN is true only when the holder is powered and has a non-incandescent bulb; no bulb
        // gives false.
        return state
                .func_177226_a(MODERN, holder.getLightLevel() > 0 && bulbType != null && !bulbType.incandescent)
                .func_177226_a(LIGHT, toLightBand(holder.getLightLevel()));
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileEntityLampHolder();
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
        EnumFacing face = state.func_177229_b(FACE);
        switch (face) {
            case UP:
                return HOLDER_CEILING_AABB;
            case NORTH:
                return HOLDER_NORTH_AABB;
            case SOUTH:
                return HOLDER_SOUTH_AABB;
            case WEST:
                return HOLDER_WEST_AABB;
            case EAST:
                return HOLDER_EAST_AABB;
            case DOWN:
            default:
                return HOLDER_FLOOR_AABB;
        }
    }

    @Override
    public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess worldIn, BlockPos pos) {
        // Collision uses the same small mount box as selection, so the rest of the cell stays
        // passable.
        return func_185496_a(state, worldIn, pos);
    }

    @Override
    public IBlockState func_180642_a(World worldIn, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) {
        // facing is the clicked side of the neighbour, so its opposite points back at that
        // neighbour; clicking the top of a block gives UP, preferred DOWN, a floor mount.
        EnumFacing preferredFace = facing.func_176734_d();
        if (canAttachTo(worldIn, pos, preferredFace)) {
            return func_176223_P().func_177226_a(FACE, preferredFace);
        }

        // Fallback scan in enum order DOWN, UP, NORTH, SOUTH, WEST, EAST; the first supported face
        // wins.
        for (EnumFacing face : EnumFacing.values()) {
            if (canAttachTo(worldIn, pos, face)) {
                return func_176223_P().func_177226_a(FACE, face);
            }
        }

        // Reached only when no side gives support; the holder then defaults to a floor mount.
        return func_176223_P().func_177226_a(FACE, EnumFacing.DOWN);
    }

    @Override
    public boolean func_176196_c(World worldIn, BlockPos pos) {
        // Placement is allowed if any of the six neighbours can support the holder, whichever side
        // was clicked.
        for (EnumFacing face : EnumFacing.values()) {
            if (canAttachTo(worldIn, pos, face)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean func_176198_a(World worldIn, BlockPos pos, EnumFacing side) {
        return func_176196_c(worldIn, pos);
    }

    @Override
    public void func_189540_a(IBlockState state, World worldIn, BlockPos pos, Block blockIn, BlockPos fromPos) {
        // Only the mount face is rechecked; losing that support destroys the block with drops,
        // even if another side could hold it.
        EnumFacing face = state.func_177229_b(FACE);
        if (!canAttachTo(worldIn, pos, face)) {
            worldIn.func_175655_b(pos, true);
        }
    }

    /**
     * Any one of three tests is enough; the face-shape test looks at supportSide, the neighbour's
     * side that touches the holder.
     */
    private boolean canAttachTo(IBlockAccess world, BlockPos pos, EnumFacing face) {
        BlockPos supportPos = pos.func_177972_a(face);
        IBlockState supportState = world.func_180495_p(supportPos);
        EnumFacing supportSide = face.func_176734_d();

        if (supportState.func_185917_h()) {
            return true;
        }

        if (supportState.func_193401_d(world, supportPos, supportSide) == BlockFaceShape.SOLID) {
            return true;
        }

        return supportState.func_185904_a().func_76220_a() && supportState.func_185914_p();
    }

    @Override
    public boolean func_149662_c(IBlockState state) {
        return false;
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return false;
    }

    @Override
    public int func_149750_m(IBlockState state) {
        // LIT comes from meta but LIGHT only from the actual state, so a base state gives 0 here;
        // a lit holder with level 6 gives band 2 and light 8.
        if (!state.func_177229_b(LIT)) {
            return 0;
        }

        switch (state.func_177229_b(LIGHT)) {
            case 1:
                return 5;
            case 2:
                return 8;
            case 3:
                return 12;
            case 0:
            default:
                return 0;
        }
    }

    @Override
    public int getLightValue(IBlockState state, IBlockAccess world, BlockPos pos) {
        // The actual state is resolved first because LIGHT is never in metadata.
        return func_149750_m(func_176221_a(state, world, pos));
    }

    /**
     * Levels 0 or below give 0, 1–4 give 1, 5–8 give 2 and 9 or more give 3; for example 6 gives
     * 2.
     */
    public static int toLightBand(int lightLevel) {
        if (lightLevel <= 0) {
            return 0;
        }
        if (lightLevel <= 4) {
            return 1;
        }
        if (lightLevel <= 8) {
            return 2;
        }
        return 3;
    }

    @Override
    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        // Off-hand clicks report handled but do nothing, so only the main-hand pass can open the
        // GUI.
        if (hand != EnumHand.MAIN_HAND) {
            return true;
        }

        // The GUI is opened on the server side only, with ID 1 and the block position.
        if (!worldIn.field_72995_K) {
            FMLNetworkHandler.openGui(playerIn, Main.INSTANCE, 1, worldIn, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        }
        return true;
    }

    @Override
    public void func_180663_b(World worldIn, BlockPos pos, IBlockState state) {
        TileEntity tile = worldIn.func_175625_s(pos);
        if (tile instanceof TileEntityLampHolder) {
            // The bulb inventory is dropped before super removes the tile entity, after which it
            // could no longer be read.
            InventoryHelper.func_180175_a(worldIn, pos, (TileEntityLampHolder) tile);
        }
        super.func_180663_b(worldIn, pos, state);
    }

    @Override
    public boolean canConnectWire(IBlockAccess world, BlockPos pos, IBlockState state, EnumFacing blockSide, WireType wireType) {
        // Every wire type may connect on every side.
        return true;
    }

    public String getHolderId() {
        return holderId;
    }
}
