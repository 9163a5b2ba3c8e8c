/*
 * Defines a wire block whose single position can hold wire on several faces. The primary face and
 * an EXTRA flag live in the block state and metadata, while the bitmask of the other faces lives
 * in a TileEntityWire that exists only while EXTRA is set. setFaceMask is the one method that
 * rewrites this split, and addFace, setExtraMask and the neighbour-change pruning all route
 * through it. Per-face links are computed through WireConnections over a BlockAccessWireWorld
 * view, as the actual state for the primary face and as a BUNDLE of per-face states for the
 * extras. Shapes, ray tracing and outlines are assembled from one slab per present face.
 */
package com.brinodex.wire;

import com.brinodex.config.Eln3Config;
import com.brinodex.init.ModCreativeTab;
import com.brinodex.util.RegistryNameCompat;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.property.ExtendedBlockState;
import net.minecraftforge.common.property.IExtendedBlockState;
import net.minecraftforge.common.property.IUnlistedProperty;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * A thin passive conductor mounted on a face of its block position.
 *
 * <p>One position can carry wire on several faces at once: the primary face is
 * stored in the block state, the other faces are kept in {@code TileEntityWire}.
 * Each face is a slab of the wire type's render height along that face.
 */
public class BlockWire extends Block {

    /**
     * The primary face, kept in the low metadata bits so that it survives without the tile entity.
     */
    public static final PropertyDirection FACE = PropertyDirection.func_177714_a("face");

    /**
     * Link values for the four slot directions around the primary face; they are never written to
     * metadata and are recomputed from neighbours by func_176221_a.
     */
    public static final PropertyEnum<WireLink> NORTH = PropertyEnum.func_177709_a("north", WireLink.class);
    public static final PropertyEnum<WireLink> EAST = PropertyEnum.func_177709_a("east", WireLink.class);
    public static final PropertyEnum<WireLink> SOUTH = PropertyEnum.func_177709_a("south", WireLink.class);
    public static final PropertyEnum<WireLink> WEST = PropertyEnum.func_177709_a("west", WireLink.class);

    /** True when this voxel carries wire segments beyond the {@link #FACE} primary. */
    public static final PropertyBool EXTRA = PropertyBool.func_177716_a("extra");

    /** Per-face states for the model when a voxel carries several faces. */
    public static final IUnlistedProperty<WireBundleData> BUNDLE = new WireBundleProperty();

    /**
     * Fixed per block instance: each wire type is its own block, registered and named after
     * wireType.name.
     */
    private final WireType wireType;

