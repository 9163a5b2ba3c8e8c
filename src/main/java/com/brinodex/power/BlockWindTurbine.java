/*
 * Builds a wind-turbine tower out of one block type in four roles: a bottom base, a middle and a
 * top stacked above it, and a rotor one step in front of the top. The player places only the base;
 * the server then fills in the middle, the top and, if its slot is free, the rotor. Each part
 * finds its base through basePos. Breaking any part sweeps the other parts of the same tower, and
 * a static flag keeps those removals from starting sweeps of their own. Facing and part are packed
 * into metadata, which also picks the tile entity and which part drops an item.
 */
package com.brinodex.power;

import com.brinodex.init.ModCreativeTab;
import com.brinodex.util.RegistryNameCompat;
import com.brinodex.wire.IWireConnectable;
import com.brinodex.wire.WireType;

import java.util.Random;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * Wind-turbine tower: a three-block column (bottom, middle, top) with a rotor
 * block one step in front of the top part. Each part is its own block state;
 * only the base is placed by the player, the other parts are added on placement.
 */
public class BlockWindTurbine extends BlockContainer implements IWireConnectable {
    public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;
    /**
     * The four-value part property; together with the four horizontal facings it fills the 4-bit
     * metadata exactly.
     */
    public static final PropertyEnum<Part> PART = PropertyEnum.func_177709_a("part", Part.class);

    /**
     * A half-width centred column used as the bounds of the middle and top parts.
     */
    private static final AxisAlignedBB TOWER_AABB = new AxisAlignedBB(0.25, 0.0, 0.25, 0.75, 1.0, 0.75);

    /**
     * The ordinal order is load-bearing: metadata stores the ordinal in bits 2–3, basePos uses it
     * as the height above the base, and part 0 selects the turbine tile entity, so reordering
     * would break saved blocks and tower lookup.
     */
    public enum Part implements IStringSerializable {
        BOTTOM("bottom"),
        MIDDLE("middle"),
        TOP("top"),
        ROTOR("rotor");

        private final String name;

        Part(String name) {
            this.name = name;
        }

        @Override
        public String func_176610_l() {
            return name;
        }
    }