    public BlockWire(WireType wireType) {
        super(Material.field_151594_q);
        this.wireType = wireType;
        this.func_149663_c("wire_" + wireType.name);
        RegistryNameCompat.setRegistryName(this, "wire_" + wireType.name);
        // Only the primary variant is shown in the creative tab.
        if (wireType.isPrimaryVariant()) {
            this.func_149647_a(ModCreativeTab.ELN3);
        }
        this.func_149711_c(0.4F);
        this.func_149752_b(1.0F);
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_177226_a(FACE, EnumFacing.DOWN)
                .func_177226_a(NORTH, WireLink.NONE)
                .func_177226_a(EAST, WireLink.NONE)
                .func_177226_a(SOUTH, WireLink.NONE)
                .func_177226_a(WEST, WireLink.NONE)
                .func_177226_a(EXTRA, false));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        // BUNDLE is unlisted, so it travels only on extended states and is never part of the
        // metadata or of the listed property combinations.
        return new ExtendedBlockState(this,
                new IProperty[]{FACE, NORTH, EAST, SOUTH, WEST, EXTRA},
                new IUnlistedProperty[]{BUNDLE});
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Bits 0-2 hold the face and bit 3 holds EXTRA; (meta & 7) % 6 folds the unused values 6
        // and 7 onto 0 and 1, so meta 15 gives face index 1 with EXTRA true.
        EnumFacing face = EnumFacing.values()[(meta & 7) % 6];
        return func_176223_P()
                .func_177226_a(FACE, face)
                .func_177226_a(EXTRA, (meta & 8) != 0);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        // Packs the face's integer into the low bits and sets bit 3 for EXTRA, the same layout
        // func_176203_a decodes.
        return state.func_177229_b(FACE).func_176745_a()
                | (state.func_177229_b(EXTRA) ? 8 : 0);
    }

    @Override
    public IBlockState func_176221_a(IBlockState state, IBlockAccess worldIn, BlockPos pos) {
        // The four slots returned for the primary face are resolved in order against the
        // neighbours and stored as NORTH, EAST, SOUTH and WEST.
        EnumFacing face = state.func_177229_b(FACE);
        WireWorld world = new BlockAccessWireWorld(worldIn);
        WireSpec self = new WireSpec(face, wireType);
        EnumFacing[] slots = WireConnections.getSlotDirections(face);
        return state
                .func_177226_a(NORTH, WireConnections.linkFor(world, pos, self, slots[0]))
                .func_177226_a(EAST, WireConnections.linkFor(world, pos, self, slots[1]))
                .func_177226_a(SOUTH, WireConnections.linkFor(world, pos, self, slots[2]))
                .func_177226_a(WEST, WireConnections.linkFor(world, pos, self, slots[3]));
    }

    @Override
    public IBlockState getExtendedState(IBlockState state, IBlockAccess world, BlockPos pos) {
        // Only states from the ExtendedBlockState container can carry BUNDLE, so any other state
        // is passed through unchanged.
        if (!(state instanceof IExtendedBlockState)) {
            return state;
        }
        IExtendedBlockState extended = (IExtendedBlockState) state;
        int mask = getExtraMask(world, pos, state);
        if (mask == 0) {
            // Single face: the baked per-state model (actual state) is exact.
            return extended;
        }
        // getExtraMask excludes the primary bit, so the bundle lists only the extra faces. Each
        // one gets a clean state with its own FACE, EXTRA false and links computed as if it were
        // the primary.
        WireWorld wireWorld = new BlockAccessWireWorld(world);
        IBlockState clean = extended.getClean();
        // The arrays are sized by the bit count, so faces and states stay parallel.
        EnumFacing[] faces = new EnumFacing[Integer.bitCount(mask)];
        IBlockState[] states = new IBlockState[faces.length];
        int n = 0;
        for (EnumFacing face : EnumFacing.values()) {
            if ((mask & WireCell.bit(face)) != 0) {
                WireSpec self = new WireSpec(face, wireType);
                EnumFacing[] slots = WireConnections.getSlotDirections(face);
                faces[n] = face;
                states[n] = clean
                        .func_177226_a(FACE, face)
                        .func_177226_a(EXTRA, false)
                        .func_177226_a(NORTH, WireConnections.linkFor(wireWorld, pos, self, slots[0]))
                        .func_177226_a(EAST, WireConnections.linkFor(wireWorld, pos, self, slots[1]))
                        .func_177226_a(SOUTH, WireConnections.linkFor(wireWorld, pos, self, slots[2]))
                        .func_177226_a(WEST, WireConnections.linkFor(wireWorld, pos, self, slots[3]));
                n++;
            }
        }
        return extended.withProperty(BUNDLE, new WireBundleData(faces, states));
    }

    // === TileEntity for multi-face voxels ===

    @Override
    public boolean hasTileEntity(IBlockState state) {
        // The tile entity exists only while EXTRA is set; setFaceMask handles the tile entity when
        // the extras drop to zero.
        return state.func_177229_b(EXTRA);
    }

    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        return new TileEntityWire();
    }

    // === Multi-face helpers ===

    /** Extra-face mask stored in the tile entity; 0 when the state has no EXTRA. */
    public static int getExtraMask(IBlockAccess world, BlockPos pos, IBlockState state) {
        // Without EXTRA the tile entity is not read at all, so any tile entity present at pos is
        // ignored.
        if (!state.func_177229_b(EXTRA)) {
            return 0;
        }
        TileEntity te = world.func_175625_s(pos);
        // A missing tile entity, or one of another class, reads as no extras instead of failing.
        return te instanceof TileEntityWire ? ((TileEntityWire) te).getExtraMask() : 0;
    }

    /** Full face mask (extras + primary) of the voxel at {@code pos}. */
    public static int getFaceMask(IBlockAccess world, BlockPos pos, IBlockState state) {
        return WireCell.bit(state.func_177229_b(FACE)) | getExtraMask(world, pos, state);
    }

    public static boolean maskTouchesDirection(int mask, EnumFacing direction) {
        return WireConnections.maskTouches(mask, direction);
    }

    /** Clear all extra segments from a voxel; only the primary face remains. */
    public static void clearExtras(IBlockAccess world, BlockPos pos) {
        IBlockState state = world.func_180495_p(pos);
        // Only the tile entity's mask is changed; the state keeps EXTRA, and no state write or
        // update is made here.
        if (!(state.func_177230_c() instanceof BlockWire) || !state.func_177229_b(EXTRA)) {
            return;
        }
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof TileEntityWire) {
            ((TileEntityWire) te).setExtraMask(0);
        }
    }

    /**
     * Set a voxel's complete face mask: the current primary stays if it is in
     * the mask, otherwise the lowest face in the mask becomes the primary; the
     * rest are extras. Does nothing if the block is not a wire or the mask is 0.
     */
    public static void setFaceMask(World world, BlockPos pos, int mask) {
        IBlockState state = world.func_180495_p(pos);
        if (!(state.func_177230_c() instanceof BlockWire) || mask == 0) {
            return;
        }
        EnumFacing primary = state.func_177229_b(FACE);
        // When the current primary is not in the new mask, the first face in EnumFacing.values()
        // order that has its bit set becomes the primary.
        if ((mask & WireCell.bit(primary)) == 0) {
            for (EnumFacing face : EnumFacing.values()) {
                if ((mask & WireCell.bit(face)) != 0) {
                    primary = face;
                    break;
                }
            }
        }
        // The primary bit is removed, so the tile entity never stores the primary face, and EXTRA
        // is true exactly when another face remains.
        int extras = mask & ~WireCell.bit(primary);
        IBlockState newState = state.func_177226_a(FACE, primary).func_177226_a(EXTRA, extras != 0);
        // The state carrying the new FACE and EXTRA is passed to the world before the tile entity
        // lookup below.
        world.func_180501_a(pos, newState, 3);
        TileEntity te = world.func_175625_s(pos);
        if (extras != 0) {
            // The mask is recorded only if a TileEntityWire is already present at pos.
            if (te instanceof TileEntityWire) {
                ((TileEntityWire) te).setExtraMask(extras);
            }
        } else if (te instanceof TileEntityWire) {
            // With no extras left, func_175713_t is called on pos for the leftover TileEntityWire,
            // because hasTileEntity now reports false.
            world.func_175713_t(pos);
        }
        // Both calls run even when FACE and EXTRA are unchanged, for example when only the extras
        // differ.
        world.func_184138_a(pos, newState, newState, 3);
        world.func_175685_c(pos, state.func_177230_c(), true);
    }

    /** Add a face to the wire at {@code pos}; false if it is not a wire or already has that face. */
    public static boolean addFace(World world, BlockPos pos, EnumFacing face) {
        IBlockState state = world.func_180495_p(pos);
        if (!(state.func_177230_c() instanceof BlockWire)) {
            return false;
        }
        // The full mask is checked, so adding the primary face or an existing extra returns false
        // without touching the world.
        int mask = getFaceMask(world, pos, state);
        if ((mask & WireCell.bit(face)) != 0) {
            return false;
        }
        // The primary's bit is still set in the combined mask, so setFaceMask keeps the current
        // primary and the new face becomes an extra.
        setFaceMask(world, pos, mask | WireCell.bit(face));
        return true;
    }

    /** Set the extra-face mask of an existing wire. */
    public static void setExtraMask(World world, BlockPos pos, int mask) {
        // Routed through setFaceMask together with the current primary;
        // mask == 0 is ignored.
        IBlockState state = world.func_180495_p(pos);
        if (!(state.func_177230_c() instanceof BlockWire) || mask == 0) {
            return;
        }
        // Extras are replaced, not merged: any old extra that is missing from mask is dropped.
        setFaceMask(world, pos, WireCell.bit(state.func_177229_b(FACE)) | mask);
    }

    /** Drops one additional item per extra face. */
    @Override
    public void func_180663_b(World worldIn, BlockPos pos, IBlockState state) {
        // Drops are made only when field_72995_K is false, the same server check used in
        // func_189540_a: one ItemStack per extra bit, before the superclass handles the block's
        // own drop.
        if (!worldIn.field_72995_K) {
            int mask = getExtraMask(worldIn, pos, state);
            for (int i = Integer.bitCount(mask); i > 0; i--) {
                func_180635_a(worldIn, pos, new ItemStack(this));
            }
        }
        super.func_180663_b(worldIn, pos, state);
    }

    @Override
    public void func_176208_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer player) {
        // In creative mode the extras are cleared first, so they drop nothing.
        if (player.field_71075_bZ.field_75098_d) {
            clearExtras(worldIn, pos);
        }
        super.func_176208_a(worldIn, pos, state, player);
    }

    // === Placement (preferred face taken from the hit face) ===

    @Override
    public IBlockState func_180642_a(World worldIn, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) {
        // The face from facing.func_176734_d() is tried first, then the first attachable face in
        // EnumFacing order. DOWN is the final fallback even when nothing supports it.
        EnumFacing preferredFace = facing.func_176734_d();
        if (canAttachTo(worldIn, pos, preferredFace)) {
            return func_176223_P().func_177226_a(FACE, preferredFace);
        }
        for (EnumFacing dir : EnumFacing.values()) {
            if (canAttachTo(worldIn, pos, dir)) {
                return func_176223_P().func_177226_a(FACE, dir);
            }
        }
        return func_176223_P().func_177226_a(FACE, EnumFacing.DOWN);
    }

    @Override
    public boolean func_176196_c(World worldIn, BlockPos pos) {
        // Placement is allowed when any of the six faces has support, whichever side was clicked;
        // func_176198_a defers to this method.
        for (EnumFacing dir : EnumFacing.values()) {
            if (canAttachTo(worldIn, pos, dir)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean func_176198_a(World worldIn, BlockPos pos, EnumFacing side) {
        return func_176196_c(worldIn, pos);
    }

    public boolean canAttachTo(IBlockAccess world, BlockPos pos, EnumFacing face) {
        // The support is the neighbour in direction face, tested on its side face.func_176734_d(),
        // the side that touches this position.
        BlockPos support = pos.func_177972_a(face);
        return isSupportBlock(world, support, face.func_176734_d());
    }

    public static boolean isSupportBlock(IBlockAccess world, BlockPos supportPos, EnumFacing side) {
        IBlockState supportState = world.func_180495_p(supportPos);
        Block supportBlock = supportState.func_177230_c();

        // Wire blocks are checked first, so they count as support only through
        // Eln3Config.ALLOW_WIRE_AS_SUPPORT, whatever their shape or material.
        if (supportBlock instanceof BlockWire) {
            return Eln3Config.ALLOW_WIRE_AS_SUPPORT;
        }
        // The remaining tests accept on the first one that passes, so any single one of them is
        // enough.
        if (supportState.func_185917_h()) {
            return true;
        }
        if (supportState.func_193401_d(world, supportPos, side) == BlockFaceShape.SOLID) {
            return true;
        }
        Material material = supportState.func_185904_a();
        if (material.func_76220_a()) {
            return true;
        }
        return supportState.func_185914_p();
    }

    @Override
    public void func_189540_a(IBlockState state, World worldIn, BlockPos pos, Block blockIn, BlockPos fromPos) {
        // On every neighbour change each present face is checked again, and only faces whose
        // support still qualifies are kept.
        int mask = getFaceMask(worldIn, pos, state);
        int valid = 0;
        for (EnumFacing face : EnumFacing.values()) {
            if ((mask & WireCell.bit(face)) != 0 && canAttachTo(worldIn, pos, face)) {
                valid |= WireCell.bit(face);
            }
        }
        // If nothing changed, the method returns with no drops and no world writes.
        if (valid == mask) {
            return;
        }
        if (valid == 0) {
            // With no supported face left, the block goes through func_175655_b(pos, true) instead
            // of a mask rewrite, because setFaceMask ignores a zero mask.
            worldIn.func_175655_b(pos, true);
            return;
        }
        // The client returns here, so only the server changes the mask and drops items.
        if (worldIn.field_72995_K) {
            return; // server owns the tile entity
        }
        // One item drops per lost face: a three-face mask with two valid faces drops one item.
        // setFaceMask then picks a new primary if the old one lost its support.
        for (int i = Integer.bitCount(mask) - Integer.bitCount(valid); i > 0; i--) {
            func_180635_a(worldIn, pos, new ItemStack(this));
        }
        setFaceMask(worldIn, pos, valid);
    }

    // === Shape: one slab per face (block-local coords) ===

    public AxisAlignedBB getFaceBox(EnumFacing face) {
        // t is the slab depth as a fraction of the block. Each box spans the whole block along the
        // face and is t deep from that side, so t = 0.125 on UP gives y from 0.875 to 1.
        double t = wireType.renderHeight;
        switch (face) {
            case UP: return new AxisAlignedBB(0, 1.0 - t, 0, 1, 1, 1);
            case NORTH: return new AxisAlignedBB(0, 0, 0, 1, 1, t);
            case SOUTH: return new AxisAlignedBB(0, 0, 1.0 - t, 1, 1, 1);
            case WEST: return new AxisAlignedBB(0, 0, 0, t, 1, 1);
            case EAST: return new AxisAlignedBB(1.0 - t, 0, 0, 1, 1, 1);
            case DOWN:
            // DOWN shares the default branch, so any other value also gets the floor slab.
            default: return new AxisAlignedBB(0, 0, 0, 1, t, 1);
        }
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
        int mask = getFaceMask(source, pos, state);
        // The present slabs are combined pairwise with func_111270_a, starting from the first
        // present face. A zero mask falls back to the primary face's slab, so a box is always
        // returned.
        AxisAlignedBB bb = null;
        for (EnumFacing face : EnumFacing.values()) {
            if ((mask & WireCell.bit(face)) != 0) {
                AxisAlignedBB slab = getFaceBox(face);
                bb = bb == null ? slab : bb.func_111270_a(slab);
            }
        }
        return bb != null ? bb : getFaceBox(state.func_177229_b(FACE));
    }

    /**
     * Multi-face: returns the nearest hit among the slabs of the present faces.
     * Single-face: the default ray trace of the bounding box.
     */
    @Override
    @Nullable
    public RayTraceResult func_180636_a(IBlockState blockState, World worldIn, BlockPos pos, Vec3d start, Vec3d end) {
        int mask = getFaceMask(worldIn, pos, blockState);
        // One face uses the default trace of the bounding box; with several faces each slab is
        // traced on its own.
        if (Integer.bitCount(mask) <= 1) {
            return super.func_180636_a(blockState, worldIn, pos, start, end);
        }

        RayTraceResult best = null;
        double bestDist = Double.MAX_VALUE;
        for (EnumFacing face : EnumFacing.values()) {
            if ((mask & WireCell.bit(face)) != 0) {
                RayTraceResult hit = func_185503_a(pos, start, end, getFaceBox(face));
                if (hit != null) {
                    // Hits are compared by func_72436_e from start and the smallest value wins; if
                    // every slab misses, the result is null.
                    double dist = hit.field_72307_f.func_72436_e(start);
                    if (dist < bestDist) {
                        bestDist = dist;
                        best = hit;
                    }
                }
            }
        }
        return best;
    }

    /**
     * Multi-face outline = the slab of the face under the cursor. Single-face
     * or no matching target: the default outline.
     */
    @Override
    @SideOnly(Side.CLIENT)
    public AxisAlignedBB func_180640_a(IBlockState state, World worldIn, BlockPos pos) {
        // Uses the client's current RayTraceResult and outlines only the slab under it, and only
        // when that result targets this very position.
        RayTraceResult target = Minecraft.func_71410_x().field_71476_x;
        int mask = getFaceMask(worldIn, pos, state);
        if (Integer.bitCount(mask) > 1
                && target != null && target.field_72313_a == RayTraceResult.Type.BLOCK
                && pos.equals(target.func_178782_a()) && target.field_72307_f != null) {
            // The hit point is made block-local by subtracting pos, the same frame getFaceBox
            // uses; the chosen box is shifted back with func_186670_a(pos).
            EnumFacing face = WirePlacement.pickSurface(new WireCell(wireType, mask), target.field_178784_b,
                    target.field_72307_f.field_72450_a - pos.func_177958_n(),
                    target.field_72307_f.field_72448_b - pos.func_177956_o(),
                    target.field_72307_f.field_72449_c - pos.func_177952_p());
            if (face != null) {
                return getFaceBox(face).func_186670_a(pos);
            }
        }
        return super.func_180640_a(state, worldIn, pos);
    }

    @Nullable
    @Override
    public AxisAlignedBB func_180646_a(IBlockState blockState, IBlockAccess worldIn, BlockPos pos) {
        // The same field_185506_k is returned for every state, whatever faces are present.
        return field_185506_k;
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
    }

    @Override
    public boolean func_149662_c(IBlockState state) {
        return false;
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return false;
    }

    public WireType getWireType() {
        return wireType;
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        // Always returns false, for any hand, side or hit position.
        return false;
    }
}