    public BlockWindTurbine() {
        super(Material.field_151573_f);
        func_149663_c("wind_turbine");
        RegistryNameCompat.setRegistryName(this, "wind_turbine");
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(2.5F);
        func_149752_b(10.0F);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(FACING, EnumFacing.NORTH)
                .func_177226_a(PART, Part.BOTTOM));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, new IProperty[] { FACING, PART });
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Bits 0–1 hold the horizontal facing index and bits 2–3 the part ordinal; for example
        // meta 9 (binary 1001) gives facing index 1 and part 2, which is TOP.
        int part = Math.min(3, (meta >> 2) & 3);
        return func_176223_P().func_177226_a(FACING, EnumFacing.func_176731_b(meta & 3))
                .func_177226_a(PART, Part.values()[part]);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        // The reverse of the decoding above; for example TOP with horizontal index 3 gives 3 | (2
        // << 2) = 11.
        return state.func_177229_b(FACING).func_176736_b() | (state.func_177229_b(PART).ordinal() << 2);
    }

    @Override
    public IBlockState func_180642_a(World worldIn, BlockPos pos, EnumFacing facing, float hitX, float hitY,
                                     float hitZ, int meta, EntityLivingBase placer) {
        // The front is the reverse of the placer's horizontal facing, so the rotor ends up on the
        // side toward the placer; without a placer it defaults to NORTH.
        EnumFacing front = placer == null ? EnumFacing.NORTH : placer.func_174811_aO().func_176734_d();
        return func_176223_P().func_177226_a(FACING, front).func_177226_a(PART, Part.BOTTOM);
    }

    @Override
    public boolean func_176196_c(World worldIn, BlockPos pos) {
        if (!super.func_176196_c(worldIn, pos)) {
            return false;
        }
        // The top part sits at y+2, so a base at 250 puts the top at 252.
        if (pos.func_177956_o() > 250) {
            return false; // keep clear of y=255
        }
        // Only the middle and top slots must be free; the rotor is optional and is placed later
        // only if its slot happens to be free.
        return isFree(worldIn, pos.func_177984_a()) && isFree(worldIn, pos.func_177981_b(2));
    }

    private static boolean isFree(World world, BlockPos target) {
        // placePart uses this same test when it refills a tower.
        return world.func_180495_p(target).func_177230_c().func_176200_f(world, target);
    }

    /** Position of the rotor for a given facing, relative to the base position. */
    public static BlockPos rotorPos(BlockPos base, EnumFacing front) {
        // Two blocks up, then one step toward the front; a base at (0,64,0) facing NORTH gives a
        // rotor at (0,66,-1).
        return base.func_177981_b(2).func_177972_a(front);
    }

    /**
     * Fill in any missing upper parts of a tower whose base is at {@code base}.
     */
    public void ensureParts(World world, BlockPos base, IBlockState baseState) {
        EnumFacing front = baseState.func_177229_b(FACING);
        placePart(world, base.func_177984_a(), front, Part.MIDDLE);
        placePart(world, base.func_177981_b(2), front, Part.TOP);
        // The rotor is added only if the top slot really holds this block, so a rotor is never
        // placed in front of a missing top.
        if (world.func_180495_p(base.func_177981_b(2)).func_177230_c() == this) {
            placePart(world, rotorPos(base, front), front, Part.ROTOR);
        }
    }

    private void placePart(World world, BlockPos target, EnumFacing front, Part part) {
        IBlockState current = world.func_180495_p(target);
        // Any block of this type is left as it is, whatever its part or facing, including a part
        // of a neighbouring tower.
        if (current.func_177230_c() == this) {
            return; // already a tower part
        }
        if (current.func_177230_c().func_176200_f(world, target)) {
            world.func_180501_a(target, func_176223_P().func_177226_a(FACING, front)
                    .func_177226_a(PART, part), 3);
        }
    }

    @Override
    public void func_180633_a(World worldIn, BlockPos pos, IBlockState state, EntityLivingBase placer,
                              ItemStack stack) {
        super.func_180633_a(worldIn, pos, state, placer, stack);
        // The remaining parts are placed only on the server side.
        if (worldIn.field_72995_K) {
            return;
        }
        EnumFacing front = state.func_177229_b(FACING);
        // Middle and top are set without checking, because the placement check has already
        // required both slots to be free.
        worldIn.func_180501_a(pos.func_177984_a(),
                func_176223_P().func_177226_a(FACING, front).func_177226_a(PART, Part.MIDDLE), 3);
        worldIn.func_180501_a(pos.func_177981_b(2),
                func_176223_P().func_177226_a(FACING, front).func_177226_a(PART, Part.TOP), 3);
        BlockPos rotor = rotorPos(pos, front);
        if (isFree(worldIn, rotor)) {
            worldIn.func_180501_a(rotor,
                    func_176223_P().func_177226_a(FACING, front).func_177226_a(PART, Part.ROTOR), 3);
        }
    }

    // re-entrancy guard: removing the base re-fires breakBlock for the
    // removed parts, whose own breakBlock would sweep the base again
    private static boolean suppressCascade = false;

    /**
     * Worked example: a TOP at y=66 has ordinal 2, so its base is at y=64.
     */
    private static BlockPos basePos(BlockPos pos, IBlockState state) {
        Part part = state.func_177229_b(PART);
        if (part == Part.ROTOR) {
            // rotor sits at (base.y+2, front of base) -> one step back, two steps down
            return pos.func_177972_a(state.func_177229_b(FACING).func_176734_d()).func_177979_c(2);
        }
        return pos.func_177979_c(part.ordinal()); // BOTTOM=0, MIDDLE=1, TOP=2
    }

    /** All four part positions for a base at {@code base}, in any facing. */
    private static BlockPos[] partPositions(BlockPos base, EnumFacing front) {
        // The base must stay at index 0, because the break sweep drops an item only for that
        // index.
        return new BlockPos[] {
                base, base.func_177984_a(), base.func_177981_b(2), rotorPos(base, front)
        };
    }

    @Override
    public void func_180663_b(World worldIn, BlockPos pos, IBlockState state) {
        // Runs only on the server and only for the first part broken; the removals below re-enter
        // this method with the flag set and go straight to super.
        if (!worldIn.field_72995_K && !suppressCascade) {
            suppressCascade = true;
            try {
                // sweep all four parts relative to the base
                BlockPos base = basePos(pos, state);
                BlockPos[] parts = partPositions(base, state.func_177229_b(FACING));
                for (int i = 0; i < parts.length; i++) {
                    BlockPos partPos = parts[i];
                    // Skips the block being broken, any slot without a tower part, such as a
                    // rotor that was never placed, and a part of a neighbouring tower.
                    IBlockState partState = worldIn.func_180495_p(partPos);
                    if (partPos.equals(pos) || partState.func_177230_c() != this || !basePos(partPos, partState).equals(base)) {
                        continue;
                    }
                    // If the player broke the base itself, index 0 is skipped above, and its
                    // single drop comes from the normal break path instead.
                    worldIn.func_175655_b(partPos, i == 0); // drop the base item once
                }
            } finally {
                suppressCascade = false;
            }
        }
        // Called in every case, nested removals included, so each part goes through the inherited
        // break handling.
        super.func_180663_b(worldIn, pos, state);
    }

    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) {
        // Only the base drops the tower item; the other parts drop the empty item, so a fully
        // broken tower yields exactly one.
        return state.func_177229_b(PART) == Part.BOTTOM ? Item.func_150898_a(this) : Items.field_190931_a;
    }

    @Override
    public ItemStack func_185473_a(World worldIn, BlockPos pos, IBlockState state) {
        // Pick-block gives the tower item whichever part is targeted.
        return new ItemStack(Item.func_150898_a(this));
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
        Part part = state.func_177229_b(PART);
        if (part == Part.ROTOR) {
            return rotorBox(state.func_177229_b(FACING));
        }
        if (part == Part.BOTTOM) {
            // The base keeps the inherited full-cube bounds.
            return field_185505_j;
        }
        return TOWER_AABB;
    }

    private static AxisAlignedBB rotorBox(EnumFacing front) {
        switch (front) {
            case SOUTH:
                // Each rotor box is a 0.45-thick slab on the side facing the tower; for NORTH the
                // rotor is north of the top, so the slab covers z 0.55 to 1.0, next to the tower.
                return new AxisAlignedBB(0.0, 0.0, 0.0, 1.0, 1.0, 0.45);
            case EAST:
                return new AxisAlignedBB(0.0, 0.0, 0.0, 0.45, 1.0, 1.0);
            case WEST:
                return new AxisAlignedBB(0.55, 0.0, 0.0, 1.0, 1.0, 1.0);
            case NORTH:
            default:
                return new AxisAlignedBB(0.0, 0.0, 0.55, 1.0, 1.0, 1.0);
        }
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        // Reads the part bits from the metadata layout above: the base (part 0) gets the working
        // turbine tile entity, and every other part gets a dummy.
        int part = (meta >> 2) & 3;
        return part == 0 ? new TileEntityWindTurbine() : new TileEntityMultipartDummy();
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

    @Override
    public boolean canConnectWire(IBlockAccess world, BlockPos pos, IBlockState state, EnumFacing blockSide,
                                  WireType wireType) {
        // Wires attach only to the base, on any side.
        return state.func_177229_b(PART) == Part.BOTTOM;
    }
}
